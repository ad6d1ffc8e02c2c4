package com.ibm.ims.dli;
import com.ibm.ims.dbd.ApplicationDatatypeType;
import com.ibm.ims.dbd.DatatypeType;
import com.ibm.ims.dbd.Dbd;
import com.ibm.ims.dbd.FieldType;
import com.ibm.ims.dbd.ImsDatatypeType;
import com.ibm.ims.dbd.MarshallerType;
import com.ibm.ims.dbd.PhysicalDatatypeType;
import com.ibm.ims.dbd.YesnoType;
import com.ibm.ims.dli.logging.PrintWriterHandler;
import com.ibm.ims.dli.types.ArrayConverter;
import com.ibm.ims.dli.types.ConversionException;
import com.ibm.ims.dli.types.StructConverter;
import com.ibm.ims.dli.util.TranState;
import com.ibm.ims.dli.util.TranStateManager;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

public abstract class PSBImpl implements PSB
{
	public enum CommitOrRollback { Commit, Rollback }

	protected IMSConnectionSpecImpl connSpec;
	protected String psbName;
	protected boolean isManaged = false;
	protected Vector<PCBImpl> pcbs = new Vector<PCBImpl>();
	protected AIB aib;

    // Keys are PCB references qualified by psbpcbCollectionKeyPrefix
    protected static ConcurrentHashMap<String, String> psbpcbRefToPCBMapping = new ConcurrentHashMap<String, String>(0);

    // DatabaseSegment instances keyed by psbpcbCollectionKeyPrefix.pcbName.segmentName
    private static ConcurrentHashMap<String, DatabaseSegment> psbpcbAndSegNameToSegmentMapping = new ConcurrentHashMap<String, DatabaseSegment>(0);

    /**
     * Prefix for keys in the static, cross-instance maps; it keeps entries of different PSBs
     * apart.
     */
    protected String psbpcbCollectionKeyPrefix;

    /**
     * If none of these three flags is set, createStruct converts the database view before
     * resolving a type name.
     */
    private boolean catalogLoad = false;
    private boolean classLoad = false;
    private boolean xmlLoad = false;

    protected TranStateManager tranStateManager = null;

    protected PrintWriterHandler pwh;

    /**
     * -1 means no trace level has been set.
     */
    protected int level = -1;

	private static final Logger logger = Logger.getLogger("com.ibm.ims.db.opendb.dli");

    /**
     * Converts each nested field of dbdField in list order, appends it to nestedFields and records
     * its offset within the container in nestedFieldNameToFieldInfoReference. Returns true if any
     * nested field has REDEFINES.
     */
    private boolean getNestedFields(Dbd dbd, FieldType dbdField, String pcbName, String segmentName, String encoding, String typeName, Vector<DatabaseField> nestedFields, Hashtable<String, DBStructuredTypeInfo> nestedFieldNameToFieldInfoReference) throws ConversionException, DLIException {
        boolean cointainsRedefines = false;

        Hashtable<String, DatabaseField> nestedConvertedFields = new Hashtable<String, DatabaseField>();

        List<FieldType> nestedUnconvertedFields = dbdField.getField();

        Iterator<FieldType> iter = nestedUnconvertedFields.iterator();
        while (iter.hasNext()) {
            FieldType unconvertedField = iter.next();

            DatabaseField field = convertField(dbd, unconvertedField, pcbName, segmentName, encoding, typeName);

            // Cache field to be able to to correctly set the redefined offsets
            nestedConvertedFields.put(field.getName(), field);

            String redefinedFieldName = unconvertedField.getRedefines();
            if (redefinedFieldName != null) {
                cointainsRedefines = true;
                createRedefinedFieldReference(field, nestedConvertedFields.get(redefinedFieldName));
            }

            // Determine the offset (start position) of nested field with respect to container field
            if (unconvertedField.getStartPos() != null) {
                // Currently only START is supported for nested fields. Start is constructed from absolute starting position
                // of nested object - absolute starting position of container object.

                if (dbdField.getStartPos() == null) {
                    // Only valid if the container field HAS an absolute start position. If it doesn't have one and does have a "startAfterId", no idea how to calculate that.
                    // This will occur in the case where field > container > subfield. container doesn't have a starting position
                	Object[] inserts = new Object[]{unconvertedField.getName(), dbdField.getName()};
                    // A relative offset cannot be computed without the container's absolute start,
                    // so this is an error rather than a guess.
                    DLIException de = new InvalidDatabaseURLException(DLIErrorMessages.getIMSBundle().getString("INVALID_ABSOLUTE_OFFSET_FOR_NESTED_FIELD", inserts));
					if (logger.isLoggable(Level.FINEST))
			   			logger.throwing(this.getClass().getName(), "getNestedFields(Dbd,FieldTyp,String,String,String,String,Vector<DatabaseField>,Hashtable<String, DBStructuredTypeInfo>", de); //$NON-NLS-1$
                    throw(de);
                }

                // The offset is relative to the container. For example, a container at START 10
                // with a nested field at START 14 gives offset 4.
                nestedFieldNameToFieldInfoReference.put(field.getName(), new DBStructuredTypeInfo(field, (unconvertedField.getStartPos().intValue()) - dbdField.getStartPos().intValue() ));
            } else if (unconvertedField.getRelativeStart() != null) {
                // Currently only START is supported for nested fields. Start is constructed the positional offset
                // (starting from 1) field ahead of current field (subtract 1 to create offset)

                nestedFieldNameToFieldInfoReference.put(field.getName(), new DBStructuredTypeInfo(field, unconvertedField.getRelativeStart().intValue()-1));
            } else {
            	// Only START supported, not startAfterID
            	Object[] inserts = new Object[]{unconvertedField.getName()};
                // Reached when a nested field has neither START nor RELSTART.
                DLIException de = new InvalidDatabaseURLException(DLIErrorMessages.getIMSBundle().getString("START_AFTER_NOT_SUPPORTED", inserts));
				if (logger.isLoggable(Level.FINEST))
		   			logger.throwing(this.getClass().getName(), "getNestedFields(Dbd,FieldTyp,String,String,String,String,Vector<DatabaseField>,Hashtable<String, DBStructuredTypeInfo>", de); //$NON-NLS-1$
                throw(de);
            }

            // Add converted nested field into list of field
            nestedFields.add(field);
        }

        return cointainsRedefines;
    }

    /**
     * Maps a DBD field to a numeric type code. A MARSHALLER can refine the code chosen from the
     * application datatype, and the CHAR branch also uses the connection encoding passed in.
     */
    private int getTypeForDatabaseField(FieldType dbdField, String encoding) {
        int fieldType = 0;

        // If there's no APPLICATIONDATATYPE, we assume either character or binary. Default is binary unless IMSDATATYPE equals "C"
        DatatypeType dataType = null;
        ApplicationDatatypeType appDataType = dbdField.getApplicationDatatype();

        // With no APPLICATIONDATATYPE, or one without a datatype, dataType stays null. The code
        // then comes only from IMSDATATYPE, and none of the branches below match.
        if(appDataType == null){
        	ImsDatatypeType imsDatatype = dbdField.getImsDatatype();
        	if(imsDatatype != null && imsDatatype == ImsDatatypeType.C){
        		fieldType = 3;
        	}
        	else{
        		fieldType = 17;
        	}
        }else{
            dataType = appDataType.getDatatype();
	        if (dataType == null) {
	        	ImsDatatypeType imsDatatype = dbdField.getImsDatatype();
	        	if(imsDatatype != null && imsDatatype == ImsDatatypeType.C){
	        		fieldType = 3;
	        	}
	        	else{
	        		fieldType = 17;
	        	}
	        }
        }

        // For LONG, BYTE, INT and SHORT a MARSHALLER type converter can switch to the unsigned
        // code. The explicit unsigned datatypes map to the same codes.
        if (dataType == DatatypeType.LONG) {
            fieldType = 8;

            // Check MARSHALLER for ULONG
            MarshallerType marshaller = dbdField.getMarshaller();
            if (marshaller != null && marshaller.getTypeConverter() == PhysicalDatatypeType.ULONG) {
                fieldType = 24;
            }
        } else if (dataType == DatatypeType.ULONG) {
            fieldType = 24;
        } else if (dataType == DatatypeType.BINARY) {
            fieldType = 17;
        } else if (dataType == DatatypeType.BIT) {
            fieldType = 6;
        } else if (dataType == DatatypeType.BLOB) {
            fieldType = 17;
        } else if (dataType == DatatypeType.BYTE) {
            fieldType = 1;

            // Check MARSHALLER for UBYTE
            MarshallerType marshaller = dbdField.getMarshaller();
            if (marshaller != null && marshaller.getTypeConverter() == PhysicalDatatypeType.UBYTE) {
                fieldType = 25;
            }
        } else if (dataType == DatatypeType.UBYTE) {
            fieldType = 25;
        } else if (dataType == DatatypeType.CHAR) {
            // For character we need to check whether we have EBCDIC EDBCS, or PureDBCS (G)
            String fieldEncoding = encoding;
            boolean isDBCS = false;

            // Check MARSHALLER for indication of G
            MarshallerType marshaller = dbdField.getMarshaller();
            if (marshaller != null) {
                if (marshaller.getEncoding() != null) {
                    fieldEncoding = marshaller.getEncoding();
                }
                if (marshaller.getIsPuredDBCS() != null && marshaller.getIsPuredDBCS() == YesnoType.Y) {
                    isDBCS = true;
                }
            }

            // Any of these four code pages, or the pure-DBCS flag, selects code 20. Every other
            // encoding selects 3.
            if ("CP930".equals(fieldEncoding) //$NON-NLS-1$
                || "CP939".equals(fieldEncoding) //$NON-NLS-1$
                || "CP1390".equals(fieldEncoding) //$NON-NLS-1$
                || "CP1399".equals(fieldEncoding) //$NON-NLS-1$
                || isDBCS)
            {
                fieldType = 20;
            } else {
                fieldType = 3;
            }
        } else if (dataType == DatatypeType.CLOB) {
            fieldType = 19;
        } else if (dataType == DatatypeType.DATE) {
            fieldType = 13;
        } else if (dataType == DatatypeType.DECIMAL) {
            // DECIMAL stays 11 when there is no MARSHALLER or its converter is not ZONEDDECIMAL or
            // BINARY.
            fieldType = 11;

            // Check MARSHALLER for zoned or packed instead of binary
            MarshallerType marshaller = dbdField.getMarshaller();
            if (marshaller != null) {
                PhysicalDatatypeType physicalType = dbdField.getMarshaller().getTypeConverter();
                if (physicalType == PhysicalDatatypeType.PACKEDDECIMAL) {
                    fieldType = 11;
                } else if (physicalType == PhysicalDatatypeType.ZONEDDECIMAL) {
                    fieldType = 12;
                } else if (physicalType == PhysicalDatatypeType.BINARY) {
                    fieldType = 17;
                }
            }
        } else if (dataType == DatatypeType.DOUBLE) {
            fieldType = 4;
        } else if (dataType == DatatypeType.FLOAT) {
            fieldType = 5;
        } else if (dataType == DatatypeType.INT) {
            fieldType = 2;

            // Check MARSHALLER for UINT
            MarshallerType marshaller = dbdField.getMarshaller();
            if (marshaller != null && marshaller.getTypeConverter() == PhysicalDatatypeType.UINT) {
                fieldType = 23;
            }
        } else if (dataType == DatatypeType.UINT) {
            fieldType = 23;
        } else if (dataType == DatatypeType.SHORT) {
            fieldType = 9;

            // Check MARSHALLER for USHORT
            MarshallerType marshaller = dbdField.getMarshaller();
            if (marshaller != null && marshaller.getTypeConverter() == PhysicalDatatypeType.USHORT) {
                fieldType = 22;
            }
        } else if (dataType == DatatypeType.USHORT) {
            fieldType = 22;
        } else if (dataType == DatatypeType.TIME) {
            fieldType = 14;
        } else if (dataType == DatatypeType.TIMESTAMP) {
            fieldType = 15;
        } else if (dataType == DatatypeType.XML) {
            fieldType = 21;
        } else if (dataType == DatatypeType.STRUCT) {
            fieldType = 26;
        } else if (dataType == DatatypeType.ARRAY) {
            fieldType = 27;
        } else if (dataType == DatatypeType.OTHER) {
            fieldType = 28;
        } else if (fieldType == 0) {
			Object[] inserts = new Object[]{dbdField.getName()};
			RuntimeException e = new RuntimeException(DLIErrorMessages.getIMSBundle().getString("UNSUPPORTED_TYPE", inserts));
	        if (logger.isLoggable(Level.FINER))
	        	logger.throwing(this.getClass().getName(), "getTypeForDatabaseField(FieldType, String)", e); //$NON-NLS-1$
			throw(e);
        }

        return fieldType;
    }

    public AIB getAIB(){
    	return aib;
    }

	@Override
	public void setLogWriter(PrintWriter writer) {
		// A level set earlier through setLogWriterTraceLevel is applied to the new handler here.
		pwh = new PrintWriterHandler(writer, new SimpleFormatter());

		// Required, because setLogWriterTraceLevel may have been called first
		if(level != -1) setLevelInHandler();

		// The handler goes on the parent logger, so records from the "com.ibm.ims.db.opendb.dli"
		// logger used in this class also reach it.
		Logger logger = Logger.getLogger("com.ibm.ims.db.opendb");

		logger.addHandler(pwh);
	}

	@Override
	public void setLogWriterTraceLevel(int level) {
		this.level = level;

		// Before a log writer is set, the level is only stored and is applied later by
		// setLogWriter.
		if(pwh != null) setLevelInHandler();
	}

	private void setLevelInHandler(){
		// 1 maps to ALL, 300 to FINEST, 400 to FINER and 500 to FINE. Any other value, including
		// the unset -1, turns the handler off.
		switch(level){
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
			pwh.setLevel(Level.OFF);
			break;
		}
	}

    /**
     * Retrieve segment hierarchy of a segment in a PCB and related PSB. Returns a Map where Key is hierarchic level and Value is the DatabaseSegment
     *
     * @param psbName Name of PSB
     * @param pcbName Name of PCB within specified PSB
     * @param leafSegmentName Name of the leaf segment
     * @return A TreeMap representing the segment hierarchy in the PCB. Key is integer representing hierarchic level. Value is a DatabaseSegment instance
     * @throws InvalidPCBException Thrown if PCB name is not defined in specified PSB 
     * @throws SegmentNotFoundException Thrown if specified segment does not exist within specified PCB
     */
	public TreeMap<Integer,DatabaseSegment> getSegmentHierarchy(String psbName, String pcbName, String leafSegmentName) throws InvalidPCBException, SegmentNotFoundException
	{
		TreeMap<Integer, DatabaseSegment> segmentHierarchy = new TreeMap<Integer, DatabaseSegment>();

		DatabaseSegment leafSegment = getDatabaseSegment(psbName, pcbName, leafSegmentName);

		// Keys are hierarchic depths, so the TreeMap iterates from the root down to the leaf.
		// Segments with equal depth would overwrite each other.
		int hierarchy = leafSegment.getHierarchicDepth();
		segmentHierarchy.put(hierarchy, leafSegment);

		DatabaseSegment parent = leafSegment.getParent();
		while (parent != null)
		{
			hierarchy = parent.getHierarchicDepth();
			segmentHierarchy.put(hierarchy, parent);
			parent = parent.getParent();
		}

	    return segmentHierarchy;
	}

    /**
     * Commit local transaction
     * 
     * @throws DLIException
     * @throws NotSupportedException
     */
    public abstract void _commit() throws DLIException, NotSupportedException;

    /** {@inheritDoc} */
    @Override
    public void commit() throws DLIException, NotSupportedException
    {
    	commitOrRollback(CommitOrRollback.Commit, false);
    }

    /**
     * Rollback local transaction
     * 
     * @throws DLIException
     * @throws NotSupportedException
     */
    public abstract void _rollback() throws DLIException, NotSupportedException;

    /** {@inheritDoc} */
    @Override
    public void rollback() throws DLIException, NotSupportedException
    {
    	commitOrRollback(CommitOrRollback.Rollback, false);
    }

	/**
	 * Does nothing when the PSB is not allocated. After a successful commit or rollback the state
	 * becomes TRAN_OPEN_IDLE. If _commit or _rollback throws, the state is left unchanged.
	 */
	public void commitOrRollback(CommitOrRollback commitOrRollback, boolean isCalledByLocalTransactionImpl) throws DLIException, NotSupportedException {
        String action;

        if (logger.isLoggable(Level.FINER)) {
        	if (commitOrRollback == CommitOrRollback.Commit) {
        		action = "commit"; //$NON-NLS-1$
        	}
        	else {
        		action = "rollback"; //$NON-NLS-1$
        	} 
	        logger.entering(getClass().getName(), action);
        }

		// The state is read before the allocation check, so tranStateManager must be set even when
		// the PSB is not allocated.
		TranState tranState = tranStateManager.getTranState();
		
		if(isAllocated()){
			if(isManaged){
	        	// Calls coming from the local transaction path bypass the state check entirely.
	        	if (isCalledByLocalTransactionImpl) {
	        		if (commitOrRollback == CommitOrRollback.Commit) {
	        			_commit();
	        		} else {
	        			_rollback();
	        		}
	        		tranStateManager.setTranState(TranState.TRAN_OPEN_IDLE);
	            } else {
				switch(tranState){
					case TRAN_OPEN_IDLE:
					case TRAN_LOCAL_ACTIVE:
					case TRAN_IMPLICIT_LOCAL:
						if (commitOrRollback == CommitOrRollback.Commit){
							_commit();
						}
						else
							_rollback();
						tranStateManager.setTranState(TranState.TRAN_OPEN_IDLE);
						break;
					// Any other state in a managed environment is rejected with the XA message,
					// naming the call, for example "commit()".
					default:
						if (commitOrRollback == CommitOrRollback.Commit) {
							action = "commit"; //$NON-NLS-1$
						}
						else {
							action = "rollback"; //$NON-NLS-1$
						}
	        			throw(new DLIException(DLIErrorMessages.getIMSBundle().getString("BAD_CALL_INVALID_STATE_XA", new Object[]{action + "()"}))); //$NON-NLS-1$
				}
	        	}
			}
			else {
				switch(tranState){
				case TRAN_OPEN_IDLE:
				case TRAN_LOCAL_ACTIVE:
				case TRAN_IMPLICIT_LOCAL:
					if (commitOrRollback == CommitOrRollback.Commit){
						_commit();
					}
					else
						_rollback();
					tranStateManager.setTranState(TranState.TRAN_OPEN_IDLE);
					break;
				default:
					if (commitOrRollback == CommitOrRollback.Commit) {
						action = "commit"; //$NON-NLS-1$
					}
					else {
						action = "rollback"; //$NON-NLS-1$
					}
        			// For example, this produces the inserts "\"<state>\"" and "Local Commit".
        			Object[] inserts = new Object[]{"\"" + tranState.toString() + "\"", "Local " + action.substring(0,1).toUpperCase() + action.substring(1)}; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					throw(new DLIException(DLIErrorMessages.getIMSBundle().getString("TRAN_PROTO_ERROR", inserts))); //$NON-NLS-1$
				}
			}
		}
		

        if (logger.isLoggable(Level.FINER)) {
        	if (commitOrRollback == CommitOrRollback.Commit) {
        		action = "commit"; //$NON-NLS-1$
        	}
        	else {
        		action = "rollback"; //$NON-NLS-1$
        	}
	        logger.exiting(getClass().getName(), action);
		}
	}


    /**
     * Return Vector of PCB Names that exist with definition of this PSB
     * 
     * @return Vector of String representing PCB Names that exist within this PSB
     */
    public Vector<String> getPCBNames() {
        // The map is static and shared by every PSB, so keys are filtered by this PSB's prefix.
        // The PCB name is the text after the last dot, and the order follows map enumeration.
        Enumeration<String> pcbNameEnumer = psbpcbRefToPCBMapping.keys();
        String fullName, pcbName = null;
        Vector<String> pcbNames = new Vector<String>();
        while (pcbNameEnumer.hasMoreElements()) {
            fullName = pcbNameEnumer.nextElement();

            if (fullName.startsWith(psbpcbCollectionKeyPrefix)) {
                pcbName = fullName.substring(fullName.lastIndexOf(".") + 1); //$NON-NLS-1$
                pcbNames.add(pcbName);
            }
        }
        return (pcbNames);
    }

    public void pcbClosed(PCBImpl pcb){
        if (logger.isLoggable(Level.FINER))
			logger.entering(this.getClass().getName(), "pcbClosed(PCBImpl)", new Object[]{pcb, "Hash code: " + Integer.toHexString(hashCode()), "Thread ID: " + Thread.currentThread().getId()}); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

        // If the PCB is not in the list, this removes nothing.
        pcbs.removeElement(pcb);

    	if (logger.isLoggable(Level.FINER))
    	{
    		logger.exiting(this.getClass().getName(), "pcbClosed(PCBImpl)"); //$NON-NLS-1$
    	}
    }

    /**
     * Create an instance of DBStruct for the STRUCT or ARRAY field named by typeName
     * (PCB.SEGMENT.FIELD, optionally followed by a nested field name).
     *
     * @param typeName The fully-qualified name of the STRUCT or ARRAY field
     * @param attributes DBStruct attributes
     * @return DBStruct instance
     * @throws DLIException Thrown if the type name is invalid or does not name a STRUCT or ARRAY field
     */
    public DBStruct createStruct(String typeName, Object[] attributes) throws DLIException {
        if (logger.isLoggable(Level.FINER))
			logger.entering(this.getClass().getName(), "createStruct(String, Object[])", new Object[]{"typeName: " + typeName, "attributes: " + attributes, "Hash code: " + Integer.toHexString(hashCode()), "Thread ID: " + Thread.currentThread().getId()}); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$

        if (typeName == null) throw(new DLIException(DLIErrorMessages.getIMSBundle().getString("TYPENAME_NULL"))); //$NON-NLS-1$

        // Loads metadata lazily on the first struct request when no load has happened yet.
        if(!catalogLoad && !classLoad && !xmlLoad){
    		convertDBView(connSpec.getDatabaseName());
    	}

        DBStruct dbStruct = null;

        // Upper-casing makes type name lookups case-insensitive against the cached names.
        typeName = typeName.toUpperCase();
        int index = typeName.indexOf('.');
        String nestedFieldName = null;

        if (index != -1) {
            String pcbName = typeName.substring(0, index);
            // Caches the PCB's segments so the segment lookup below can find them.
            loadCache(pcbName);

            String segmentName = typeName.substring(index + 1);
            
            index = segmentName.indexOf('.');
            
            if (index != -1) {
            	String fieldName = segmentName.substring(index + 1);
                segmentName = segmentName.substring(0, index);
                index = fieldName.indexOf('.');
                
                if (index != -1) {
                	// Only the first three dots split the name. For example, "P.S.F.A.B" gives PCB
                	// P, segment S, field F and nested name "A.B".
                	nestedFieldName = fieldName.substring(index + 1);
                	fieldName = fieldName.substring(0, index);
                }

                // The key has the same form as the static map's keys: prefix.pcbName.segmentName.
                DatabaseSegment segmentWithStruct = psbpcbAndSegNameToSegmentMapping .get(psbpcbCollectionKeyPrefix + "." + pcbName + "." + segmentName); //$NON-NLS-1$ //$NON-NLS-2$
                if (segmentWithStruct != null) {
                	BaseField field = null;

                    if (segmentWithStruct.containsField(fieldName)) {
                        field = segmentWithStruct.getField(fieldName);
                        
                        if(nestedFieldName != null){
                        	field = getNestedField(field, nestedFieldName, segmentName, pcbName);
                        }
                    }
                    else {
    		        	Object[] inserts = new Object[]{fieldName, segmentName, pcbName, psbName};
                        throw(new DLIException(DLIErrorMessages.getIMSBundle().getString("STRUCT_OR_ARRAY_FIELD_NOT_FOUND", inserts))); //$NON-NLS-1$
                    }

                    // Only STRUCT and ARRAY converters can build a DBStruct; any other field type
                    // is rejected.
                    if (field.typeConverter instanceof StructConverter) {
                        dbStruct = ((StructConverter) field.typeConverter).createStruct(attributes);
                    }
                    else if (field.typeConverter instanceof ArrayConverter) {
                        dbStruct = ((ArrayConverter) field.typeConverter).createStruct(attributes);
                    }
                    else {
			        	Object[] inserts = new Object[]{fieldName, pcbName, segmentName, psbName};
                        throw(new DLIException(DLIErrorMessages.getIMSBundle().getString("TYPENAME_NOT_STRUCT", inserts))); //$NON-NLS-1$
                    }
                    if (logger.isLoggable(Level.FINER))
						logger.exiting(this.getClass().getName(), "createStruct(String, Object[])", dbStruct); //$NON-NLS-1$
                    return(dbStruct);
                }
                else {
		        	Object[] inserts = new Object[]{typeName, pcbName, segmentName, psbName};
                    throw(new DLIException(DLIErrorMessages.getIMSBundle().getString("INVALID_TYPENAME_PCB_SEGMENT_COMBO_NOT_FOUND", inserts))); //$NON-NLS-1$
                }
            }
            else {
	        	// At least PCB.SEGMENT.FIELD is required. "PCB.SEG" fails here, and a name with no
	        	// dot fails below.
	        	Object[] inserts = new Object[]{typeName};
                throw(new DLIException(DLIErrorMessages.getIMSBundle().getString("INVALID_STRUCT_TYPENAME", inserts))); //$NON-NLS-1$
            }
        }
        else {
        	Object[] inserts = new Object[]{typeName};
            throw(new DLIException(DLIErrorMessages.getIMSBundle().getString("INVALID_STRUCT_TYPENAME", inserts))); //$NON-NLS-1$
        }
    }
}
