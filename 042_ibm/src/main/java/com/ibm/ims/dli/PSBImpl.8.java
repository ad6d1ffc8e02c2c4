package com.ibm.ims.dli;
import com.ibm.ims.dbd.ApplicationDatatypeType;
import com.ibm.ims.dbd.DatatypeType;
import com.ibm.ims.dbd.DbTypeType;
import com.ibm.ims.dbd.Dbd;
import com.ibm.ims.dbd.FieldListType;
import com.ibm.ims.dbd.FieldType;
import com.ibm.ims.dbd.LogicalChildType;
import com.ibm.ims.dbd.LogicalSegType;
import com.ibm.ims.dbd.MarshallerType;
import com.ibm.ims.dbd.PropertyType;
import com.ibm.ims.dbd.SegmentSourceType;
import com.ibm.ims.dbd.SegmentType;
import com.ibm.ims.dbd.SeqTypeType;
import com.ibm.ims.dbd.XdfldType;
import com.ibm.ims.dbd.YesnoType;
import com.ibm.ims.dli.types.ArrayConverter;
import com.ibm.ims.dli.types.BooleanConverter;
import com.ibm.ims.dli.types.ByteConverter;
import com.ibm.ims.dli.types.BytesConverter;
import com.ibm.ims.dli.types.ClobConverter;
import com.ibm.ims.dli.types.ConversionException;
import com.ibm.ims.dli.types.DateConverter;
import com.ibm.ims.dli.types.DoubleConverter;
import com.ibm.ims.dli.types.FloatConverter;
import com.ibm.ims.dli.types.IntegerConverter;
import com.ibm.ims.dli.types.LongConverter;
import com.ibm.ims.dli.types.PackedDecimalConverter;
import com.ibm.ims.dli.types.ShortConverter;
import com.ibm.ims.dli.types.StringConverter;
import com.ibm.ims.dli.types.StructConverter;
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
import java.sql.Array;
import java.sql.Clob;
import java.sql.Date;
import java.sql.Struct;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Properties;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Turns DBD fields and secondary index definitions into DatabaseField descriptors with their type
 * converters.
 */
public abstract class PSBImpl implements PSB
{
   protected IMSConnectionSpecImpl connSpec;
   protected boolean isManaged = false;
   /**
    * Static and shared by every PSB instance and thread. The key is urlPrefix followed by the DBD
    * name, so one DBD name under two prefixes gives two entries.
    */
   private static ConcurrentHashMap<String,Dbd> dbdNameToDbdMapping = new ConcurrentHashMap<String,Dbd>(0);
   private String urlPrefix;

   //Logging
   private final static Logger logger = Logger.getLogger("com.ibm.ims.db.opendb.dli");

   /*
    Convert a DBD field or a secondary index into a client field (including nested struct and array fields)
    */
   private DatabaseField convertField(Dbd dbd, Object abstractField, String pcbName, String segmentName, String encoding, String typeName) throws ConversionException, DLIException
   {
      TypeConverter typeConverter = null;
      FieldType dbdField = null;
      String name = null;
      int length = 0;
      String imsName = null;
      // Plain fields overwrite this from their seqType, and secondary indexes set 2200 after the
      // switch.
      int keyType = 2202;
      boolean isSecondaryIndex = false;
      List<FieldType> secondaryIndexFields = null;

      // Both branches assign fieldType before the switch. An unknown code reaches the default case
      // and throws RuntimeException rather than ConversionException.
      int fieldType;
      if (abstractField instanceof FieldType)
      {
         dbdField = (FieldType)abstractField;
         name = dbdField.getName();
         length = dbdField.getBytes().intValue();
         imsName = dbdField.getImsName();
         // An empty IMS name counts as none. That later selects the constructors that pass a null
         // IMS name.
         if ((imsName != null) && (imsName.equals("")))
         {
            imsName = null;
         }
         // The name falls back to the IMS name. One of them must be set, because
         // name.toUpperCase() is called at the end.
         if (name == null)
         {
            name = imsName;
         }

         SeqTypeType seqType = dbdField.getSeqType();
         if (seqType == null)
         {
            keyType = 2200;
         }
         else if (seqType == SeqTypeType.U)
         {
            keyType = 2201;
         }
         else
         {
            keyType = 2202;
         }
         fieldType = getTypeForDatabaseField(dbdField, encoding);
      }
      else
      {
         // Any object that is not a FieldType must be a LogicalChildType. Anything else throws
         // ClassCastException here.
         isSecondaryIndex = true;
         secondaryIndexFields = new LinkedList<FieldType>();
         XdfldType xdfld = ((LogicalChildType)abstractField).getXdfld();
         FieldListType fieldList = xdfld.getSearch();
         String sourceSegmentName = xdfld.getSourceSegment();

         if (sourceSegmentName == null)
         {
            //No source segment given: the indexed segment is the source segment
            sourceSegmentName = segmentName;
         }

         List<String> fieldNames = fieldList.getField();

         //Get the secondary index search over fields from the source
         SegmentType segment = null;
         if (dbd.getAccess().getDbType() == DbTypeType.LOGICAL)
         {
            // For a logical database the source segment is looked up in the physical DBD
            SegmentType logicalSegment = retrieveSegmentFromDBD(segmentName, dbd);
            LogicalSegType logSegType = logicalSegment.getLogical();
            SegmentSourceType segSrcType = logSegType.getSegmentSource();
            String physDbName = segSrcType.getDbname();

            // The physical DBD must already be cached under urlPrefix plus its DBD name. Otherwise
            // the lookup yields null, and that null is what gets searched for the source segment.
            Dbd physicalDbd = dbdNameToDbdMapping.get(urlPrefix+physDbName);
            segment = retrieveSegmentFromDBD(sourceSegmentName, physicalDbd);
         }
         else
         {
            segment = retrieveSegmentFromDBD(sourceSegmentName, dbd);
         }

         // The message takes fieldNames.get(0), so the search list must hold at least one name. An
         // empty list throws IndexOutOfBoundsException here.
         if(segment ==null){
            Object[] inserts = { ((LogicalChildType)abstractField).getName(), fieldNames.get(0), sourceSegmentName, dbd.getDbdName() };
            throw new DLIException(DLIErrorMessages.getIMSBundle().getString("INVALID_SECONDARY_INDEX_SEGMENT", inserts));
         }

         
         //If only 1 field in search field, then use that as the type for the LogicalChildType
         if (fieldNames.size() == 1)
         {
            FieldType sourceField = retrieveFieldFromSegment(fieldNames.get(0), segment);
            if (sourceField == null)
            {
               Object[] inserts = { ((LogicalChildType)abstractField).getName(), fieldNames.get(0), segment.getName()};
               throw new DLIException(DLIErrorMessages.getIMSBundle().getString("INVALID_SECONDARY_INDEX", inserts));
            }

            secondaryIndexFields.add(sourceField);
            // Encoding fallback order for a single search field: the segment, then the DBD, then
            // Cp1047.
            String segmentEncoding = segment.getEncoding();
            if(segmentEncoding == null){
               String dbdEncoding = dbd.getEncoding();
               if (dbdEncoding != null)
               {
                  segmentEncoding = dbdEncoding;
               }
               else
               {
                  segmentEncoding = "Cp1047";
               }
            }
            fieldType = getTypeForDatabaseField(sourceField, segmentEncoding);
         }
         //If multiple fields in search field, the search field is treated as character data
         else
         {
            boolean isBinaryType = false;
            for (int i = 0; i < fieldNames.size(); i++)
            {
               //Find the type of this search field
               FieldType sourceField = retrieveFieldFromSegment( (String)fieldNames.get(i), segment);
               abstractField.toString();

               if (sourceField == null)
               {
                  Object[] inserts = { fieldNames.toArray()[i], xdfld.getName() };
                  DLIException de = new DLIException(DLIErrorMessages.getIMSBundle().getString("CANNOT_FIND_SI_SEARCH_FIELD", inserts));
                  if (logger.isLoggable(Level.FINER))
                        logger.throwing(getClass().getName(), "convertField(DLITypeInfo, String)", de);
                  throw de;
               }

               secondaryIndexFields.add(sourceField);

               // Here the segment encoding is passed as is, with no DBD or Cp1047 fallback.
               int fieldType1 = getTypeForDatabaseField(sourceField, segment.getEncoding());
               // Only types 3, 10 and 20, the ones the switch maps to String, leave isBinaryType
               // false.
               if (fieldType1 != 3 &&
                   fieldType1 != 10 &&
                   fieldType1 != 20)
               {
                  isBinaryType = true;
               }

            }
            
            if (isBinaryType)
            {
               int i = 17;
            }
            // A multi-field search key is always converted as type 3, a String, whatever the types
            // of its source fields.
            fieldType = 3;
         }
         // The first search field supplies the marshaller and application datatype used below. For
         // a multi-field key, its marshaller therefore decides the string encoding.
         dbdField = (FieldType)secondaryIndexFields.get(0);
      }

      //Check for user type converters
      Class<?> type = null;
      MarshallerType marshaller = null;
      String url = null;
      ApplicationDatatypeType dataType = null;
      Vector<DatabaseField> nestedFields = null;
      Hashtable<String, DBStructuredTypeInfo> nestedFieldNameToFieldInfoReference = null;

      // marshaller can be null. The zoned decimal, date, time, timestamp, CLOB, XML and decimal
      // byte cases require one to be present.
      marshaller = dbdField.getMarshaller();

      if (marshaller != null)
      {
         url = marshaller.getUserTypeConverter();
      }

      Properties userProperties = null;
      // A user type converter url is honoured only when complex type support is on. Otherwise the
      // whole field is omitted and null is returned. Types 19 and 21 do the same.
      if (url != null)
      {
         if (!connSpec.getComplexTypeSupport())
         {
            return null;
         }
         List<PropertyType> propertyList = marshaller.getProperty();
         //Check for user properties
         if (propertyList.size() > 0)
         {
            //Convert the xml properties list to a java properties object
            userProperties = convertUserTypeConverterProperties(propertyList);
         }
      }


      // typeConverter is always null when the switch starts, so every "typeConverter == null"
      // guard below builds the built-in converter. A user converter is carried only as the url.
      switch (fieldType)
      {
         case 1:
            type = Byte.class;
            if (typeConverter == null)
            {
               typeConverter = new ByteConverter();
            }
            break;
         case 2:
            type = Integer.class;
            if (typeConverter == null)
            {
               typeConverter = new IntegerConverter();
            }
            break;
         case 3:
         case 10:
            type = String.class;
            if (typeConverter == null)
            {
               if ((marshaller != null) && (marshaller.getEncoding() != null))
               {
                  typeConverter = new StringConverter(marshaller.getEncoding());
               }
               else
               {
                  typeConverter = new StringConverter(encoding);
               }
            }
            break;
         case 4:
            type = Double.class;
            if (typeConverter == null)
            {
               typeConverter = new DoubleConverter();
            }
            break;
         case 5:
            type = Float.class;
            if (typeConverter == null)
            {
               typeConverter = new FloatConverter();
            }
            break;
         case 6:
            type = Boolean.class;
            if (typeConverter == null)
            {
               typeConverter = new BooleanConverter();
            }
            break;
         case 8:
            type = Long.class;
            if (typeConverter == null)
            {
               typeConverter = new LongConverter();
            }
            break;
         case 9:
            type = Short.class;
            if (typeConverter == null)
            {
               typeConverter = new ShortConverter();
            }
            break;
         // Packed decimal is signed unless a marshaller says isSigned N, so a missing marshaller
         // means signed. Scale and precision come from the application datatype, which must be
         // present.
         case 11:  // packed decimal
            type = java.math.BigDecimal.class;
            if (typeConverter == null)
            {
               dataType = dbdField.getApplicationDatatype();
               boolean isSigned = true;
               if((marshaller!= null)&&(marshaller.getIsSigned() == YesnoType.N)){
                  isSigned = false;
               }
               typeConverter = new PackedDecimalConverter(dataType.getScale(), dataType.getPrecision(), isSigned);
            }
            break;
         // Unlike packed decimal, zoned decimal is unsigned unless the marshaller says isSigned Y.
         case 12: // zoned decimal
            type = java.math.BigDecimal.class;
            if (typeConverter == null)
            {
               dataType = dbdField.getApplicationDatatype();
               boolean isSigned = false;
               if(marshaller.getIsSigned() == YesnoType.Y){
                  isSigned = true;
               }
               typeConverter = new ZonedDecimalConverter(dataType.getScale(), dataType.getPrecision(), isSigned);
            }
            break;
         case 13:
            type = java.sql.Date.class;
            if (typeConverter == null)
            {
               typeConverter = new DateConverter(encoding, marshaller.getPattern());
            }
            break;
         case 14:
            type = java.sql.Time.class;
            if (typeConverter == null)
            {
               typeConverter = new TimeConverter(encoding, marshaller.getPattern());
            }
            break;
         case 15:
            type = java.sql.Timestamp.class;
            if (typeConverter == null)
            {
               typeConverter = new TimestampConverter(encoding, marshaller.getPattern());
            }
            break;
         // Raw bytes become BigDecimal when the application datatype is DECIMAL. Signedness then
         // follows the zoned decimal rule.
         case 17:
            type = byte[].class;
            if (typeConverter == null)
            {
               dataType = dbdField.getApplicationDatatype();
               if ( (dataType != null) && (dataType.getDatatype() == DatatypeType.DECIMAL) )
               {
                  type = BigDecimal.class;
                  boolean isSigned = false;
                  if(marshaller.getIsSigned() == YesnoType.Y){
                     isSigned = true;
                  }
                  typeConverter = new BytesConverter(dataType.getScale(), dataType.getPrecision(), isSigned);
               }
               else
               {
                  typeConverter = new BytesConverter();
               }
            }
            break;
         case 19:
            if (!connSpec.getComplexTypeSupport())
            {
               return null;
            }
            type = Clob.class;
            if (typeConverter == null)
            {
               typeConverter = new ClobConverter(encoding, marshaller.getPattern());
            }
            break;
         case 20: //DBCS character field
            type = String.class;
            if (typeConverter == null)
            {
               if ((marshaller != null) && (marshaller.getEncoding() != null))
               {
                  typeConverter = new StringConverter(marshaller.getEncoding());
               }
               else
               {
                  typeConverter = new StringConverter(encoding);
               }
               ((StringConverter)typeConverter).setDBCSOnly(true);
            }
            break;
         case 21:
            if (!connSpec.getComplexTypeSupport())
            {
               return null;
            }
            type = java.sql.Clob.class;
            // This case sets typeConverter without the null guard. With no overflow, XMLConverter
            // alone handles the field. With an overflow, XMLClobConverter also gets the encoding.
            if (marshaller.getOverflow() == null){
               typeConverter = new XMLConverter(marshaller.getUrl());
            }else{
               typeConverter = new XMLClobConverter(encoding, marshaller.getOverflow(), marshaller.getUrl());
            }
            break;
         case 22:
            type = Short.class;
            if (typeConverter == null)
            {
               typeConverter = new UShortConverter();
            }
            break;
         case 23:
            type = Integer.class;
            if (typeConverter == null)
            {
               typeConverter = new UIntegerConverter();
            }
            break;
         case 24:
            type = Long.class;
            if (typeConverter == null)
            {
               typeConverter = new ULongConverter();
            }
            break;
         case 25:
            type = Byte.class;
            if (typeConverter == null)
            {
               typeConverter = new UByteConverter();
            }
            break;
         case 26: 
            type = Struct.class;
            nestedFields = new Vector<DatabaseField>();
            nestedFieldNameToFieldInfoReference = new Hashtable<String, DBStructuredTypeInfo>();

            String structTypeName = null;

            // Nested type names are qualified by their parent. pcbName "P", segmentName "S" and
            // name "A" give "P.S.A". With typeName "P.S.A" and name "B" the result is "P.S.A.B".
            if (typeName == null)
               structTypeName = pcbName + "." + segmentName + "." + name;
            else
               structTypeName = typeName + "." + name;

            boolean structHasRedefines = getNestedFields(dbd, dbdField, pcbName, segmentName, encoding, structTypeName, nestedFields, nestedFieldNameToFieldInfoReference);
            typeConverter = new StructConverter(structTypeName, nestedFields, nestedFieldNameToFieldInfoReference,
                                                                    dbdField.getBytes().intValue(), structHasRedefines);
            break;
         case 27: 
            type = Array.class;
            nestedFields = new Vector<DatabaseField>();
            nestedFieldNameToFieldInfoReference = new Hashtable<String, DBStructuredTypeInfo>();

            String arrayTypeName = null;

            if (typeName == null)
               arrayTypeName = pcbName + "." + segmentName + "." + name;
            else
               arrayTypeName = typeName + "." + name;

            boolean arrayHasRedefines = getNestedFields(dbd, dbdField, pcbName, segmentName, encoding, arrayTypeName, nestedFields, nestedFieldNameToFieldInfoReference);
            // Only fixed-size arrays are accepted. A missing minOccurs is set equal to maxOccurs.
            // Any other differing value throws DBARRAY_DYNAMIC_NOT_SUPPORTED, so maxOccurs 5 with
            // minOccurs 5 passes and minOccurs 1 is rejected. maxOccurs must be present.
            int minOccurs = 0, maxOccurs = dbdField.getMaxOccurs().intValue();
            if (dbdField.getMinOccurs() == null)
               minOccurs = maxOccurs;
            else
            {
               minOccurs = dbdField.getMinOccurs().intValue();
               if (minOccurs != maxOccurs)
               {
                  Object[] inserts = { name };
                  ConversionException ce = new ConversionException(DLIErrorMessages.getIMSBundle().getString("DBARRAY_DYNAMIC_NOT_SUPPORTED", inserts));
                  if (logger.isLoggable(Level.FINER))
                     logger.throwing(getClass().getName(), "convertField(Dbd, Object, String, String, String)", ce);
                  throw ce;
               }
            }
            typeConverter = new ArrayConverter(arrayTypeName, nestedFields, nestedFieldNameToFieldInfoReference,
                                               minOccurs, maxOccurs, arrayHasRedefines);
            break;
         case 28: 
            // Type 28 builds no converter, so typeConverter stays null for this field.
            type = java.lang.Object.class;
            break;
         default:
            Object[] inserts = {name};
            RuntimeException e = new RuntimeException(DLIErrorMessages.getIMSBundle().getString("UNSUPPORTED_TYPE", inserts));
            if (logger.isLoggable(Level.FINER))
                  logger.throwing(getClass().getName(), "convertField(Dbd, Object, String, String, String)", e);
            throw e;
      }

      // For a secondary index, the name, IMS name, remarks and multiseg come from the XDFLD and
      // LCHILD, not from the source field. keyType is always 2200. Length is the sum of the search
      // field byte lengths, for example fields of 8 and 4 bytes give 12.
      if (isSecondaryIndex)
      {
         XdfldType xdfld = ((LogicalChildType)abstractField).getXdfld();
         String remarks = ((LogicalChildType)abstractField).getRemarks();
         YesnoType multiSeg = ((LogicalChildType)abstractField).getMultiseg();
         name = xdfld.getName();
         imsName = xdfld.getImsName();
         keyType = 2200;

         Iterator<FieldType> iter = secondaryIndexFields.iterator();
         String[] fieldNames = new String[secondaryIndexFields.size()];
         length = 0;
         int i=0;
         FieldType field;
         while (iter.hasNext())
         {
            field = (FieldType)iter.next();
            fieldNames[i++] = field.getName();
            length += field.getBytes().intValue();
         }

         if (imsName != null)
         {
            // The url and properties constructor is used only when a url exists and preloading of
            // user converters is on. Otherwise the built-in converter is passed.
            if ((url == null) || (!connSpec.getPreloadUserTypeConverters()))
            {
               return new SecondaryIndexDatabaseField(name, type, typeConverter, length, imsName, keyType, xdfld.getSourceSegment(), fieldNames, remarks, multiSeg);
            }
            else
            {
               if (connSpec.getPreloadUserTypeConverters())
               {
                  return new SecondaryIndexDatabaseField(name, type, url, userProperties, length, imsName, keyType, xdfld.getSourceSegment(), fieldNames, remarks, multiSeg);
               }
               else
               {
                  return new SecondaryIndexDatabaseField(name, type, typeConverter, length, imsName, keyType, xdfld.getSourceSegment(), fieldNames, remarks, multiSeg);
               }
            }
         }
         else
         {
             if (url == null)
             {
                return new SecondaryIndexDatabaseField(name, type, typeConverter, length, null, keyType, xdfld.getSourceSegment(), fieldNames, remarks, multiSeg);
             }
             else
             {
                if (connSpec.getPreloadUserTypeConverters())
                {
                   return new SecondaryIndexDatabaseField(name, type, url, userProperties, length, null, keyType, xdfld.getSourceSegment(), fieldNames, remarks, multiSeg);
                }
                else
                {
                   return new SecondaryIndexDatabaseField(name, type, typeConverter, length, null, keyType, xdfld.getSourceSegment(), fieldNames, remarks, multiSeg);
                }
             }
         }
      }
      else
      {
         // Names and IMS names of plain fields are upper-cased. Secondary index names are kept as
         // given.
         if (imsName != null)
         {
            if ((url == null) || (!connSpec.getPreloadUserTypeConverters()))
            {
               return new DatabaseField(name.toUpperCase(), type, typeConverter, length, imsName.toUpperCase(), keyType, dbdField.getRemarks());
            }
            else
            {
               if (connSpec.getPreloadUserTypeConverters())
               {
                  return new DatabaseField(name.toUpperCase(), type, url, userProperties, length, imsName.toUpperCase(), keyType, dbdField.getRemarks());
               }
               else
               {
                  return new DatabaseField(name.toUpperCase(), type, typeConverter, length, imsName.toUpperCase(), keyType, dbdField.getRemarks());
               }
            }
         }
         else
         {
            // Struct and Array fields without an IMS name pass their nested fields and no keyType.
            // With an IMS name they take the scalar path above, and nestedFields is not passed.
            if ((type == java.sql.Array.class) || (type == java.sql.Struct.class))
               return new DatabaseField(name.toUpperCase(), type, typeConverter, length, null, nestedFields, dbdField.getRemarks());
            else
            {
               if (url == null)
               {
                  return new DatabaseField(name.toUpperCase(), type, typeConverter, length, null, keyType, dbdField.getRemarks());
               }
               else
               {
                  if (connSpec.getPreloadUserTypeConverters())
                  {
                     return new DatabaseField(name.toUpperCase(), type, url, userProperties, length, null, keyType, dbdField.getRemarks());
                  }
                  else
                  {
                     return new DatabaseField(name.toUpperCase(), type, typeConverter, length, null, keyType, dbdField.getRemarks());
                  }
               }
            }
         }
      }
   }

   /**
    * Copies the marshaller properties into a Properties object. A later entry with the same name
    * replaces an earlier one. A null name or value throws NullPointerException, as Properties is a
    * Hashtable.
    */
   Properties convertUserTypeConverterProperties(List<PropertyType> propertyList)
   {
      Properties properties = new Properties();
      Iterator<PropertyType> propIter = propertyList.iterator();
      PropertyType property;

      while (propIter.hasNext() == true)
      {
         property = (PropertyType)propIter.next();
         properties.setProperty(property.getName(), property.getValue());
      }

      return properties;
   }


   /**
    * Load and instantiate the user type converter class.
    *
    * @param   userTypeConverter   The class name, prefixed with "class://"
    * @return   The loaded type converter, or null if the name has no "class://" prefix
    */
   private TypeConverter loadUserTypeConverter(String userTypeConverter) throws DLIException
   {
      if (logger.isLoggable(Level.FINER))
      {
         Object[] parms = new Object[2];
         parms[0] = "userTypeConverter: " + userTypeConverter;
         parms[1] = "Thread ID: " + Thread.currentThread().getId();
         logger.entering(getClass().getName(), "loadUserTypeConverter(String)", parms);
      }

      TypeConverter typeConverter = null;
      if (userTypeConverter.startsWith("class://"))
      {
         userTypeConverter = userTypeConverter.substring(8);

         try
         {
            Class<?> loadedTypeConverter = null;
            if (isManaged)
            {
               //Managed connections load the class through the thread's context class loader
               loadedTypeConverter = Class.forName(userTypeConverter, true, Thread.currentThread().getContextClassLoader());
            }
            else
            {
               // Class.forName(String) uses the class loader that defined this class.
               loadedTypeConverter = Class.forName(userTypeConverter);
            }

            // The class needs an accessible no-argument constructor and must implement
            // TypeConverter. Any failure, including ClassCastException, is wrapped in
            // InvalidDatabaseURLException.
            typeConverter = (TypeConverter) loadedTypeConverter.newInstance();
         }
         catch (Exception e)
         {
            Object[] inserts = { e.toString(), userTypeConverter };
            DLIException de = new InvalidDatabaseURLException(DLIErrorMessages.getIMSBundle().getString("INVALID_USER_TYPE_CONVERTER", inserts), e);
            if (logger.isLoggable(Level.FINEST))
                  logger.throwing(getClass().getName(), "loadUserTypeConverter(String)", de);
            throw de;
         }
      }

      if (logger.isLoggable(Level.FINER))
            logger.exiting(getClass().getName(), "loadUserTypeConverter(String)", typeConverter);

      return typeConverter;
   }

   /**
    * Whether or not this PSB was obtained through a managed or unmanged connection
    *
    * @return true if this is managed
    */
   public boolean isManaged()
   {
      return isManaged;
   }
}
