package com.ibm.ims.dli;
import com.ibm.ims.dbd.ApplicationDatatypeType;
import com.ibm.ims.dbd.DatatypeType;
import com.ibm.ims.dbd.Dbd;
import com.ibm.ims.dbd.FieldListType;
import com.ibm.ims.dbd.FieldType;
import com.ibm.ims.dbd.LogicalChildType;
import com.ibm.ims.dbd.MarshallerType;
import com.ibm.ims.dbd.PropertyType;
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
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Base PSB implementation that turns DBD field and logical child metadata into DatabaseField
 * objects, each with the type converter for its data type.
 */
public abstract class PSBImpl implements PSB {
	
	protected IMSConnectionSpecImpl connSpec;

	/**
	 * Used to indicate whether this PSB is being accessed in a managed environment. If so, the thread context
	 * class loader is used to load user type converters.
	 */
	protected boolean isManaged = false;

	/**
	 * Logger instance for IMS DLI
	 */
	private static final Logger logger = Logger.getLogger("com.ibm.ims.db.opendb.dli");


	/**
	 * Convert a DBD or logical child field type to a DatabaseField object
	 * @param dbd
	 * @param abstractField - a dbd field or logical child to be converted
	 * @return DatabaseField object to represent the DBD field or logical child
	 * @throws ConversionException
	 */
	private DatabaseField convertField(Dbd dbd, Object abstractField, String pcbName, String segmentName, String encoding, String typeName) throws ConversionException, DLIException {

		// Returns null instead of throwing whenever the field needs complex type support (user
		// converter, CLOB, XML, struct or array) and the connection spec has it turned off.
		TypeConverter typeConverter = null;
		FieldType dbdField = null;
		String name = null;
		int length = 0;
		String imsName = null;
		int keyType = 2202;
		boolean isSecondaryIndex = false;
		List<FieldType> secondaryIndexFields = null;
		int fieldType;
		
		/*
		 * A logical child describes a secondary index; its search fields are resolved into fields.
		 */
		 
		if  (abstractField instanceof FieldType) {
			dbdField = (FieldType)abstractField;
	        name = dbdField.getName();
	        length = dbdField.getBytes().intValue();
	        imsName = dbdField.getImsName();
	        if (name == null) {
	        	name = imsName;
	        }
	        // keyType follows seqType: none gives 2200, U gives 2201, and any other value gives
	        // 2202.
	        SeqTypeType seqType = dbdField.getSeqType();
	        if (seqType == null) {
	            keyType = 2200;
	        }
	        else if (seqType == SeqTypeType.U) {
	            keyType = 2201;
	        }
	        else {
	            keyType = 2202;
	        }
	        
	        fieldType = getTypeForDatabaseField(dbdField, encoding);
		}
		else {
			// A logical child is treated as a secondary index. Its XDFLD search fields are
			// resolved to real fields of the source segment.
			isSecondaryIndex = true;
			secondaryIndexFields = new LinkedList<FieldType>();
			XdfldType xdfld = ((LogicalChildType)abstractField).getXdfld();
	        FieldListType fieldList = xdfld.getSearch();
	        String sourceSegmentName = xdfld.getSourceSegment();
	        // Without an explicit source segment, the search fields are looked up in the segment
	        // that owns the logical child.
	        if (sourceSegmentName == null) {
	        	sourceSegmentName = segmentName;
	        }
	        
           List<String> fieldNames = fieldList.getField();
           SegmentType segment = retrieveSegmentFromDBD(sourceSegmentName, dbd);
           
           // A single search field keeps its own type. Its encoding comes from the source segment,
           // with Cp1047 when the segment names none.
           if (fieldNames.size() == 1) {
        	   FieldType sourceField = retrieveFieldFromSegment(fieldNames.get(0), segment);	   
        	   
        	   if (sourceField == null) {
        		   Object[] inserts = new Object[3];
        		   inserts[0] = ((LogicalChildType)abstractField).getName();
        		   inserts[1] = fieldNames.get(0);
        		   inserts[2] = segment.getName();
        		   throw new DLIException(DLIErrorMessages.getIMSBundle().getString("INVALID_SECONDARY_INDEX", inserts));
        	   }
		
	    	   secondaryIndexFields.add(sourceField);
	    	   String segmentEncoding = segment.getEncoding();
	    	   if (segmentEncoding == null) {
	    		   segmentEncoding = "Cp1047";
	    	   }
	           fieldType = getTypeForDatabaseField(sourceField, segmentEncoding);
           }
           else {
        	   boolean isBinaryType = false;
              /*
               * Iterate through the Fields in the Search tag. For each field named in the tag, locate the appropriate field in the segment.  
               * If it cannot be found in the segment, throw DLIException. If it can be found, determine whether it is CHAR or binary type.
               */
               for (int i = 0; i < fieldNames.size(); i++) {
            	  FieldType sourceField = retrieveFieldFromSegment(fieldNames.get(i), segment);
            	  abstractField.toString();
            	  if (sourceField == null) {
            		Object[] inserts = new Object[2];
            		inserts[0] = fieldNames.toArray()[i];
            		inserts[1] = xdfld.getName();
            		DLIException de = new DLIException(DLIErrorMessages.getIMSBundle().getString("CANNOT_FIND_SI_SEARCH_FIELD", inserts));  
            		
            		if (logger.isLoggable(Level.FINER)) {
        				logger.throwing(this.getClass().getName(), "convertField(DLITypeInfo, String)", de);
        			}
            		throw de;
            	  }
            	  
            	  // Collect the search field for the secondary index
            	  secondaryIndexFields.add(sourceField);  
            	  int fieldType1 = getTypeForDatabaseField(sourceField, segment.getEncoding());
            	  if (fieldType1 != 3 && fieldType1 != 10 && fieldType1 != 20)
            	  {
            		  isBinaryType = true;
            	  }
               }
           
              if (isBinaryType)
              {
            	  int binaryFieldType = 17;
              }
              // Multiple search fields are always treated as CHAR
              fieldType = 3;
           }
           // For a secondary index, the first search field stands in for the whole index. Its
           // marshaller and application datatype decide the converter below.
           dbdField = (FieldType)secondaryIndexFields.get(0);
		}

        MarshallerType marshaller = null;
        ApplicationDatatypeType dataType = null;
        Vector<DatabaseField> nestedFields = null;
        Hashtable<String, DBStructuredTypeInfo> nestedFieldNameToFieldInfoReference = null;

        // The field must carry a marshaller, because it is used here without a check.
        marshaller = (MarshallerType)dbdField.getMarshaller();
        String userTypeConverter = marshaller.getUserTypeConverter();
        Properties userProperties = null;
        // A user converter is kept only as a class name plus properties for DatabaseField. When
        // complex type support is off, such a field yields null instead of an exception.
        if (userTypeConverter != null) {
        	if (!connSpec.getComplexTypeSupport()) {
        		return null;
        	}
        	List<PropertyType> propertyList = marshaller.getProperty();
        	if (propertyList.size() > 0) {
        		userProperties = convertUserTypeConverterProperties(propertyList);
        	}
        }
        Class<?> type;
        
        // The type code from getTypeForDatabaseField picks the Java class exposed to callers and
        // the default converter. Any code not listed ends in a RuntimeException.
        switch (fieldType) {
        
            case 1: {
                type = Byte.class;
            	if (typeConverter == null) {
            		typeConverter = new ByteConverter();
            	}
            }
            break;

            case 9: {
                type = Short.class;
            	if (typeConverter == null) {
            		typeConverter = new ShortConverter();
            	}
           }
            break;

            case 2: {
            	type = Integer.class;
            	if (typeConverter == null) {
            		typeConverter = new IntegerConverter();
            	}
           }
            break;

            case 8: {
            	type = Long.class;
            	if (typeConverter == null) {
            		typeConverter = new LongConverter();
            	}
            }
            break;

            case 5: {
            	type = Float.class;
            	if (typeConverter == null) {
            		typeConverter = new FloatConverter();
            	}
            }
            break;

            case 4: {
            	type = Double.class;
            	if (typeConverter == null) {
            		typeConverter = new DoubleConverter();
            	}
            }
            break;

            // Codes 10 and 3 are handled alike. An encoding on the marshaller overrides the
            // segment encoding passed in.
            case 10:
            case 3: {
               type = String.class;
               if (typeConverter == null) {
                  if (marshaller.getEncoding() == null) {
           		     typeConverter = new StringConverter(encoding);
                  }
                  else {
           		     typeConverter = new StringConverter(marshaller.getEncoding());
                  }
               }
            }
            break;

            case 20: {
               type = String.class;
               if (typeConverter == null) {
                  if (marshaller.getEncoding() == null) {
           		     typeConverter = new StringConverter(encoding);
                  }
                  else {
           		     typeConverter = new StringConverter(marshaller.getEncoding());
                  }
                  ((StringConverter)typeConverter).setDBCSOnly(true);
               }
            }
            break;
            
            case 19: {
            	if (!connSpec.getComplexTypeSupport()) {
            		return null;
            	}
            	type = Clob.class;
            	if (typeConverter == null) {
                	typeConverter = new ClobConverter(encoding, marshaller.getPattern());
            	}
           }
            break;
            
            case 21: {
            	if (!connSpec.getComplexTypeSupport()) {
            		return null;
            	}
            	// Both XML variants are exposed as Clob. With an overflow setting, the converter
            	// also needs the segment encoding.
            	if (marshaller.getOverflow() == null) {
            		type = Clob.class;
            		typeConverter = new XMLConverter(marshaller.getUrl());
            	}
            	else {
            		type = Clob.class;
            		typeConverter = new XMLClobConverter(encoding, marshaller.getOverflow(), marshaller.getUrl());
            	}
            }
            break;
            
            case 22: {
                type = Short.class;
            	if (typeConverter == null) {
            		typeConverter = new UShortConverter();
            	}
           }
            break;

            case 23: {
            	type = Integer.class;
            	if (typeConverter == null) {
            		typeConverter = new UIntegerConverter();
            	}
           }
            break;

            case 24: {
            	type = Long.class;
            	if (typeConverter == null) {
            		typeConverter = new ULongConverter();
            	}
            }
            break;
            
            case 17: {
            	type = byte[].class;
            	if (typeConverter == null) {
            		dataType = (ApplicationDatatypeType)dbdField.getApplicationDatatype();
            		// Code 17 is exposed as raw byte[] unless the application datatype is DECIMAL.
            		// In that case it becomes BigDecimal, using scale, precision and sign.
            		if (dataType != null && dataType.getDatatype() == DatatypeType.DECIMAL) {
            			type = BigDecimal.class;
            			boolean isSigned = false;
            			if (marshaller.getIsSigned() == YesnoType.Y) {
            				isSigned = true;
            			}
            			typeConverter = new BytesConverter(dataType.getScale().intValue(), dataType.getPrecision().intValue(), isSigned);
            		}
            		else {
            			typeConverter = new BytesConverter();
            		}
            	}
            }
            break;
            
            case 25: {
            	type = Byte.class;
            	if (typeConverter == null) {
            		typeConverter = new UByteConverter();
            	}
            }
            break;

            case 11: {
            	type = BigDecimal.class;
            	if (typeConverter == null) {
                	dataType = (ApplicationDatatypeType)dbdField.getApplicationDatatype();
            		boolean isSigned = false;
            		if (marshaller.getIsSigned() == YesnoType.Y) {
            			isSigned = true;
            		}

            		// Packed and zoned decimals need an application datatype with scale and
            		// precision. The value is signed only when the marshaller says Y.
            		typeConverter = new PackedDecimalConverter(dataType.getScale().intValue(), dataType.getPrecision().intValue(), isSigned);
            	}
            }
            break;
            
            case 12: {
            	type = BigDecimal.class;
            	if (typeConverter == null) {
                	dataType = (ApplicationDatatypeType)dbdField.getApplicationDatatype();
            		boolean isSigned = false;
            		if (marshaller.getIsSigned() == YesnoType.Y) {
            			isSigned = true;
            		}
            		typeConverter = new ZonedDecimalConverter(dataType.getScale().intValue(), dataType.getPrecision().intValue(), isSigned);
            	}
            }
            break;
            
            case 6: {
            	type = Boolean.class;
            	if (typeConverter == null) {
            		typeConverter = new BooleanConverter();
            	}
            }
            break;
            
            case 13: {
            	type = Date.class;
            	if (typeConverter == null) {
            		typeConverter = new DateConverter(encoding, marshaller.getPattern());
            	}
            }
            break;
            
            case 14: {
            	type = Time.class;
            	if (typeConverter == null) {
            		typeConverter = new TimeConverter(encoding, marshaller.getPattern());
            	}
            }
            break;
            
            case 15: {
            	type = Timestamp.class;
            	if (typeConverter == null) {
            		typeConverter = new TimestampConverter(encoding, marshaller.getPattern());
            	}
            }
            break;
        
            case 26: {
            	if (!connSpec.getComplexTypeSupport()) {
            		return null;
            	}
            	type = Struct.class;
            	nestedFields = new Vector<DatabaseField>();
            	nestedFieldNameToFieldInfoReference = new Hashtable<String, DBStructuredTypeInfo>();
            	String structTypeName = null;
            	// A top-level struct is named pcb.segment.field. A nested one extends the parent's
            	// type name. For example, PCB1.SEG1.ADDR, and inside it PCB1.SEG1.ADDR.CITY.
            	if (typeName == null) {
            		structTypeName = pcbName + "." + segmentName + "." + name;
            	}
            	else {
            		structTypeName = typeName + "." + name;
            	}
                // This recurses through getNestedFields, which calls convertField on each child
                // with structTypeName as the parent type name, so nesting of any depth is handled.
                boolean structHasRedefines = getNestedFields(dbd, dbdField, pcbName, segmentName, encoding, structTypeName, nestedFields, nestedFieldNameToFieldInfoReference);
                typeConverter = new StructConverter(structTypeName, nestedFields, nestedFieldNameToFieldInfoReference, dbdField.getBytes().intValue(), structHasRedefines);
            }
            break;
            
            case 27: {
            	if (!connSpec.getComplexTypeSupport()) {
            		return null;
            	}
            	type = Array.class;
            	nestedFields = new Vector<DatabaseField>();
            	nestedFieldNameToFieldInfoReference = new Hashtable<String, DBStructuredTypeInfo>();
            	String arrayTypeName = null;
            	if (typeName == null) {
            		arrayTypeName = pcbName + "." + segmentName + "." + name;
            	}
            	else {
            		arrayTypeName = typeName + "." + name;
            	}
            	boolean arrayHasRedefines = getNestedFields(dbd, dbdField, pcbName, segmentName, encoding, arrayTypeName, nestedFields, nestedFieldNameToFieldInfoReference);
            	int minOccurs = 0;
            	// Only fixed-size arrays are accepted. maxOccurs must be present. A missing
            	// minOccurs takes the value of maxOccurs, and any minOccurs that differs from
            	// maxOccurs is rejected.
            	int maxOccurs = dbdField.getMaxOccurs().intValue();
            	if (dbdField.getMinOccurs() == null) {
            		minOccurs = maxOccurs;
            	}
            	else {
            		minOccurs = dbdField.getMinOccurs().intValue();
            		if (minOccurs != maxOccurs) {
            			Object[] inserts = new Object[1];
           				inserts[0] = name;
                   		ConversionException ce = new ConversionException(DLIErrorMessages.getIMSBundle().getString("DBARRAY_DYNAMIC_NOT_SUPPORTED", inserts));  
            			if (logger.isLoggable(Level.FINER)) {
            				logger.throwing(this.getClass().getName(), "convertField(Dbd, Object, String, String, String)", ce);
            			}
            			throw ce;
            		}
            	}
                typeConverter = new ArrayConverter(arrayTypeName, nestedFields, nestedFieldNameToFieldInfoReference, minOccurs, maxOccurs, arrayHasRedefines);
            }
            break;

            // Code 28 gets no converter, so the field is built with a null type converter.
            case 28: {
            	type = Object.class;
            }
            break;
                   
            default: {
            	Object[] inserts = new Object[1];
            	inserts[0] = name;
            	RuntimeException e = new RuntimeException(DLIErrorMessages.getIMSBundle().getString("UNSUPPORTED_TYPE", inserts));
            	if (logger.isLoggable(Level.FINER)) {
            		logger.throwing(this.getClass().getName(), "convertField(Dbd, Object, String, String, String)", e);
            	}
               throw e;
            }
        }
         
        if (isSecondaryIndex) {
        	XdfldType xdfld = ((LogicalChildType)abstractField).getXdfld();
        	String remarks = ((LogicalChildType)abstractField).getRemarks();
        	
        	// The index field takes the XDFLD name in upper case as both name and IMS name. Its
        	// keyType is always 2200, whatever the search fields declare.
        	name = xdfld.getName().toUpperCase();
    		imsName = name;
    		keyType = 2200;
        	
    		// Combine the underlying search fields into a single field for the secondary index
        	Iterator<FieldType> iter = secondaryIndexFields.iterator();
        	String[] fieldNames = new String[secondaryIndexFields.size()];
        	// The index length is the sum of the search fields' byte lengths. For example, fields
        	// of 8 and 4 bytes give 12.
        	length = 0;
        	int i = 0;
        	while(iter.hasNext()) {
        		FieldType field = iter.next();
        		fieldNames[i] = field.getName();
        		length += field.getBytes().intValue();
        		i++;
        	}
  
        	if (imsName != null) {
        		if (userTypeConverter == null) {
        			return new SecondaryIndexDatabaseField(name, type, typeConverter, length, imsName, keyType, xdfld.getSourceSegment(), fieldNames, remarks);
        		}
        		else {
        			return new SecondaryIndexDatabaseField(name, type, userTypeConverter, userProperties, length, imsName, keyType, xdfld.getSourceSegment(), fieldNames, remarks);
        		}
        	}
        	else {
        		if (userTypeConverter == null) {
        			return new SecondaryIndexDatabaseField(name, type, typeConverter, length, null, keyType, xdfld.getSourceSegment(), fieldNames, remarks);
        		}
        		else {
        			return new SecondaryIndexDatabaseField(name, type, userTypeConverter, userProperties, length, null, keyType, xdfld.getSourceSegment(), fieldNames, remarks);
        		}
        	}
        }
        else {
        	if (imsName != null) {
        		if (userTypeConverter == null) {
        			return new DatabaseField(name.toUpperCase(), type, typeConverter, length, imsName.toUpperCase(), keyType, dbdField.getRemarks());
        		}
        		else {
        			return new DatabaseField(name.toUpperCase(), type, userTypeConverter, userProperties, length, imsName.toUpperCase(), keyType, dbdField.getRemarks());
        		}
        	}
        	else {
        		// An array or struct field without an IMS name is built with its nested fields.
        		// That constructor takes neither keyType nor a user converter.
        		if (type == Array.class || type == Struct.class) {
        			return new DatabaseField(name.toUpperCase(), type, typeConverter, length, null, nestedFields, dbdField.getRemarks());
        		}
        		else {
        			if (userTypeConverter == null) {
        				return new DatabaseField(name.toUpperCase(), type, typeConverter, length, null, keyType, dbdField.getRemarks());
        			}
        			else {
        				return new DatabaseField(name.toUpperCase(), type, userTypeConverter, userProperties, length, null, keyType, dbdField.getRemarks());
        			}
        		}
        	}
        }
	}
	
	/**
	 * Convert a List<PropertyType> into a Properties object
	 * @param propertyList
	 * @return Properties
	 */
	Properties convertUserTypeConverterProperties(List<PropertyType> propertyList) {
		// A property listed twice keeps its last value. Properties rejects a null name or value
		// with a NullPointerException.
		Properties properties = new Properties();
		Iterator<PropertyType> propIter = propertyList.iterator();
		while(propIter.hasNext()) {
			PropertyType property = propIter.next();
			properties.setProperty(property.getName(), property.getValue());
		}
		return properties;
	}
	
	/**
	 * Load and instantiate a user TypeConverter named by a "class://" specification
	 * @param userTypeConverter
	 * @return TypeConverter
	 * @throws DLIException
	 */
	private TypeConverter loadUserTypeConverter(String userTypeConverter) throws DLIException {
  	  if ( logger.isLoggable(Level.FINER))
      {
    	  Object[] parms = new Object[2];
    	  parms[0] = "userTypeConverter: " + userTypeConverter;
    	  parms[1] = "Thread ID: " + Thread.currentThread().getId();
    	  
          logger.entering(this.getClass().getName(), "loadUserTypeConverter(String)",parms);
      }
		

		TypeConverter typeConverter = null;
		
    	if (userTypeConverter.startsWith("class://")) {
    		userTypeConverter = userTypeConverter.substring(8);
    		try {
       			Class<?> loadedTypeConverter = null;
       			// In a managed environment, the thread context class loader is used so that
       			// application classes are visible. Otherwise the loader of this class is used.
       			if (isManaged) {
       				loadedTypeConverter = Class.forName(userTypeConverter, true, Thread.currentThread().getContextClassLoader());
       			}
       			else {
       				loadedTypeConverter = Class.forName(userTypeConverter);
       			}
    			// The converter class needs an accessible no-argument constructor. Any failure,
    			// including a class that is not a TypeConverter, is wrapped in
    			// InvalidDatabaseURLException.
    			typeConverter = (TypeConverter)loadedTypeConverter.newInstance();
    		}
    		catch (Exception e) {
    			Object[] inserts = new Object[2];
    			inserts[0] = e.toString();
    			inserts[1] = userTypeConverter;
            	DLIException de = new InvalidDatabaseURLException(DLIErrorMessages.getIMSBundle().getString("INVALID_USER_TYPE_CONVERTER", inserts), e);
       			if (logger.isLoggable(Level.FINEST)) {
       				logger.throwing(this.getClass().getName(), "loadUserTypeConverter(String)", de);
    			}
       			throw de;
    		}
    	}
    	
    	 if ( logger.isLoggable(Level.FINER))
         {
             logger.exiting(this.getClass().getName(), "loadUserTypeConverter(String)",typeConverter);
         }
        return typeConverter;
	}
	
	/**
	 * Get a List of DatabaseFields associated with the nested fields (array or struct elements) of the dbdField.
	 * @param dbdField
	 * @return boolean -- true if there are REDEFINES, false otherwise
	 * @throws ConversionException
	 */
	private boolean getNestedFields(Dbd dbd, FieldType dbdField, String pcbName, String segmentName, String encoding, String typeName, Vector<DatabaseField> nestedFields, Hashtable<String, DBStructuredTypeInfo> nestedFieldNameToFieldInfoReference) throws ConversionException, DLIException {
		// Returns true as soon as any child declares REDEFINES. Children are converted and added
		// in DBD order.
		boolean containsRedefines = false;
		Hashtable<String, DatabaseField> nestedConvertedFields = new Hashtable<String, DatabaseField>();
        List<FieldType> nestedUnconvertedFields = dbdField.getField();
        Iterator<FieldType> iter = nestedUnconvertedFields.iterator();
        while (iter.hasNext()) {
        	FieldType unconvertedField = iter.next();
        	DatabaseField field = convertField(dbd, unconvertedField, pcbName, segmentName, encoding, typeName);
        	// The map is keyed by the converted field name, which convertField upper-cases.
        	nestedConvertedFields.put(field.getName(), field);
           	String redefinedFieldName = unconvertedField.getRedefines();
           	// The redefined field is looked up only among siblings already converted in this loop,
           	// so it must come before the field that redefines it in the DBD order.
           	if (redefinedFieldName != null) {
           		containsRedefines = true;
           		createRedefinedFieldReference(field, nestedConvertedFields.get(redefinedFieldName));
           	}
            // An absolute start position is turned into an offset from the start of the enclosing
            // field, so the parent must have one as well. For example, a parent at 11 and a child
            // at 15 give an offset of 4.
            if (unconvertedField.getStartPos() != null) {
            	if (dbdField.getStartPos() == null) {
               		Object[] inserts = new Object[2];
               		inserts[0] = unconvertedField.getName();
               		inserts[1] = dbdField.getName();
               		DLIException de = new InvalidDatabaseURLException(DLIErrorMessages.getIMSBundle().getString("INVALID_ABSOLUTE_OFFSET_FOR_NESTED_FIELD", inserts));   
               		if (logger.isLoggable(Level.FINEST)) {
               			logger.throwing(this.getClass().getName(), "getNestedFields(Dbd,FieldTyp,String,String,String,String,Vector<DatabaseField>,Hashtable<String, DBStructuredTypeInfo>", de);
               		}
               		throw de;
            	}
            	nestedFieldNameToFieldInfoReference.put(field.getName(), new DBStructuredTypeInfo(field, unconvertedField.getStartPos().intValue() - dbdField.getStartPos().intValue()));
            }
            else {
            	if (unconvertedField.getRelativeStart() == null) {
            		Object[] inserts = new Object[1];
            		inserts[0] = unconvertedField.getName();
            		DLIException de = new InvalidDatabaseURLException(DLIErrorMessages.getIMSBundle().getString("START_AFTER_NOT_SUPPORTED", inserts));  
            		if (logger.isLoggable(Level.FINEST)) {
            			logger.throwing(this.getClass().getName(), "getNestedFields(Dbd,FieldTyp,String,String,String,String,Vector<DatabaseField>,Hashtable<String, DBStructuredTypeInfo>", de);
            		}
            		throw de;
            	}
            	// Relative start is 1-based and the stored offset is 0-based, so a relative start
            	// of 1 becomes offset 0.
            	nestedFieldNameToFieldInfoReference.put(field.getName(), new DBStructuredTypeInfo(field, unconvertedField.getRelativeStart().intValue() - 1));
            }
            // nestedFields keeps DBD order, while the hashtables give lookup by name.
            nestedFields.add(field);

        }
        return containsRedefines;
	}
    }
