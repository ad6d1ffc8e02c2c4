package com.ibm.ims.dli;

import com.ibm.ims.base.DBType;
import com.ibm.ims.base.DLITypeInfo;
import com.ibm.ims.base.SecondaryIndexInfo;
import com.ibm.ims.dbd.Dbd;
import com.ibm.ims.dbd.DedbSegType;
import com.ibm.ims.dbd.FieldType;
import com.ibm.ims.dbd.HdamAndHidamSegType;
import com.ibm.ims.dbd.HisamAndShisamSegType;
import com.ibm.ims.dbd.HsamAndShsamSegType;
import com.ibm.ims.dbd.IndexSegType;
import com.ibm.ims.dbd.MinAndMaxBytesType;
import com.ibm.ims.dbd.MsdbSegType;
import com.ibm.ims.dbd.PhdamAndPhidamSegType;
import com.ibm.ims.dbd.PsindexSegType;
import com.ibm.ims.dbd.SegmentType;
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
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class PSBImpl implements PSB {
    private static final Logger logger = Logger.getLogger("com.ibm.ims.db.opendb.dli");

    /**
     * Convert the DBD segment to the enum
     */
    private DBType getSegmentDBType(final SegmentType segment) {
        // The checks run in a fixed order and the first non-null access-method element wins, so a
        // segment carrying more than one reports the earliest listed. A segment with none gives
        // UNDEFINED.
        DBType dbType = null;
        if (segment.getHdam() != null) {
            dbType = DBType.HDAM;
        } else if (segment.getPhdam() != null) {
            dbType = DBType.PHDAM;
        } else if (segment.getHidam() != null) {
            dbType = DBType.HIDAM;
        } else if (segment.getPhidam() != null) {
            dbType = DBType.PHIDAM;
        } else if (segment.getDedb() != null) {
            dbType = DBType.DEDB;
        } else if (segment.getMsdb() != null) {
            dbType = DBType.MSDB;
        } else if (segment.getHsam() != null) {
            dbType = DBType.HSAM;
        } else if (segment.getShsam() != null) {
            dbType = DBType.SHSAM;
        } else if (segment.getHisam() != null) {
            dbType = DBType.HISAM;
        } else if (segment.getShisam() != null) {
            dbType = DBType.SHISAM;
        } else if (segment.getIndex() != null) {
            dbType = DBType.INDEX;
        } else if (segment.getPsindex() != null) {
            dbType = DBType.PSINDEX;
        } else if (segment.getLogical() != null) {
            dbType = DBType.LOGICAL;
        } else {
            dbType = DBType.UNDEFINED;
        }

        return dbType;
    }

    /**
     * Get the maximum segment length, the specific bytes tag is different for each access method
     */
    private int getMaxSegmentLength(final SegmentType segment) {
        // This returns 0, not null, when no access-method element with a length is present,
        // including logical segments. getMaxLengthOfSegment returns null in that case.
        int value = 0;

        // HSAM, SHSAM, INDEX, MSDB and PSINDEX carry the max byte count directly. The others hold
        // it inside a min/max bytes element.
        if (segment.getDedb() != null) {
            value = segment.getDedb().getBytes().getMaxBytes();
        } else if (segment.getHdam() != null) {
            value = segment.getHdam().getBytes().getMaxBytes();
        } else if (segment.getHidam() != null) {
            value = segment.getHidam().getBytes().getMaxBytes();
        } else if (segment.getHisam() != null) {
            value = segment.getHisam().getBytes().getMaxBytes();
        } else if (segment.getHsam() != null) {
            value = segment.getHsam().getMaxBytes();
        } else if (segment.getIndex() != null) {
            value = segment.getIndex().getMaxBytes();
        } else if (segment.getMsdb() != null) {
            value = segment.getMsdb().getMaxBytes();
        } else if (segment.getPhdam() != null) {
            value = segment.getPhdam().getBytes().getMaxBytes();
        } else if (segment.getPhidam() != null) {
            value = segment.getPhidam().getBytes().getMaxBytes();
        } else if (segment.getPsindex() != null) {
            value = segment.getPsindex().getMaxBytes();
        } else if (segment.getShisam() != null) {
            value = segment.getShisam().getBytes().getMaxBytes();
        } else if (segment.getShsam() != null) {
            value = segment.getShsam().getMaxBytes();
        }
        return value;

    }

    /**
     * Create the promote to part of the redefined field
     */
    private void createRedefinedFieldReference(final DatabaseField field, final DatabaseField redefinedField) {

        // The guard keeps the thread ID string from being built when FINEST is off.
        if (logger.isLoggable(Level.FINEST)) {
            logger.entering(this.getClass().getName(), "createRedefinedFieldReference(DatabaseField, DatabaseField)",
                    field);
            logger.finest("Thread ID: " + Thread.currentThread().getId());
        }
        // a field of key type 2201 is always promoted to; key type 2202 yields only to 2201
        if (field.keyType == 2201) {
            redefinedField.setPromoteTo(field);
        } else if (field.keyType == 2202) {
            if (redefinedField.keyType == 2201) {
                field.setPromoteTo(redefinedField);
            } else {
                redefinedField.setPromoteTo(field);
            }
        } else {
            // For other key types, a searchable field takes the promotion unless the redefined
            // field has key type 2201 or 2202, in which case no link is set at all. A
            // non-searchable field always promotes to the redefined field.
            if (field.isSearchable()) {
                if ((redefinedField.keyType != 2201)
                        && (redefinedField.keyType != 2202)) {
                    redefinedField.setPromoteTo(field);
                }
            } else {
                field.setPromoteTo(redefinedField);
            }
        }
        if (logger.isLoggable(Level.FINEST)) {
            logger.exiting(this.getClass().getName(), "createRedefinedFieldReference(DatabaseField, DatabaseField)");
        }
    }

    /**
     * Get the segment type with the specified segment name from the dbd
     */
    private SegmentType retrieveSegmentFromDBD(final String segName, final Dbd dbd) {
        SegmentType retrievedSegment = null;
        // Every root segment is visited. A root whose name matches is taken as it is; otherwise
        // its descendants are searched.
        final Iterator<SegmentType> rootSegIter = dbd.getSegment().iterator();
        while (rootSegIter.hasNext()) {
            final SegmentType rootSeg = rootSegIter.next();
            if (rootSeg.getImsName().equals(segName)) {
                retrievedSegment = rootSeg;
            } else {
                retrievedSegment = retrieveChildSegmentFromParentSegment(segName, rootSeg);
            }
        }
        return retrievedSegment;
    }

    /**
     * Retrieve the child segment type object with specified name from parent segment type, return null if not exists
     */
    private SegmentType retrieveChildSegmentFromParentSegment(final String childSegName,
            final SegmentType parentSegment) {
        // The search is depth-first: each child is tested, then its subtree, before the next
        // sibling, and the first match ends the search. A parent with no child segments returns
        // null.
        final Iterator<SegmentType> iter = parentSegment.getSegment().iterator();
        SegmentType childSegment = null;
        boolean found = false;
        while (iter.hasNext() && !found) {
            final SegmentType segment = iter.next();
            if (segment.getImsName().equals(childSegName)) {
                childSegment = segment;
                found = true;
            } else {
                childSegment = retrieveChildSegmentFromParentSegment(childSegName, segment);
                if (childSegment != null) {
                    found = true;
                }
            }
        }
        return childSegment;
    }

    /**
     * Retrieve the field with specified name in the segment, if not find, return null
     */
    private FieldType retrieveFieldFromSegment(final String fieldName, final SegmentType segment) {
        // Only FieldType entries are compared; mapping and lchild entries are skipped. The first
        // field whose IMS name equals fieldName exactly, case included, is returned. Fields
        // without an IMS name never match.
        final Iterator<Object> iter = segment.getFieldOrMappingOrLchild().iterator();
        FieldType retrievedField = null;
        boolean found = false;
        while (iter.hasNext() && !found) {
            final Object abstractType = iter.next();
            // if not the right type, it will be ignored, instead of throwing exceptions
            if (abstractType instanceof FieldType) {
                final String imsName = ((FieldType) abstractType).getImsName();
                if (imsName != null && imsName.equals(fieldName)) {
                    retrievedField = (FieldType) abstractType;
                    found = true;
                }
            }
        }
        return retrievedField;
    }

    /**
     * Get the minimum bytes of the segment, which should be an Integer reflecting the segment's length in bytes
     *
     * @param segment:
     *            the SegmentType object
     * @return minLength: the minimum length of the segment, as an Integer object
     */
    private Integer getMinLengthOfSegment(final SegmentType segment) {
        // HSAM, SHSAM, MSDB, INDEX, PSINDEX and logical segments reach the else branch and return
        // null. Callers must tell null (no minimum) apart from 0.
        Integer minLength = 0;
        if (segment.getDedb() != null) {
            final DedbSegType dedb = segment.getDedb();
            final MinAndMaxBytesType minMaxBytes = dedb.getBytes();
            minLength = minMaxBytes.getMinBytes();
        } else if (segment.getHdam() != null) {
            final HdamAndHidamSegType hdam = segment.getHdam();
            final MinAndMaxBytesType minMaxBytes = hdam.getBytes();
            minLength = minMaxBytes.getMinBytes();
        } else if (segment.getHidam() != null) {
            final HdamAndHidamSegType hidam = segment.getHidam();
            final MinAndMaxBytesType minMaxBytes = hidam.getBytes();
            minLength = minMaxBytes.getMinBytes();
        } else if (segment.getHisam() != null) {
            final HisamAndShisamSegType hisam = segment.getHisam();
            final MinAndMaxBytesType minMaxBytes = hisam.getBytes();
            minLength = minMaxBytes.getMinBytes();
        } else if (segment.getShisam() != null) {
            final HisamAndShisamSegType shisam = segment.getShisam();
            final MinAndMaxBytesType minMaxBytes = shisam.getBytes();
            minLength = minMaxBytes.getMinBytes();
        } else if (segment.getPhdam() != null) {
            final PhdamAndPhidamSegType phdam = segment.getPhdam();
            final MinAndMaxBytesType minMaxBytes = phdam.getBytes();
            minLength = minMaxBytes.getMinBytes();
        } else if (segment.getPhidam() != null) {
            final PhdamAndPhidamSegType phidam = segment.getPhidam();
            final MinAndMaxBytesType minMaxBytes = phidam.getBytes();
            minLength = minMaxBytes.getMinBytes();
        } else {
            // db organizations that do not provide a min length, so null
            return null;
        }
        return minLength;
    }

    /**
     * Get the maximum bytes of the segment, which should be an Integer reflecting the segment's length in bytes
     *
     * @param segment:
     *            the SegmentType object
     * @return maxLength: the maximum allowed length of the segment, as an Integer object
     */
    private Integer getMaxLengthOfSegment(final SegmentType segment) {
        // This is held as an int and boxed on return. It is null only when no access-method
        // element is set, as for logical segments.
        int maxLength = 0;
        if (segment.getDedb() != null) {
            final DedbSegType dedb = segment.getDedb();
            final MinAndMaxBytesType minMaxBytes = dedb.getBytes();
            maxLength = minMaxBytes.getMaxBytes();
        } else if (segment.getHdam() != null) {
            final HdamAndHidamSegType hdam = segment.getHdam();
            final MinAndMaxBytesType minMaxBytes = hdam.getBytes();
            maxLength = minMaxBytes.getMaxBytes();
        } else if (segment.getHidam() != null) {
            final HdamAndHidamSegType hidam = segment.getHidam();
            final MinAndMaxBytesType minMaxBytes = hidam.getBytes();
            maxLength = minMaxBytes.getMaxBytes();
        } else if (segment.getHisam() != null) {
            final HisamAndShisamSegType hisam = segment.getHisam();
            final MinAndMaxBytesType minMaxBytes = hisam.getBytes();
            maxLength = minMaxBytes.getMaxBytes();
        } else if (segment.getShisam() != null) {
            final HisamAndShisamSegType shisam = segment.getShisam();
            final MinAndMaxBytesType minMaxBytes = shisam.getBytes();
            maxLength = minMaxBytes.getMaxBytes();
        } else if (segment.getPhdam() != null) {
            final PhdamAndPhidamSegType phdam = segment.getPhdam();
            final MinAndMaxBytesType minMaxBytes = phdam.getBytes();
            maxLength = minMaxBytes.getMaxBytes();
        } else if (segment.getPhidam() != null) {
            final PhdamAndPhidamSegType phidam = segment.getPhidam();
            final MinAndMaxBytesType minMaxBytes = phidam.getBytes();
            maxLength = minMaxBytes.getMaxBytes();
        } else if (segment.getHsam() != null) {
            final HsamAndShsamSegType hsam = segment.getHsam();
            maxLength = hsam.getMaxBytes();
        } else if (segment.getShsam() != null) {
            final HsamAndShsamSegType shsam = segment.getShsam();
            maxLength = shsam.getMaxBytes();
        } else if (segment.getMsdb() != null) {
            final MsdbSegType msdb = segment.getMsdb();
            maxLength = msdb.getMaxBytes();
        } else if (segment.getIndex() != null) {
            final IndexSegType index = segment.getIndex();
            maxLength = index.getMaxBytes();
        } else if (segment.getPsindex() != null) {
            final PsindexSegType psindex = segment.getPsindex();
            maxLength = psindex.getMaxBytes();
        } else {
            // db organizations that do not provide a max length, so null
            return null;
        }
        return maxLength;
    }

    /**
     * Get the default type of a secondary index from the types of its source fields
     */
    private int getDefaultTypeForSecondaryIndex(final DLITypeInfo typeInfo) {
        // The cast throws ClassCastException unless typeInfo is a SecondaryIndexInfo. convertField
        // calls this only for type 18.
        final SecondaryIndexInfo siInfo = (SecondaryIndexInfo) typeInfo;
        final DLITypeInfo[] siSourceInfos = siInfo.getSourceFieldTypeInfo();
        // A single source field keeps its own type, whatever that is, so a lone numeric source
        // gives a numeric index. Only combined sources are folded to 3 or 17: sources of types 3
        // and 20 give 3, and types 3 and 2 give 17. With no source fields the loop is skipped and
        // 3 is returned.
        if (siSourceInfos.length == 1) {
            return siSourceInfos[0].getFieldType();
        }
        for (int i = 0; i < siSourceInfos.length; i++) {
            // any source field that is not character data makes the index binary
            if (siSourceInfos[i].getFieldType() != 3
                    && siSourceInfos[i].getFieldType() != 10
                    && siSourceInfos[i].getFieldType() != 20) {
                return 17;
            }
        }
        return 3;
    }

    /**
     * convert a single DLITypeInfo object into a DatabaseField object
     *
     * @param typeInfo
     *            the DLITypeInfo to convert
     * @param encoding
     *            : the string encoding to use for character string fields
     * @param version
     *            : the version deciding whether the DBType and isRoot values are passed on
     *
     * @return DatabaseField
     */
    private DatabaseField convertField(final DLITypeInfo typeInfo, final String encoding, final String version)
            throws ConversionException {
        final String name = typeInfo.getFieldName();
        final int length = typeInfo.getFieldLength();
        final String imsName = typeInfo.getSearchFieldName();
        final int keyType = typeInfo.getKeyType();
        final TypeConverter typeConverter;
        final Class<?> type;
        final DatabaseField dbField;

        // This is not final because type 18 is replaced below by the type derived from its source
        // fields.
        int fieldType = typeInfo.getFieldType();
        // a secondary index takes its qualifier, schema and DB type from its first source field
        DLITypeInfo[] sourceInfos = {typeInfo};

        // Type 18 is rewritten before the switch, so the switch never sees 18. A null or empty
        // search field name fails here with SI_WITHOUT_SEARCH_FIELD_NAME, before any converter is
        // built.
        if (fieldType == 18) {
            if (imsName == null || imsName.length() == 0) {
                final Object[] inserts = new Object[1];
                inserts[0] = name;
                final RuntimeException e = new RuntimeException(
                        DLIErrorMessages.getIMSBundle().getString("SI_WITHOUT_SEARCH_FIELD_NAME", inserts));
                if (logger.isLoggable(Level.FINER)) {
                    logger.throwing(this.getClass().getName(), "convertField(DLITypeInfo, String)", e);
                }
                throw e;
            }
            // the type of a secondary index is derived from its source fields
            sourceInfos = ((SecondaryIndexInfo) typeInfo).getSourceFieldTypeInfo();
            fieldType = getDefaultTypeForSecondaryIndex(typeInfo);
        }

        switch (fieldType) {
            case 1:
                type = java.lang.Byte.class;
                typeConverter = new ByteConverter();
                break;
            case 9:
                type = java.lang.Short.class;
                typeConverter = new ShortConverter();
                break;
            case 2:
                type = java.lang.Integer.class;
                typeConverter = new IntegerConverter();
                break;
            case 8:
                type = java.lang.Long.class;
                typeConverter = new LongConverter();
                break;
            case 5:
                type = java.lang.Float.class;
                typeConverter = new FloatConverter();
                break;
            case 4:
                type = java.lang.Double.class;
                typeConverter = new DoubleConverter();
                break;
            case 6:
                type = java.lang.Boolean.class;
                typeConverter = new BooleanConverter();
                break;
            case 13:
                type = java.sql.Date.class;
                // For a secondary index the qualifier comes from the first source field, otherwise
                // from the field itself.
                typeConverter = new DateConverter(encoding, sourceInfos[0].getTypeQualifier());
                break;
            case 14:
                type = java.sql.Time.class;
                typeConverter = new TimeConverter(encoding, sourceInfos[0].getTypeQualifier());
                break;
            case 15:
                type = java.sql.Timestamp.class;
                typeConverter = new TimestampConverter(encoding, sourceInfos[0].getTypeQualifier());
                break;
            case 17:
                type = byte[].class;
                typeConverter = new BytesConverter();
                break;
            // double-byte character fields are converted to String.class, using a converter set to DBCS only
            case 20:
                type = java.lang.String.class;
                typeConverter = new StringConverter(encoding);
                ((StringConverter) typeConverter).setDBCSOnly(true);
                break;
            case 3:
            case 10:
                type = java.lang.String.class;
                typeConverter = new StringConverter(encoding);
                break;
            case 21:
                if (typeInfo.getTypeQualifier() == null) {
                    type = java.sql.Clob.class;
                    typeConverter = new XMLConverter(sourceInfos[0].getXmlSchema());
                } else {
                    type = java.sql.Clob.class;
                    typeConverter = new XMLClobConverter(encoding, sourceInfos[0].getTypeQualifier(),
                            sourceInfos[0].getXmlSchema());
                }
                break;
            case 11:
                type = java.math.BigDecimal.class;
                typeConverter = new PackedDecimalConverter(sourceInfos[0].getTypeQualifier());
                break;
            case 12:
                type = java.math.BigDecimal.class;
                typeConverter = new ZonedDecimalConverter(sourceInfos[0].getTypeQualifier());
                break;
            case 22:
                type = java.lang.Short.class;
                typeConverter = new UShortConverter();
                break;
            case 23:
                type = java.lang.Integer.class;
                typeConverter = new UIntegerConverter();
                break;
            case 24:
                type = java.lang.Long.class;
                typeConverter = new ULongConverter();
                break;
            case 25:
                type = java.lang.Byte.class;
                typeConverter = new UByteConverter();
                break;
            // Type 19 is rejected with the same UNSUPPORTED_TYPE message as unknown codes.
            case 19:
                final Object[] inserts1 = new Object[1];
                inserts1[0] = name;
                final RuntimeException e1 = new RuntimeException(
                        DLIErrorMessages.getIMSBundle().getString("UNSUPPORTED_TYPE", inserts1));
                if (logger.isLoggable(Level.FINER)) {
                    logger.throwing(this.getClass().getName(), "convertField(DLITypeInfo, String)", e1);
                }
                throw e1;
            default:
                final Object[] inserts = new Object[1];
                inserts[0] = name;
                final RuntimeException e = new RuntimeException(
                        DLIErrorMessages.getIMSBundle().getString("UNSUPPORTED_TYPE", inserts));
                if (logger.isLoggable(Level.FINER)) {
                    logger.throwing(this.getClass().getName(), "convertField(DLITypeInfo, String)", e);
                }
                throw e;
        }

        // a secondary index field is built with the SecondaryIndexDatabaseField constructor, which also takes the
        // source segment name and source index info
        if (typeInfo.getFieldType() == 18 && imsName != null) {
            dbField = new SecondaryIndexDatabaseField(name.toUpperCase(), type, typeConverter, length,
                    imsName.toUpperCase(), // this is searchfieldname, keep checking null
                    keyType, ((SecondaryIndexInfo) typeInfo).getSourceSegmentName(),
                    ((SecondaryIndexInfo) typeInfo).getSourceIndexInfo(), null);
        } else if (typeInfo.getFieldType() == 18 && imsName == null) {
            dbField = new SecondaryIndexDatabaseField(name.toUpperCase(), type, typeConverter, length, null, keyType,
                    ((SecondaryIndexInfo) typeInfo).getSourceSegmentName(),
                    ((SecondaryIndexInfo) typeInfo).getSourceIndexInfo(), null);
        } else if (imsName != null) {
            // Both the field name and the search field name are stored upper-cased, whatever case
            // the type info used.
            dbField = new DatabaseField(name.toUpperCase(), type, typeConverter, length, imsName.toUpperCase(), keyType,
                    null);
        } else {
            dbField = new DatabaseField(name.toUpperCase(), type, typeConverter, length, null, keyType, null);
        }

        // only if version is >= 2.0.4 do we pass the DBType and isRoot fields
        if (version.compareTo("2.0.4") >= 0) {
            dbField.setDBType(sourceInfos[0].getDBType());
            dbField.setIsRoot(sourceInfos[0].getIsRoot());
        }

        return dbField;
    }

}
