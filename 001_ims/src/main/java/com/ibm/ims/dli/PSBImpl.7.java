package com.ibm.ims.dli;
import com.ibm.ims.dbd.ApplicationDatatypeType;
import com.ibm.ims.dbd.DatatypeType;
import com.ibm.ims.dbd.FieldType;
import com.ibm.ims.dbd.ImsDatatypeType;
import com.ibm.ims.dbd.MarshallerType;
import com.ibm.ims.dbd.PhysicalDatatypeType;
import com.ibm.ims.dli.logging.PrintWriterHandler;
import com.ibm.ims.dli.types.ArrayConverter;
import com.ibm.ims.dli.types.StructConverter;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.TreeMap;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

public abstract class PSBImpl implements PSB {

  // Instance members
  protected String psbName;
  protected Vector<PCBImpl> pcbs = new Vector<PCBImpl>();
  protected AIB aib;

  // PSBPCB Collection Mapping class static members
  protected static Hashtable<String, String> psbpcbRefToPCBMapping = new Hashtable<String, String>(0);
  private static Hashtable<String, DatabaseSegment> psbpcbAndSegNameToSegmentMapping = new Hashtable<String, DatabaseSegment>(0);

  // Key prefix used for the PSB/PCB Collection mapping hash tables.
  protected String psbpcbCollectionKeyPrefix;

  // Transaction state instance members (see getTranStateStr for the state codes)
  private int tranState = 0;

  // Set Logging Writer info.
  protected PrintWriterHandler pwh;
  protected int level = -1;

  // Mapping of PSB/PCB to Procopts data
  private static Hashtable<String, String> psbpcbAndProcopts;

  private final static Logger logger = Logger.getLogger("com.ibm.ims.db.opendb.dli");

  // Maps the DBD field definition to a numeric field type code; 0 means the type is unknown.
  private int getTypeForDatabaseField(FieldType dbdField, String encoding) {
    int fieldType = 0;

    DatatypeType dataType = null;
    ApplicationDatatypeType appDataType = dbdField.getApplicationDatatype();
    // With no ApplicationDatatype, dataType stays null, so none of the datatype branches below
    // match and the 3 or 17 chosen here is returned unchanged.
    if (appDataType == null) {
      // The ApplicationDatatype element is missing, so first look to see
      // if the IMStype is "C" for C structure, if not then the type is binary.
      ImsDatatypeType imsDatatype = dbdField.getImsDatatype();
      if (imsDatatype != null && imsDatatype == ImsDatatypeType.C) {
        fieldType = 3;
      }
      else {
        fieldType = 17;
      }
    }
    else {
      //If the Application datatype is present, there should be a Datatype but the XSD doesn't enforce it so instead treat
      //as binary type
      dataType = appDataType.getDatatype();
      // An ApplicationDatatype without a Datatype gets the same fallback: 3 for IMS type C,
      // otherwise 17. Because fieldType is then non-zero, the final unsupported-type branch cannot
      // throw.
      if(dataType == null) {
        ImsDatatypeType imsDatatype = dbdField.getImsDatatype();
        if (imsDatatype != null && imsDatatype == ImsDatatypeType.C) {
          fieldType = 3;
        }
        else {
          fieldType = 17;
        }
      }
    }
    // For LONG, BYTE, INT and SHORT, a marshaller type converter of the matching unsigned physical
    // type overrides the signed code. For example, LONG with a ULONG converter gives 24, the same
    // code as a ULONG datatype.
    if (dataType == DatatypeType.LONG) {
      fieldType = 8;
      MarshallerType marshaller = dbdField.getMarshaller();
      if (marshaller != null) {
        PhysicalDatatypeType physicalType = marshaller.getTypeConverter();
        if (physicalType != null) {
          if (physicalType == PhysicalDatatypeType.ULONG) {
            fieldType = 24;
          }
        }
      }
    }
    else if (dataType == DatatypeType.ULONG) {
      fieldType = 24;
    }
    else if (dataType == DatatypeType.BINARY) {
      fieldType = 17;
    }
    else if (dataType == DatatypeType.BIT) {
      fieldType = 6;
    }
    else if (dataType == DatatypeType.BLOB) {
      fieldType = 17;
    }
    else if (dataType == DatatypeType.BYTE) {
      fieldType = 1;
      MarshallerType marshaller = dbdField.getMarshaller();
      if (marshaller != null) {
        PhysicalDatatypeType physicalType = marshaller.getTypeConverter();
        if (physicalType != null) {
          if (physicalType == PhysicalDatatypeType.UBYTE) {
            fieldType = 25;
          }
        }
      }
    }
    else if (dataType == DatatypeType.UBYTE) {
      fieldType = 25;
    }
    else if (dataType == DatatypeType.CHAR) {
      String fieldEncoding = null;

      MarshallerType marshaller = dbdField.getMarshaller();
      // An encoding on the field's marshaller wins over the encoding passed in. The passed-in
      // encoding is used only when the marshaller names none.
      if (marshaller.getEncoding() != null)
      { // use the encoding specified by the DBD/PSB
        fieldEncoding = marshaller.getEncoding();
      }
      else
      { // otherwise use the default encoding
        fieldEncoding = encoding;
      }
      // Only these four code page names select code 20. Every other encoding, including null,
      // gives code 3. The comparison is exact and case-sensitive.
      if( "CP930".equals(fieldEncoding) ||
          "CP939".equals(fieldEncoding) ||
          "CP1390".equals(fieldEncoding) ||
          "CP1399".equals(fieldEncoding))
      {
        // these code pages are handled as UCS2 values
        fieldType = 20;
      }
      else {
        fieldType = 3;
      }
    }
    else if (dataType == DatatypeType.CLOB) {
      fieldType = 19;
    }
    else if (dataType == DatatypeType.DATE) {
      fieldType = 13;
    }
    else if (dataType == DatatypeType.DECIMAL) {
      // If the DECIMAL converter is none of the three physical types tested, fieldType stays 0.
      // The unsupported-type branch is not reached, because the DECIMAL branch already matched, so
      // 0 is returned.
      PhysicalDatatypeType physicalType = dbdField.getMarshaller().getTypeConverter();
      if (physicalType == PhysicalDatatypeType.PACKEDDECIMAL) {
        fieldType = 11;
      }
      else if (physicalType == PhysicalDatatypeType.ZONEDDECIMAL) {
        fieldType = 12;
      }
      else if (physicalType == PhysicalDatatypeType.BINARY) {
        fieldType = 17;
      }
    }
    else if (dataType == DatatypeType.DOUBLE) {
      fieldType = 4;
    }
    else if (dataType == DatatypeType.FLOAT) {
      fieldType = 5;
    }
    else if (dataType == DatatypeType.INT) {
      fieldType = 2;
      MarshallerType marshaller = dbdField.getMarshaller();
      if (marshaller != null) {
        PhysicalDatatypeType physicalType = marshaller.getTypeConverter();
        if (physicalType != null) {
          if (physicalType == PhysicalDatatypeType.UINT) {
            fieldType = 23;
          }
        }
      }
    }
    else if (dataType == DatatypeType.UINT) {
      fieldType = 23;
    }
    else if (dataType == DatatypeType.SHORT) {
      fieldType = 9;
      MarshallerType marshaller = dbdField.getMarshaller();
      if (marshaller != null) {
        PhysicalDatatypeType physicalType = marshaller.getTypeConverter();
        if (physicalType != null) {
          if (physicalType == PhysicalDatatypeType.USHORT) {
            fieldType = 22;
          }
        }
      }
    }
    else if (dataType == DatatypeType.USHORT) {
      fieldType = 22;
    }
    else if (dataType == DatatypeType.TIME) {
      fieldType = 14;
    }
    else if (dataType == DatatypeType.TIMESTAMP) {
      fieldType = 15;
    }
    else if (dataType == DatatypeType.XML) {
      fieldType = 21;
    }
    else if (dataType == DatatypeType.STRUCT) {
      fieldType = 26;
    }
    else if (dataType == DatatypeType.ARRAY) {
      fieldType = 27;
    }
    else if (dataType == DatatypeType.OTHER) {
      fieldType = 28;
    }
    else if (fieldType==0){
      Object[] inserts = new Object[1];
      inserts[0] = dbdField.getName();
      RuntimeException e = new RuntimeException(DLIErrorMessages.getIMSBundle().getString("UNSUPPORTED_TYPE", inserts));
      if (logger.isLoggable(Level.FINER)) {
        logger.throwing(this.getClass().getName(), "getTypeForDatabaseField(FieldType, String)", e);
      }
      throw e;
    }

    return fieldType;
  }

  public AIB getAIB() {
    return aib;
  }

  /*
   * (non-Javadoc)
   * @see com.ibm.ims.dli.PSB#setLogWriter(java.io.PrintWriter)
   */
  @Override
  public void setLogWriter(PrintWriter writer) {
    // The level is applied before the handler is attached, so its first records already use the
    // chosen level. If no trace level has been set (-1), the handler keeps its own default level.
    pwh = new PrintWriterHandler(writer, new SimpleFormatter());
    if (level != -1) {
      setLevelInHandler();
    }

    // The handler goes on the parent of this class's "com.ibm.ims.db.opendb.dli" logger. Records
    // from child loggers reach it through java.util.logging parent propagation. Each call attaches
    // one more handler, and earlier ones stay attached.
    Logger logger = Logger.getLogger("com.ibm.ims.db.opendb");
    logger.addHandler(pwh);
  }


  /*
   * (non-Javadoc)
   * @see com.ibm.ims.dli.PSB#setLogWriterTraceLevel(int)
   */
  @Override
  public void setLogWriterTraceLevel(int level) {
    // The level is stored even when no writer exists yet, so setLogWriter can apply it later.
    // Either call order gives the same handler level.
    this.level = level;

    if (pwh != null) {
      setLevelInHandler();
    }
  }


  /**
   * Uses the logging level (trace level) to determine which level to set in the
   * handler.
   */
  private void setLevelInHandler() {

    // Only 1, 300, 400 and 500 enable output. Any other value, including -1, turns the handler
    // off.
    switch (level) {

    case 1:
      pwh.setLevel(Level.ALL);
      break;

    case 300:
      pwh.setLevel(Level.FINEST);
      break;

    case 400:
      pwh.setLevel(Level.FINER);
      break;

    case 500:
      pwh.setLevel(Level.FINE);
      break;

    default:
      // This case is when logging is turned off.
      pwh.setLevel(Level.OFF);
      break;
    }
  }

  /**
   * <p>
   * Returns the specified leaf segment and every ancestor segment, keyed by hierarchic depth.
   * </p>
   *
   * @param pcbName the name of the PCB
   * @param leafSegmentName the name of the leaf segment
   *
   * @throws InvalidPCBException
   * @throws SegmentNotFoundException
   */
  public TreeMap<Integer, DatabaseSegment> getSegmentHierarchy(String pcbName, String leafSegmentName) throws InvalidPCBException, SegmentNotFoundException
  {
      // Keying by hierarchic depth makes the TreeMap iterate in ascending depth, from the root
      // down to the leaf. If two segments reported the same depth, the later put would replace the
      // earlier one.
      TreeMap<Integer, DatabaseSegment> segmentHierarchy = new TreeMap<>();

      DatabaseSegment leafSegment = getDatabaseSegment(pcbName, leafSegmentName);
      int hierarchy = leafSegment.getHierarchicDepth();
      segmentHierarchy.put(hierarchy, leafSegment);

      DatabaseSegment parent = leafSegment.getParent();
      // The walk follows getParent until null, so the map always holds the leaf plus every
      // ancestor up to the root.
      while (parent != null)
      {
         hierarchy = parent.getHierarchicDepth();
         segmentHierarchy.put(hierarchy, parent);
         parent = parent.getParent();
      }

      return segmentHierarchy;
  }

  /**
   * Transaction state codes run 0 to 6. An unknown code yields a descriptive string instead of an
   * exception, so logging any int is allowed.
   */
  public static String getTranStateStr(int tranState) {
    String answer;
    switch (tranState) {
    case 0:
      answer = "TRAN_OPEN_IDLE";
      break;
    case 1:
      answer = "TRAN_LOCAL_ACTIVE";
      break;
    case 2:
      answer = "TRAN_XA_ACTIVE";
      break;
    case 3:
      answer = "TRAN_XA_ENDED";
      break;
    case 4:
      answer = "TRAN_XA_PREPARED";
      break;
    case 5:
      answer = "TRAN_IMPLICIT_LOCAL";
      break;
    case 6:
      answer = "TRAN_2_CTX";
      break;
    default:
      answer = "State not recognized";
    }
    return (answer);
  }



  public int getTranState() {
    return tranState;
  }

  /**
   * _commit() is the abstract method that is to be implemented by the specific
   * PSB instance to commit the action. This is then called by the PSBImpl commit()
   * method which checks and sets the Transaction State.
   *
   * @throws DLIException
   * @throws NotSupportedException
   */
  public abstract void _commit() throws DLIException, NotSupportedException;

  /*
   * (non-Javadoc)
   * @see com.ibm.ims.dli.PSB#commit()
   */
  @Override
  public void commit() throws DLIException, NotSupportedException {
    int ts = getTranState();
    // Local commit is not allowed in the XA states (2, 3, 4) or in state 6
    if (ts == 2 ||
        ts == 3 ||
        ts == 4 ||
        ts == 6) {
      String tss = getTranStateStr(ts);
      Object[] inserts = new Object[2];
      inserts[0] = "\"" + tss + "\"";
      inserts[1] = "Local Commit";
      DLIException e = new DLIException(DLIErrorMessages.getIMSBundle().getString("TRAN_PROTO_ERROR", inserts));
      if (logger.isLoggable(Level.FINER)) {
        logger.throwing(this.getClass().getName(), "commit()", e);
      }
      throw e;
    }
    else {
      // The state returns to 0 only after _commit completes. If _commit throws, the previous state
      // is kept.
      _commit();
      setTranState(0);
    }
  }

  /**
   * _rollback() is the abstract method that is to be implemented by the specific
   * PSB instance to rollback the action. This is then called by the PSBImpl rollback()
   * method which checks and sets the Transaction State.
   *
   * @throws DLIException
   * @throws NotSupportedException
   */
  public abstract void _rollback() throws DLIException, NotSupportedException;

  /*
   * (non-Javadoc)
   * @see com.ibm.ims.dli.PSB#rollback()
   */
  @Override
  public void rollback() throws DLIException, NotSupportedException {
    int ts = getTranState();
    // Local rollback is not allowed in the XA states (2, 3, 4)
    if (ts == 2  ||
        ts == 3   ||
        ts == 4) {
      String tss = getTranStateStr(ts);
      Object[] inserts = new Object[2];
      inserts[0] = "\"" + tss + "\"";
      inserts[1] = "Local Rollback";
      DLIException e = new DLIException(DLIErrorMessages.getIMSBundle().getString("TRAN_PROTO_ERROR", inserts));
      if (logger.isLoggable(Level.FINER)) {
        logger.throwing(this.getClass().getName(), "rollback()", e);
      }

      throw e;
    }
    else {
      // The state returns to 0 only after _rollback completes. If _rollback throws, the previous
      // state is kept.
      _rollback();

      setTranState(0);

    }
  }

  /**
   * Sets the specified transaction state into this PSB.
   *
   * @param tranState
   */
  public void setTranState(int tranState) {

    if (logger.isLoggable(Level.FINER)) {
      logger.entering(this.getClass().getName(), "setTranState(int) hc: " + Integer.toHexString(hashCode()) + " tid: " + Thread.currentThread().getId());
    }

    // The value is stored without range checks, so any int is accepted. Out-of-range codes log as
    // "State not recognized".
    String fromTranStateStr = getTranStateStr(this.tranState);
    String toTranStateStr = getTranStateStr(tranState);
    logger.finer("Changing tranState from: " + fromTranStateStr + " to: " + toTranStateStr);
    this.tranState = tranState;

    if (logger.isLoggable(Level.FINER)) {
      logger.exiting(this.getClass().getName(), "setTranState(int)");
    }
  }

  /**
   * Retrieves PCB Names associated with the PSB from the matching PSB/PCB collection in the mapping.
   * @return the PCB names
   */
  public Vector<String> getPCBNames() {

    // The mapping is static and shared by every PSB instance, so the key prefix is what limits the
    // result to this PSB.
    Enumeration<String> pcbNameEnumer = psbpcbRefToPCBMapping.keys();
    String fullName;
    String pcbName = null;
    Vector<String> pcbNames = new Vector<String>();

    // Loop on PCB Reference/PCB Names collection.
    while (pcbNameEnumer.hasMoreElements()) {
      fullName = pcbNameEnumer.nextElement();

      // if the key starts with the psbpcbCollectionKeyPrefix value
      if (fullName.startsWith(psbpcbCollectionKeyPrefix)) {
        // The PCB name is the text after the last dot of the key. Hashtable enumeration order is
        // unspecified, so the returned order is too. If no key matches, the Vector is empty.
        pcbName = fullName.substring(fullName.lastIndexOf(".") + 1);
        pcbNames.add(pcbName);
      }
    }

    return pcbNames;
  }

  /**
   * Retrieves Procopt Types associated with the PSB/PCB from the matching PSB/PCB hash (mapping) collection.
   * @return the procopts of the PCB
   */
  public String getProcopts(String pcbName) {
    String procopts;

    // The key is the prefix, a dot, then pcbName exactly as given, with no upper-casing. A PCB
    // that is not in the map returns null.
    procopts = psbpcbAndProcopts.get(psbpcbCollectionKeyPrefix + "." + pcbName);

    return procopts;
  }

  /**
   * Allows PCB to call back to notify PSB it has closed.
   *
   * @param pcb
   */
  public void pcbClosed(PCBImpl pcb) {
    if (logger.isLoggable(Level.FINER)) {
      Object[] parms = new Object[3];
      parms[0] = pcb;
      parms[1] = "Hash code: " + Integer.toHexString(hashCode());
      parms[2] = "Thread ID: " + Thread.currentThread().getId();
      logger.entering(this.getClass().getName(), "pcbClosed(PCBImpl)", parms);
    }
    // removeElement drops only the first entry equal to pcb. Closing a PCB that is not in the list
    // does nothing.
    pcbs.removeElement(pcb);

    if (logger.isLoggable(Level.FINER)) {
      logger.exiting(this.getClass().getName(), "pcbClosed(PCBImpl)");
    }
  }

  /**
   * Creates a struct for the field named by typeName, which has the form
   * PCB.SEGMENT.FIELD or PCB.SEGMENT.FIELD.NESTEDFIELD.
   *
   * @param typeName the qualified name of the struct or array field
   * @param attributes the attributes to populate the Database Struct with
   * @return the created struct
   * @throws DLIException if an unexpected null or invalid values are passed in
   */
  public DBStruct createStruct(String typeName, Object[] attributes) throws DLIException {
    if (logger.isLoggable(Level.FINER)) {
      Object[] parms = new Object[5];
      parms[0] = "typeName: " + typeName;
      parms[1] = "attributes: " + attributes;
      parms[2] = "Hash code: " + Integer.toHexString(hashCode());
      parms[3] = "Thread ID: " + Thread.currentThread().getId();
      logger.entering(this.getClass().getName(), "createStruct(String, Object[])", parms);
    }

    DBStruct dbStruct = null;
    if (typeName == null) {
      throw new DLIException(DLIErrorMessages.getIMSBundle().getString("TYPENAME_NULL"));
    }
    // Assume no struct constructor is being requested for the root segment.
    typeName = typeName.toUpperCase();
    // Example: "pcb1.seg1.addr.street" splits into PCB "PCB1", segment "SEG1", field "ADDR" and
    // nested field "STREET". Any further dots stay inside the nested field name. A name with no
    // dot or only one dot is rejected as INVALID_STRUCT_TYPENAME.
    int index = typeName.indexOf('.');
    if (index != -1) {
      String pcbName = typeName.substring(0, index);
      // loadCache runs for the named PCB before the segment map is read.
      loadCache(pcbName);

      String segmentName = typeName.substring(index + 1);
      index = segmentName.indexOf('.');
      if (index != -1) {
        String fieldName = segmentName.substring(index + 1);
        segmentName = segmentName.substring(0, index);
        String nestedFieldName = null;
        index = fieldName.indexOf('.');
        if (index != -1) {
          nestedFieldName = fieldName.substring(index + 1);
          fieldName = fieldName.substring(0, index);
        }
        // The segment map is static and shared across instances. The key is this PSB's prefix plus
        // ".PCB.SEGMENT", so one PSB cannot resolve another's segments.
        DatabaseSegment segmentWithStruct = psbpcbAndSegNameToSegmentMapping.get(psbpcbCollectionKeyPrefix + "." + pcbName + "." + segmentName);
        if(segmentWithStruct == null) {
          Object[] inserts = new Object[4];
          inserts[0] = typeName;
          inserts[1] = pcbName;
          inserts[2] = segmentName;
          inserts[3] = psbName;
          throw new DLIException(DLIErrorMessages.getIMSBundle().getString("INVALID_TYPENAME_PCB_SEGMENT_COMBO_NOT_FOUND", inserts));
        }

        BaseField field = null;
        if (segmentWithStruct.containsField(fieldName)) {
          // Determine field type - field type must be a recognized field type of struct or array.
          field = segmentWithStruct.getField(fieldName);
          if (nestedFieldName != null) {
            // When a nested name was given, its converter decides struct versus array, not the
            // top-level field's converter.
            field = getNestedField(field, nestedFieldName, segmentName, pcbName);
          }
          if (field.typeConverter instanceof StructConverter) {
            dbStruct = ((StructConverter) field.typeConverter).createStruct(attributes);
          }
          else if (field.typeConverter instanceof ArrayConverter) {
            dbStruct = ((ArrayConverter) field.typeConverter).createStruct(attributes);
          }
          else {
            // The insert order (field, PCB, segment, PSB) must match the TYPENAME_NOT_STRUCT
            // message. STRUCT_OR_ARRAY_FIELD_NOT_FOUND below uses a different order (field,
            // segment, PCB, PSB).
            Object[] inserts = new Object[4];
            inserts[0] = fieldName;
            inserts[1] = pcbName;
            inserts[2] = segmentName;
            inserts[3] = psbName;
            throw new DLIException(DLIErrorMessages.getIMSBundle().getString("TYPENAME_NOT_STRUCT", inserts));
          }
          if (logger.isLoggable(Level.FINER)) {
            logger.exiting(this.getClass().getName(), "createStruct(String, Object[])", dbStruct);
          }
          return dbStruct;
        }
        else {
          Object[] inserts = new Object[4];
          inserts[0] = fieldName;
          inserts[1] = segmentName;
          inserts[2] = pcbName;
          inserts[3] = psbName;
          throw new DLIException(DLIErrorMessages.getIMSBundle().getString("STRUCT_OR_ARRAY_FIELD_NOT_FOUND", inserts));
        }
      } else {
          Object[] inserts = new Object[1];
          inserts[0] = typeName;
          throw new DLIException(DLIErrorMessages.getIMSBundle().getString("INVALID_STRUCT_TYPENAME", inserts));
      }
    } else {
      Object[] inserts = new Object[1];
      inserts[0] = typeName;
      throw new DLIException(DLIErrorMessages.getIMSBundle().getString("INVALID_STRUCT_TYPENAME", inserts));
    }
  }

  /*
   * (non-Javadoc)
   * Creates an empty struct for the field named by typeName.
   */
  @Override
  public DBStruct createStruct(String typeName) throws DLIException {
    if (logger.isLoggable(Level.FINER)) {
      Object[] parms = new Object[3];
      parms[0] = "typeName: " + typeName;
      parms[1] = "Hash code: " + Integer.toHexString(hashCode());
      parms[2] = "Thread ID: " + Thread.currentThread().getId();
      logger.entering(this.getClass().getName(), "createStruct(String)", parms);
    }
    if (typeName == null) {
      throw new DLIException(DLIErrorMessages.getIMSBundle().getString("TYPENAME_NULL"));
    }
    DBStruct dbStruct = null;
    // Assume no struct constructor is being requested for the root segment.
    typeName = typeName.toUpperCase();
    int index = typeName.indexOf('.');
    if (index != -1) {
      String pcbName = typeName.substring(0, index);
      loadCache(pcbName);
      String segmentName = typeName.substring(index + 1);
      index = segmentName.indexOf('.');
      if (index != -1) {
        String fieldName = segmentName.substring(index + 1);
        segmentName = segmentName.substring(0, index);
        String nestedFieldName = null;
        index = fieldName.indexOf('.');
        if (index != -1) {
          nestedFieldName = fieldName.substring(index + 1);
          fieldName = fieldName.substring(0, index);
        }
        DatabaseSegment segmentWithStruct = psbpcbAndSegNameToSegmentMapping.get(psbpcbCollectionKeyPrefix + "." + pcbName + "." + segmentName);
        if(segmentWithStruct == null) {
          Object[] inserts = new Object[4];
          inserts[0] = typeName;
          inserts[1] = pcbName;
          inserts[2] = segmentName;
          inserts[3] = psbName;
          throw new DLIException(DLIErrorMessages.getIMSBundle().getString("INVALID_TYPENAME_PCB_SEGMENT_COMBO_NOT_FOUND", inserts));
        }

        BaseField field = null;
        if (segmentWithStruct.containsField(fieldName)) {
          // Determine field type - field type must be a recognized field type of struct or array.
          field = segmentWithStruct.getField(fieldName);
          if (nestedFieldName != null) {
            field = getNestedField(field, nestedFieldName, segmentName, pcbName);
          }
          if (field.typeConverter instanceof StructConverter) {
            dbStruct = ((StructConverter) field.typeConverter).createStruct();
          }
          else if (field.typeConverter instanceof ArrayConverter) {
            dbStruct = ((ArrayConverter) field.typeConverter).createStruct();
          }
          else {
            Object[] inserts = new Object[4];
            inserts[0] = fieldName;
            inserts[1] = pcbName;
            inserts[2] = segmentName;
            inserts[3] = psbName;
            throw new DLIException(DLIErrorMessages.getIMSBundle().getString("TYPENAME_NOT_STRUCT", inserts));
          }
          if (logger.isLoggable(Level.FINER)) {
            logger.exiting(this.getClass().getName(), "createStruct(String)", dbStruct);
          }
          return dbStruct;
        }
        else {
          Object[] inserts = new Object[4];
          inserts[0] = fieldName;
          inserts[1] = segmentName;
          inserts[2] = pcbName;
          inserts[3] = psbName;
          throw new DLIException(DLIErrorMessages.getIMSBundle().getString("STRUCT_OR_ARRAY_FIELD_NOT_FOUND", inserts));
        }
      }
      else {
        Object[] inserts = new Object[1];
        inserts[0] = typeName;
        throw new DLIException(DLIErrorMessages.getIMSBundle().getString("INVALID_STRUCT_TYPENAME", inserts));
      }
    }
    else {
      Object[] inserts = new Object[1];
      inserts[0] = typeName;
      throw new DLIException(DLIErrorMessages.getIMSBundle().getString("INVALID_STRUCT_TYPENAME", inserts));
    }
  }

  /**
   * Creates an array for the array field named by typeName, which has the form
   * PCB.SEGMENT.FIELD or PCB.SEGMENT.FIELD.NESTEDFIELD.
   *
   * @param typeName the qualified name of the array field
   * @param elements the elements of the array
   * @return the created array
   * @throws DLIException
   */
  public DBArray createArrayOf(String typeName, Object [] elements) throws DLIException {   
    if (logger.isLoggable(Level.FINER)) {
      Object[] parms = new Object[4];
      parms[0] = "typeName: " + typeName;
      parms[1] = "elements: " + elements;
      parms[2] = "Hash code: " + Integer.toHexString(hashCode());
      parms[3] = "Thread ID: " + Thread.currentThread().getId();
      logger.entering(this.getClass().getName(), "createArrayOf(String, Object[])", parms);
    }

    if (typeName == null) {
      throw new DLIException(DLIErrorMessages.getIMSBundle().getString("TYPENAME_NULL"));
    }
    // Assume no Array constructor is being requested for the root segment.
    typeName = typeName.toUpperCase();
    int index = typeName.indexOf('.');
    if (index != -1) {
      String pcbName = typeName.substring(0, index);
      loadCache(pcbName);
      String segmentName = typeName.substring(index + 1);
      index = segmentName.indexOf('.');
      if (index != -1) {
        String fieldName = segmentName.substring(index + 1);
        segmentName = segmentName.substring(0, index);
        String nestedFieldName = null;
        index = fieldName.indexOf('.');
        if (index != -1) {
          nestedFieldName = fieldName.substring(index + 1);
          fieldName = fieldName.substring(0, index);
        }
        DatabaseSegment segmentWithArray = psbpcbAndSegNameToSegmentMapping.get(psbpcbCollectionKeyPrefix + "." + pcbName + "." + segmentName);
        if(segmentWithArray == null) {
          Object[] inserts = new Object[4];
          inserts[0] = typeName;
          inserts[1] = pcbName;
          inserts[2] = segmentName;
          inserts[3] = psbName;
          throw new DLIException(DLIErrorMessages.getIMSBundle().getString("INVALID_TYPENAME_PCB_SEGMENT_COMBO_NOT_FOUND", inserts));
        }

        BaseField field = null;
        if (segmentWithArray.containsField(fieldName)) {
          // Determine field type - field type must be an array.
          field = segmentWithArray.getField(fieldName);
          if (nestedFieldName != null) {
            field = getNestedField(field, nestedFieldName, segmentName, pcbName);
          }
          // Only array converters are accepted here. A struct field is rejected with
          // TYPENAME_NOT_ARRAY, while createStruct accepts either kind.
          if (field.getTypeConverter() instanceof ArrayConverter) {
            DBArray dbArray = ((ArrayConverter) field.typeConverter).createArray(elements);
            if (logger.isLoggable(Level.FINER)) {
              logger.exiting(this.getClass().getName(), "createArrayOf(String, Object[])", dbArray);
            }
            return dbArray;
          }
          else {
            Object[] inserts = new Object[4];
            inserts[0] = fieldName;
            inserts[1] = pcbName;
            inserts[2] = segmentName;
            inserts[3] = psbName;
            throw new DLIException(DLIErrorMessages.getIMSBundle().getString("TYPENAME_NOT_ARRAY", inserts));
          }
        }
        else {
          Object[] inserts = new Object[4];
          inserts[0] = fieldName;
          inserts[1] = segmentName;
          inserts[2] = pcbName;
          inserts[3] = psbName;
          throw new DLIException(DLIErrorMessages.getIMSBundle().getString("STRUCT_OR_ARRAY_FIELD_NOT_FOUND", inserts));
        }
      }
      else {
        // Names with fewer than two dots fail here with the array message key, not the struct one.
        Object[] inserts = new Object[1];
        inserts[0] = typeName;
        throw new DLIException(DLIErrorMessages.getIMSBundle().getString("INVALID_ARRAY_TYPENAME", inserts));
      }
    }
    else {
      Object[] inserts = new Object[1];
      inserts[0] = typeName;
      throw new DLIException(DLIErrorMessages.getIMSBundle().getString("INVALID_ARRAY_TYPENAME", inserts));
    }
  }
}
