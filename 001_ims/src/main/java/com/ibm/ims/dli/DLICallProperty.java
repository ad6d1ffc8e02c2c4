/*
 * Stores the parameters for one DL/I call of a fixed function, checking each value's type before
 * keeping it. put first runs validateDataTypeOfValue, which switches on the function given to the
 * constructor and then on the key. A mismatch throws a DLIException whose message gets three
 * inserts: the key name, the expected class and the actual class. Under FLD, each FSA that passes
 * the check is also appended to a list that getFSAs returns, while the map keeps only the latest
 * one. FSA is a non-static inner class, so callers obtain instances through getFSA and then store
 * them with put.
 */
package com.ibm.ims.dli;

import java.util.Hashtable;
import java.util.Vector;

public class DLICallProperty
{
	/**
	 * Set once by the constructor; it selects which key checks in validateDataTypeOfValue apply,
	 * and has no setter.
	 */
	private DLICall.Function function;
	/**
	 * A Hashtable rejects null values with a NullPointerException, so a null value fails in put on
	 * every path: checked pairs fail at value.getClass(), and unchecked pairs fail when the value
	 * is stored.
	 */
	private Hashtable<Property, Object> properties;
	
	/**
	 * Only the function and key pairs listed in validateDataTypeOfValue are type-checked; any
	 * other pair is stored without inspection.
	 */
	public enum Property
	{
		AIB_OUTPUT_AREA_LENGTH,
		AIB_SUB_FUNCTION_CODE,
		AOI_TOKEN,
		CALL_TYPE,
		CLASSNAME,
		COMMAND,
		DATA_AREA,
		FSA,
		KEYWORD,
		LOCK_CLASS,
		LOG_CODE_BYTE,
		LOG_TEXT,
		OPTIONS_LIST,
		PCB_NAME,
		RESOURCE,
		SSALIST,
		SETDATA,
		STAT_EXTENDED,
		STAT_FORMAT,
		STAT_TYPE,
		TOKEN,
		PRTO,
		APPC_SEND_ERROR,
		APPC_DEALLOCATE_ABEND,
		DESTINATION,
		ID,
		BUFFER_POOL,
		CONTROL_BLOCKS,
		DUMP_CONTROL_BLOCKS,
		ALL,
		REGION
	};
	
	public enum Subfunction
	{
		BLANKS,
		DBQUERY,
		ENVIRON,
		FIND,
		LERUNOPT,
		PROGRAM,
		MSGINFO,
		WAITAOI
	};
	
	public enum LockClass
	{
		A,
		B,
		C,
		D,
		E,
		F,
		G,
		H,
		I,
		J
	};
	
	public enum Classname
	{
		TRAN,
		DATABASE,
		SEGMENT,
		FIELD,
		OTHER
	};
	
	public enum SNAP_Region
	{
		S,
		Y,
		N
	}
	
	public enum POS_Option
	{
		V5SEGRBA,
		PCSEGRTS,
		PCSEGHWM,
		PCHSEGTS,
		PCLBSGTS
	}
	
	public enum STAT_Option
	{
		TYPE_DBAS,
		TYPE_DBES,
		TYPE_VBAS,
		TYPE_VBES,
		FORMAT_F,
		FORMAT_O,
		FORMAT_S,
		FORMAT_U,
		STAT_NORMAL,
		STAT_EXTENDED
	}
	
	public enum FLD_FSA_OPCODE
	{
		ADD,
		SUBTRACT,
		SET,
		E,
		G,
		H,
		L,
		M,
		N
	}
	
	/**
	 * Stays null until the first FSA is put under FLD, so getFSAs returns null before then rather
	 * than an empty vector.
	 */
	private Vector<FSA> fsas = null;
	
	public DLICallProperty(DLICall.Function function)
	{
		this.function = function;
		properties = new Hashtable<Property, Object>();
	}
	
	public DLICall.Function getFunction()
	{
		return function;
	}
	
	/**
	 * Returns null for a key that was never put.
	 */
	public Object get(Property key)
	{
		return properties.get(key);
	}
	
	/**
	 * Validation runs first, so a rejected value leaves any earlier entry for the key unchanged.
	 * The FLD FSA append happens inside validation, before the map is updated.
	 */
	public void put(Property key, Object value) throws DLIException
	{
		validateDataTypeOfValue(key, value);
		properties.put(key, value);
	}
	
	private void validateDataTypeOfValue(Property key, Object value) throws DLIException
	{
		// Example: with function STAT, put(STAT_TYPE, "DBAS") throws because a String is not a
		// STAT_Option; with function AUTH, the same call falls to the default branch and is stored
		// unchecked.
		switch (function)
		{
			// AUTH checks only CLASSNAME (a Classname constant) and RESOURCE (a String).
			case AUTH:
				switch (key)
				{
					case CLASSNAME:
						if (!(value instanceof Classname))
						{
							Object[] inserts = new Object[3];
							inserts[0] = key.name();
							inserts[1] = Classname.class.getName();
							inserts[2] = value.getClass().getName();
							throw new DLIException(DLIErrorMessages.getIMSBundle()
									.getString("INVALID_PROPERTY_DATA_TYPE", inserts));
						}
						break;
					case RESOURCE:
						if (!(value instanceof String))
						{
							Object[] inserts = new Object[3];
							inserts[0] = key.name();
							inserts[1] = String.class.getName();
							inserts[2] = value.getClass().getName();
							throw new DLIException(DLIErrorMessages.getIMSBundle()
									.getString("INVALID_PROPERTY_DATA_TYPE", inserts));
						}
						break;
					default:
						break;
				}
				break;
			case DEQ:
				switch (key)
				{
					case LOCK_CLASS:
						if (!(value instanceof LockClass))
						{
							Object[] inserts = new Object[3];
							inserts[0] = key.name();
							inserts[1] = LockClass.class.getName();
							inserts[2] = value.getClass().getName();
							throw new DLIException(DLIErrorMessages.getIMSBundle()
									.getString("INVALID_PROPERTY_DATA_TYPE", inserts));
						}
						break;
					default:
						break;
				}
				break;
			case FLD:
				switch (key)
				{
					case PCB_NAME:
						if (!(value instanceof String))
						{
							Object[] inserts = new Object[3];
							inserts[0] = key.name();
							inserts[1] = String.class.getName();
							inserts[2] = value.getClass().getName();
							throw new DLIException(DLIErrorMessages.getIMSBundle()
									.getString("INVALID_PROPERTY_DATA_TYPE", inserts));
						}
						break;
					// The value must be an FSA from this class, so an FSA built from another
					// DLICallProperty instance still passes, since instanceof only checks the
					// class.
					case FSA:
						if (!(value instanceof FSA))
						{
							Object[] inserts = new Object[3];
							inserts[0] = key.name();
							inserts[1] = FSA.class.getName();
							inserts[2] = value.getClass().getName();
							throw new DLIException(DLIErrorMessages.getIMSBundle()
									.getString("INVALID_PROPERTY_DATA_TYPE", inserts));
						}
						
						// The vector is created lazily here, inside validation, which is why
						// repeated FSA puts accumulate: putting three FSAs leaves three in fsas
						// but only the third in properties.
						if (fsas == null)
						{
							fsas = new Vector<FSA>();
						}
						
						fsas.add((FSA)value);
						break;
					default:
						break;		
				}
				break;
			case GMSG:
				switch (key)
				{
					// GMSG and INQY both require a Subfunction constant for this key; the code
					// does not restrict which constant.
					case AIB_SUB_FUNCTION_CODE:
						if (!(value instanceof Subfunction))
						{
							Object[] inserts = new Object[3];
							inserts[0] = key.name();
							inserts[1] = Subfunction.class.getName();
							inserts[2] = value.getClass().getName();
							throw new DLIException(DLIErrorMessages.getIMSBundle()
									.getString("INVALID_PROPERTY_DATA_TYPE", inserts));
						}
						break;
					case AOI_TOKEN:
						if (!(value instanceof String))
						{
							Object[] inserts = new Object[3];
							inserts[0] = key.name();
							inserts[1] = String.class.getName();
							inserts[2] = value.getClass().getName();
							throw new DLIException(DLIErrorMessages.getIMSBundle()
									.getString("INVALID_PROPERTY_DATA_TYPE", inserts));
						}
						break;
					default:
						break;
				}
				break;
			case ICMD:
				switch (key)
				{
					case COMMAND:
						if (!(value instanceof String))
						{
							Object[] inserts = new Object[3];
							inserts[0] = key.name();
							inserts[1] = String.class.getName();
							inserts[2] = value.getClass().getName();
							throw new DLIException(DLIErrorMessages.getIMSBundle()
									.getString("INVALID_PROPERTY_DATA_TYPE", inserts));
						}
						break;
					default:
						break;
				}
				break;
			case INQY:
				switch (key)
				{
					case AIB_SUB_FUNCTION_CODE:
						if (!(value instanceof Subfunction))
						{
							Object[] inserts = new Object[3];
							inserts[0] = key.name();
							inserts[1] = Subfunction.class.getName();
							inserts[2] = value.getClass().getName();
							throw new DLIException(DLIErrorMessages.getIMSBundle()
									.getString("INVALID_PROPERTY_DATA_TYPE", inserts));
						}
						break;
					default:
						break;
				}
				break;
			case LOG:
				switch (key)
				{
					case LOG_TEXT:
						if (!(value instanceof String))
						{
							Object[] inserts = new Object[3];
							inserts[0] = key.name();
							inserts[1] = String.class.getName();
							inserts[2] = value.getClass().getName();
							throw new DLIException(DLIErrorMessages.getIMSBundle()
									.getString("INVALID_PROPERTY_DATA_TYPE", inserts));
						}
						break;
					case LOG_CODE_BYTE:
						// The value must be a boxed Byte. put(LOG_CODE_BYTE, 5) autoboxes to
						// Integer and is rejected, while put(LOG_CODE_BYTE, (byte) 5) is accepted.
						if (!(value instanceof Byte))
						{
							Object[] inserts = new Object[3];
							inserts[0] = key.name();
							inserts[1] = Byte.class.getName();
							inserts[2] = value.getClass().getName();
							throw new DLIException(DLIErrorMessages.getIMSBundle()
									.getString("INVALID_PROPERTY_DATA_TYPE", inserts));
						}
						break;
					default:
						break;
				}
				break;
			case RCMD:
				switch (key)
				{
					case COMMAND:
						if (!(value instanceof String))
						{
							Object[] inserts = new Object[3];
							inserts[0] = key.name();
							inserts[1] = String.class.getName();
							inserts[2] = value.getClass().getName();
							throw new DLIException(DLIErrorMessages.getIMSBundle()
									.getString("INVALID_PROPERTY_DATA_TYPE", inserts));
						}
						break;
					default:
						break;
				}
				break;
			case ROLS:
				switch (key)
				{
					case PCB_NAME:
						if (!(value instanceof String))
						{
							Object[] inserts = new Object[3];
							inserts[0] = key.name();
							inserts[1] = String.class.getName();
							inserts[2] = value.getClass().getName();
							throw new DLIException(DLIErrorMessages.getIMSBundle()
									.getString("INVALID_PROPERTY_DATA_TYPE", inserts));
						}
						break;
					case TOKEN:
						if (!(value instanceof String))
						{
							Object[] inserts = new Object[3];
							inserts[0] = key.name();
							inserts[1] = String.class.getName();
							inserts[2] = value.getClass().getName();
							throw new DLIException(DLIErrorMessages.getIMSBundle()
									.getString("INVALID_PROPERTY_DATA_TYPE", inserts));
						}
						break;
					case AIB_OUTPUT_AREA_LENGTH:
						// Requires a boxed Integer; a Long or Short holding the same number is
						// rejected.
						if (!(value instanceof Integer))
						{
							Object[] inserts = new Object[3];
							inserts[0] = key.name();
							inserts[1] = Integer.class.getName();
							inserts[2] = value.getClass().getName();
							throw new DLIException(DLIErrorMessages.getIMSBundle()
									.getString("INVALID_PROPERTY_DATA_TYPE", inserts));
						}
						break;
					default:
						break;
				}
				break;
			// SETS and SETU fall through to one shared block, so both require String for TOKEN and
			// SETDATA.
			case SETS:
			case SETU:
				switch (key)
				{
					case TOKEN:
						if (!(value instanceof String))
						{
							Object[] inserts = new Object[3];
							inserts[0] = key.name();
							inserts[1] = String.class.getName();
							inserts[2] = value.getClass().getName();
							throw new DLIException(DLIErrorMessages.getIMSBundle()
									.getString("INVALID_PROPERTY_DATA_TYPE", inserts));
						}
						break;
					case SETDATA:
						if (!(value instanceof String))
						{
							Object[] inserts = new Object[3];
							inserts[0] = key.name();
							inserts[1] = String.class.getName();
							inserts[2] = value.getClass().getName();
							throw new DLIException(DLIErrorMessages.getIMSBundle()
									.getString("INVALID_PROPERTY_DATA_TYPE", inserts));
						}
						break;
					default:
						break;
				}
				break;
			case STAT:
				switch (key)
				{
					case PCB_NAME:
						if (!(value instanceof String))
						{
							Object[] inserts = new Object[3];
							inserts[0] = key.name();
							inserts[1] = String.class.getName();
							inserts[2] = value.getClass().getName();
							throw new DLIException(DLIErrorMessages.getIMSBundle()
									.getString("INVALID_PROPERTY_DATA_TYPE", inserts));
						}
						break;
					case AIB_OUTPUT_AREA_LENGTH:
						if (!(value instanceof Integer))
						{
							Object[] inserts = new Object[3];
							inserts[0] = key.name();
							inserts[1] = Integer.class.getName();
							inserts[2] = value.getClass().getName();
							throw new DLIException(DLIErrorMessages.getIMSBundle()
									.getString("INVALID_PROPERTY_DATA_TYPE", inserts));
						}
						break;
					// STAT_TYPE, STAT_FORMAT and STAT_EXTENDED each accept any STAT_Option
					// constant; for instance, FORMAT_F would pass as a STAT_TYPE value.
					case STAT_TYPE:
						if (!(value instanceof STAT_Option))
						{
							Object[] inserts = new Object[3];
							inserts[0] = key.name();
							inserts[1] = STAT_Option.class.getName();
							inserts[2] = value.getClass().getName();
							throw new DLIException(DLIErrorMessages.getIMSBundle()
									.getString("INVALID_PROPERTY_DATA_TYPE", inserts));
						}
						break;
					case STAT_FORMAT:
						if (!(value instanceof STAT_Option))
						{
							Object[] inserts = new Object[3];
							inserts[0] = key.name();
							inserts[1] = STAT_Option.class.getName();
							inserts[2] = value.getClass().getName();
							throw new DLIException(DLIErrorMessages.getIMSBundle()
									.getString("INVALID_PROPERTY_DATA_TYPE", inserts));
						}
						break;
					case STAT_EXTENDED:
						if (!(value instanceof STAT_Option))
						{
							Object[] inserts = new Object[3];
							inserts[0] = key.name();
							inserts[1] = STAT_Option.class.getName();
							inserts[2] = value.getClass().getName();
							throw new DLIException(DLIErrorMessages.getIMSBundle()
									.getString("INVALID_PROPERTY_DATA_TYPE", inserts));
						}
						break;
					default:
						break;
				}
				break;
			default:
				break;
		}
	}
	
	/**
	 * Holds one field name, an opcode and an operand. As an inner class it carries a reference to
	 * the DLICallProperty that created it.
	 */
	public class FSA
	{
		/**
		 * Package-private fields, so code in this package can read or set them directly without
		 * going through the setters.
		 */
		String fieldName;
		FLD_FSA_OPCODE opCode;
		Object value;
		
		public FSA()
		{
		}
		
		/**
		 * A null name throws a NullPointerException at the length call. Only the setter enforces
		 * the eight-character rule, not direct field writes.
		 */
		public void setFieldName(String name) throws DLIException
		{
			fieldName = name;
			// n is the surplus over eight characters. Example: "ABC" gives n = -5 and is
			// right-padded to "ABC     "; "ABCDEFGHI" gives n = 1 and throws; exactly eight
			// characters are kept as they are.
			int n = fieldName.length() - 8;
			if (n < 0)
			{
				// pad short field names with blanks to 8 characters
				fieldName = String.format("%1$-8s", fieldName);
			}
			else if (n > 0)
			{
				// This message is built inline, not taken from the IMS resource bundle, and it
				// quotes the name as passed in.
				throw new DLIException(name + " is not valid. Field name can only be a maximum of 8 bytes long.");
			}
		}
		public void setOpCode(FLD_FSA_OPCODE opCode)
		{
			this.opCode = opCode;
		}
		
		/**
		 * setOperand and setValue write the same field, so whichever runs last wins.
		 */
		public void setOperand(Object value)
		{
			this.value = value;
		}
		
		public Object getValue()
		{
			return value;
		}
		
		public void setValue(Object value)
		{
			this.value = value;
		}
		
		public String getFieldName()
		{
			return fieldName;
		}
		public FLD_FSA_OPCODE getOpCode()
		{
			return opCode;
		}
		
	}
	
	/**
	 * Each call returns a new, empty FSA that is not yet in fsas; it is only recorded once passed
	 * to put with key FSA while the function is FLD.
	 */
	public FSA getFSA()
	{
		return new FSA();
	}
	
	/**
	 * Returns the field itself, so changes the caller makes to the vector show up in later calls.
	 */
	public Vector<FSA> getFSAs()
	{
		return fsas;
	}
}
