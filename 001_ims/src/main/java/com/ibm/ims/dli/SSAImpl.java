package com.ibm.ims.dli;

import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

public class SSAImpl implements SSA, Cloneable
{
	private static int MAX_SSA_BYTE_LENGTH = 256000;
	private static int MAX_QUALS_ALLOWED = 1024;
	private String segmentIMSName;
	private String segmentAliasName;
	private boolean generateSSADataTypeLogic = true;

	DatabaseSegment databaseSegment;
	private Vector<Byte> commandCodes = new Vector<Byte>(5,1);
	private Vector<QualificationStatement> qualificationStatements = new Vector<QualificationStatement>(5);
	boolean isLeafSSA = false;
	private byte lockClass;

	private Hashtable<String, FieldEntry> retrieveFields = new Hashtable<String, FieldEntry>();
	private boolean markedForRetrieval = false;
	boolean initialMarkDone = false;;

	private byte[] concatenatedKey;

	private boolean haveCommandCodeC = false;

	private static final String EBCDIC =   "Cp1047";

	//Command codes
	private static final byte 	CC_Q					= (byte)0xD8;	//Qualified SSA command code
	private static final byte 	CC_C					= (byte)0xC3;	//Concatenated Key Command Code

	private static final Logger logger = Logger.getLogger("com.ibm.ims.db.opendb.dli");

	//Maximum value of various supported data types
	private static final byte SIGNED_SHORT_MAX[] = {127, (byte)255};
	private static final byte SIGNED_INT_MAX[] = {127, (byte)255, (byte)255, (byte)255};
	private static final byte SIGNED_LONG_MAX[] = {127, (byte)255, (byte)255, (byte)255,
		(byte)255, (byte)255, (byte)255, (byte)255};
	private static final byte SIGNED_S390_FLOAT_MAX[] = {127, (byte)255, (byte)255, (byte)255};
	private static final byte SIGNED_S390_DOUBLE_MAX[] = {127, (byte)255, (byte)255, (byte)255,
		(byte)255, (byte)255, (byte)255, (byte)255};


	private static final byte PACKED_POS_NIBBLE = 0x0C;
	private static final byte PACKED_NEG_NIBBLE = 0x0D;
	private static final byte PACKED_POSITIVE[] = {0x0C, 0x1C, 0x2C, 0x3C, 0x4C, 0x5C, 0x6C, 0x7C,
		(byte)0x8C, (byte)0x9C};
	private static final byte PACKED_NEGATIVE[] = {0x0D, 0x1D, 0x2D, 0x3D, 0x4D, 0x5D, 0x6D, 0x7D,
		(byte)0x8D, (byte)0x9D};

	private static final byte ZONED_POS_NIBBLE = (byte)0xC0;
	private static final byte ZONED_NEG_NIBBLE = (byte)0xD0;
	private static final byte ZONED_LTPOS_GTNEG = (byte)0xCC;
	private static final byte ZONED_POSITIVE[] = {(byte)0xC0, (byte)0xC1, (byte)0xC2, (byte)0xC3,
		(byte)0xC4, (byte)0xC5, (byte)0xC6, (byte)0xC7, (byte)0xC8, (byte)0xC9};
	private static final byte ZONED_NEGATIVE[] = {(byte)0xD0, (byte)0xD1, (byte)0xD2, (byte)0xD3,
		(byte)0xD4, (byte)0xD5, (byte)0xD6, (byte)0xD7, (byte)0xD8, (byte)0xD9};

	//Constructs an SSA for a given segment
	/**
	 * used to create an object which represents an SSA.
	 *
	 * When an SSA is created, all fields in its segment are marked for retrieval if the
	 * boolean is true.
	 *
	 * @param databaseSegment segment associated with the SSA.
	 * @param isLeafSSA if set to true then all the fields in its segment are marked for retrieval.
	 */
	SSAImpl(DatabaseSegment databaseSegment, boolean isLeafSSA)
	{
		// Both the IMS name and the alias are captured once here. Retrieve-field keys are built
		// from the alias.
		segmentIMSName = databaseSegment.getIMSName();
		segmentAliasName = databaseSegment.getName();
		this.databaseSegment = databaseSegment;
		this.isLeafSSA = isLeafSSA;

		// A leaf SSA starts with all fields marked for retrieval and does not add 0xC4, since
		// markAllFieldsForRetrieval only adds it for non-leaf SSAs.
		if (isLeafSSA)
		{
			markedForRetrieval = true;
			markAllFieldsForRetrieval(true);
		}
	}

	/**
	 * This constructor also sets whether SSA data-type logic is generated; the other constructor
	 * leaves it true.
	 */
	SSAImpl(DatabaseSegment databaseSegment, boolean isLeafSSA, boolean generateSSADataTypeLogic)
	{
		this.generateSSADataTypeLogic = generateSSADataTypeLogic;	
		segmentIMSName = databaseSegment.getIMSName();
		segmentAliasName = databaseSegment.getName();
		this.databaseSegment = databaseSegment;
		this.isLeafSSA = isLeafSSA;

		if (isLeafSSA)
		{
			markedForRetrieval = true;
			markAllFieldsForRetrieval(true);
		}
	}

	@Override
	public String getSegmentName()
	{
		return segmentAliasName;
	}

	/**
	 * The live vector is returned, so a caller's changes bypass the validation done in
	 * addCommandCode.
	 */
	@Override
	public Vector<Byte> getCommandCodes()
	{
		return commandCodes;
	}

	@Override
	public byte getLockClass()
	{
		return lockClass;
	}

	@Override
	public Vector<QualificationStatement> getQualificationStatements()
	{
		return qualificationStatements;
	}

	public void markForRetrieval(boolean markedForRetrieval) {
		this.markedForRetrieval = markedForRetrieval;
	}


	/**
	 * The live map is returned, so changes made through it are not matched by any change to the
	 * 0xC4 code.
	 */
	@Override
	public Hashtable<String, FieldEntry> getRetrieveFields()
	{
		return retrieveFields;
	}

	public boolean isUnqualified()
	{
		boolean value;

		// An SSA with no qualification statements counts as unqualified.
		if (qualificationStatements == null || qualificationStatements.isEmpty() == true)
			value = true;
		else
			value = false;

		return value;
	}

	@Override
	public DatabaseSegment getDatabaseSegment()
	{
		return databaseSegment;
	}

	@Override
	public boolean isMarkedForRetrieval()
	{
		return markedForRetrieval;
	}

	@Override
	public void addCommandCode(byte commandCode) throws InvalidCommandCodeException
	{
		if (logger.isLoggable(Level.FINEST) == true)
		{
			logger.entering(getClass().getName(), "addCommandCode(byte)", "commandCode: " +
					getStringRepresentation(commandCode));
			logger.finer("hc: " + Integer.toHexString(hashCode()) + " tid: " + Thread.currentThread().getId());
		}

		// Only these ten EBCDIC command-code bytes are accepted; any other byte throws before the
		// vector is touched, so the vector never holds an unvalidated code.
		if (commandCode != (byte)0xC4 && commandCode != (byte)0xC6 && commandCode != (byte)0xD3 &&
				commandCode != (byte)0xD5 && commandCode != (byte)0xD7 && commandCode != (byte)0xE4 &&
				commandCode != (byte)0xE5 && commandCode != (byte)0xC1 && commandCode != (byte)0xC7 &&
				commandCode != (byte)0xD6)
		{
			Object[] inserts = {Integer.toHexString(commandCode).toUpperCase()};
			throw new InvalidCommandCodeException(DLIErrorMessages.getIMSBundle().
					getString("INVALID_COMMAND_CODE", inserts));
		}

		Byte cc = new Byte(commandCode);

		// The 0xC4 code implies retrieval of the whole segment, so on a non-leaf SSA adding it
		// also marks every field. On a leaf SSA it is silently dropped, because leaf SSAs already
		// retrieve all fields without it.
		if (commandCode == (byte)0xC4)
		{
			if(!isLeafSSA)
			{
				// Codes are kept unique; adding the same code twice leaves one entry.
				if (!commandCodes.contains(cc))
				{
					commandCodes.addElement(cc);
				}

				markedForRetrieval = true;
				markAllFieldsForRetrieval(true);
			}
		}
		else
		{
			if (!commandCodes.contains(cc))
				commandCodes.addElement(cc);
		}

		if (logger.isLoggable(Level.FINEST) == true)
			logger.exiting(getClass().getName(), "addCommandCode(byte)");
	}

	/**
	 * used to add a 'D' command code to the command code Vector.
	 */
	public void addCommandCodeD()
	{
		if (logger.isLoggable(Level.FINEST) == true)
		{
			logger.entering(getClass().getName(), "addCommandCodeD()");
			logger.finer("hc: " + Integer.toHexString(hashCode()) + " tid: " + Thread.currentThread().getId());
		}

		// This adds the code without marking any field, unlike addCommandCode(0xC4), so
		// retrieveFields and markedForRetrieval are unchanged.
		if(!isLeafSSA && !commandCodes.contains((byte)0xC4))
			commandCodes.addElement((byte)0xC4);

		if (logger.isLoggable(Level.FINEST) == true)
			logger.exiting(getClass().getName(), "addCommandCodeD()");
	}

	@Override
	public void removeCommandCode(byte commandCode)
	{
		if (logger.isLoggable(Level.FINEST) == true)
		{
			logger.entering(getClass().getName(), "removeCommandCode(byte)", "commandCode: "
					+ getStringRepresentation(commandCode));
			logger.finer("hc: " + Integer.toHexString(hashCode()) + " tid: " + Thread.currentThread().getId());
		}

		Byte cc = new Byte(commandCode);

		commandCodes.remove(cc);

		// Removing 0xC4 from a non-leaf SSA drops every retrieve field as well, so the retrieval
		// state never outlives the code that requests it.
		if(!isLeafSSA && commandCode == (byte)0xC4)
		{
			markedForRetrieval = false;
			retrieveFields.clear();
		}

		if (logger.isLoggable(Level.FINEST) == true)
			logger.exiting(getClass().getName(), "removeCommandCode(byte)");
	}

	@Override
	public boolean hasCommandCode(byte commandCode)
	{
		if (logger.isLoggable(Level.FINEST) == true)
		{
			logger.entering(getClass().getName(), "hasCommandCode(byte)", "commandCode: " +
					getStringRepresentation(commandCode));
			logger.finer("hc: " + Integer.toHexString(hashCode()) + " tid: " + Thread.currentThread().getId());
		}

		boolean value = commandCodes.contains(new Byte(commandCode));

		if (logger.isLoggable(Level.FINEST) == true)
			logger.exiting(getClass().getName(), "hasCommandCode(byte)", value);

		return value;
	}

	@Override
	public void addLockClass(byte lockClass) throws InvalidLockClassException
	{
		if (logger.isLoggable(Level.FINEST) == true)
		{
			logger.entering(getClass().getName(), "addLockClass(byte)", "lockClass: " +
					getStringRepresentation(lockClass));
			logger.finer("hc: " + Integer.toHexString(hashCode()) + " tid: " + Thread.currentThread().getId());
		}

		// Only these ten single-byte lock classes are accepted. Zero is the value removeLockClass
		// stores to mean that no lock class is set.
		if (lockClass != (byte)0xC1 && lockClass != (byte)0xC2 && lockClass != (byte)0xC3 &&
				lockClass != (byte)0xC4 && lockClass != (byte)0xC5 && lockClass != (byte)0xC6 &&
				lockClass != (byte)0xC7 && lockClass != (byte)0xC8 && lockClass != (byte)0xC9 &&
				lockClass != (byte)0xD1)
		{
			Object[] inserts = {Integer.toHexString(lockClass).toUpperCase()};
			throw new InvalidLockClassException(DLIErrorMessages.getIMSBundle().
					getString("INVALID_LOCK_CLASS", inserts));
		}

		this.lockClass = lockClass;

		if (logger.isLoggable(Level.FINEST) == true)
			logger.exiting(getClass().getName(), "addLockClass(byte)");

	}

	/**
	 * used to remove the lock class associated with this ssa.
	 */
	@Override
	public void removeLockClass()
	{
		if (logger.isLoggable(Level.FINEST) == true)
		{
			logger.entering(getClass().getName(), "removeLockClass()");
			logger.finer("hc: " + Integer.toHexString(hashCode()) + " tid: " + Thread.currentThread().getId());
		}

		lockClass = 0;

		if (logger.isLoggable(Level.FINEST) == true)
			logger.exiting(getClass().getName(), "removeLockClass()");
	}

	@Override
	public void removeAllCommandCodes()
	{
		if (logger.isLoggable(Level.FINEST) == true)
		{
			logger.entering(getClass().getName(), "removeAllCommandCodes()");
			logger.finer("hc: " + Integer.toHexString(hashCode()) + " tid: " + Thread.currentThread().getId());
		}

		// The test is made before clear(), since afterwards 0xC4 could no longer be seen. Unlike
		// removeCommandCode, it also runs for leaf SSAs, so on a leaf this path can clear the
		// retrieve fields.
		if (hasCommandCode((byte)0xC4))
		{
			markedForRetrieval = false;
			retrieveFields.clear();
		}

		commandCodes.clear();

		if (logger.isLoggable(Level.FINEST) == true)
			logger.exiting(getClass().getName(), "removeAllCommandCodes()");
	}

	/**
	 * used to remove all the qualification statements from a given ssa.
	 */
	@Override
	public void removeAllQualificationStatements()
	{
		if (logger.isLoggable(Level.FINEST) == true)
		{
			logger.entering(getClass().getName(), "removeAllQualificationStatements()");
			logger.finer("hc: " + Integer.toHexString(hashCode()) + " tid: " + Thread.currentThread().getId());
		}

		qualificationStatements.clear();

		if (logger.isLoggable(Level.FINEST) == true)
			logger.exiting(getClass().getName(), "removeAllQualificationStatements()");
	}


	@Override
	public void markFieldForRetrieval(String fieldName, boolean enableRetrieval) throws DLIException
	{
		if (logger.isLoggable(Level.FINER) == true)
		{
			Object[] parms = new Object[2];
			parms[0] = "fieldName: " + fieldName;
			parms[1] = "enableRetrieval: " + enableRetrieval;
			logger.entering(getClass().getName(), "markFieldForRetrieval(String,boolean)", parms);
			logger.finer("hc: " + Integer.toHexString(hashCode()) + " tid: " + Thread.currentThread().getId());
		}

		FieldEntry fieldEntry = null;

		//Validate the field name
		try
		{
			fieldEntry = databaseSegment.getFieldEntry(fieldName);
		}
		catch (DLIException e)
		{
			Object[] inserts = {fieldName, segmentAliasName, e.toString()};
			FieldNotFoundException fe = new FieldNotFoundException(DLIErrorMessages.getIMSBundle().
					getString("FIELD_NOT_FOUND_WITH_ERROR", inserts), e);
			throw fe;
		}

		// Secondary index fields are rejected as retrieve fields even when the segment lookup
		// succeeds.
		if (fieldEntry.getBaseField() instanceof SecondaryIndexDatabaseField)
		{
			Object[] inserts = {fieldName, segmentAliasName};
			DLIException e = new DLIException(DLIErrorMessages.getIMSBundle().
					getString("INVALID_RETRIEVE_FIELD", inserts));
			throw e;
		}

		if (enableRetrieval)
		{
			// A leaf SSA starts with every field marked. The first explicit mark clears that set
			// once, so only the named fields remain. initialMarkDone stops later calls from wiping
			// fields marked earlier.
			if(isLeafSSA && !initialMarkDone)
			{
				markAllFieldsForRetrieval(false);
				initialMarkDone = true;
			}

			markedForRetrieval = true;
			// Keys are the segment alias, a dot and the upper-cased field name. For example,
			// segment "A" and field "name" give "A.NAME". Removal must build the key the same way.
			retrieveFields.put(segmentAliasName + "." + fieldName.toUpperCase(), fieldEntry);

			//If the 'C4' cc has not been specified, specify it
			if(!isLeafSSA && !commandCodes.contains((byte)0xC4))
			{
				commandCodes.addElement((byte)0xC4);
			}
		}
		else
		{
			retrieveFields.remove(segmentAliasName + "." +
					fieldName.toUpperCase());

			//If this ssa is not a leaf ssa, then delete the C4 cc if no more retrieve fields remain
			if (!isLeafSSA && retrieveFields.isEmpty() == true)
			{
				removeCommandCode((byte)0xC4);
			}
		}

		if (logger.isLoggable(Level.FINER) == true)
			logger.exiting(getClass().getName(), "markFieldForRetrieval(String,boolean)");
	}

	@Override
	public void markAllFieldsForRetrieval(boolean enableRetrieval)
	{
		if (logger.isLoggable(Level.FINER) == true)
		{
			logger.entering(getClass().getName(), "markAllFieldsForRetrieval(boolean)",
					"enableRetrieval: " + enableRetrieval);
			logger.finer("hc: " + Integer.toHexString(hashCode()) + " tid: " + Thread.currentThread().getId());
		}

		// Disabling clears the map and the flag for both kinds of SSA, but only non-leaf SSAs
		// carry 0xC4, so only they remove it.
		if (enableRetrieval == false)
		{
			retrieveFields.clear();
			markedForRetrieval = false;

			if (!isLeafSSA)
			{
				removeCommandCode((byte)0xC4);
			}
		}
		else
		{
			Collection<FieldEntry> fields = databaseSegment.getFieldEntries();
			Iterator<FieldEntry> iter = fields.iterator();
			FieldEntry entry = null;

			while (iter.hasNext())
			{
				entry = (FieldEntry)iter.next();
				// Keys use the base field's name as returned, not upper-cased as in
				// markFieldForRetrieval. The two key forms match only if that name is already
				// upper case.
				retrieveFields.put(segmentAliasName + "." +
						entry.getBaseField().getName(), entry);
			}

			if (!isLeafSSA)
			{
				// markedForRetrieval is set only when 0xC4 was absent. A leaf SSA relies on its
				// constructor to have set the flag.
				if(!commandCodes.contains((byte)0xC4))
				{
					commandCodes.addElement((byte)0xC4);
					markedForRetrieval = true;
				}
			}
		}

		if (logger.isLoggable(Level.FINER) == true)
			logger.exiting(getClass().getName(), "markAllFieldsForRetrieval(boolean)");
	}

	@Override
	public void addInitialQualification(String fieldName, short relationalOp, Object value)
	throws InvalidQualificationException, FieldNotFoundException
	{
		if (logger.isLoggable(Level.FINER) == true)
		{
			Object[] parms = new Object[3];
			parms[0] = "fieldName: " + fieldName;
			parms[1] = "relationalOp: " + getRelationalOpString(relationalOp);
			parms[2] = "value: " + objectToHexString(value);
			logger.entering(getClass().getName(), "addInitialQualification(String,short,Object)", parms);
			logger.finer("hc: " + Integer.toHexString(hashCode()) + " tid: " + Thread.currentThread().getId());
		}

		// An initial qualification must be the first statement. Any existing statement, initial or
		// not, makes this throw.
		if(!qualificationStatements.isEmpty())
		{
			throw new InvalidQualificationException(
					DLIErrorMessages.getIMSBundle().getString("SECOND_INITIAL_QUAL_ADDED"));
		}

		QualificationStatement qualification = new QualificationStatement(fieldName, relationalOp, value, this);
		qualificationStatements.addElement(qualification);

		if (logger.isLoggable(Level.FINER) == true)
			logger.exiting(getClass().getName(), "addInitialQualification(String,short,Object)");
	}

	@Override
	public void addInitialQualification(String fieldName,short relationalOp, PreparedValue value)
	throws InvalidQualificationException, FieldNotFoundException
	{
		if (logger.isLoggable(Level.FINER) == true)
		{
			Object[] parms = new Object[3];
			parms[0] = "fieldName: " + fieldName;
			parms[1] = "relationalOp: " + getRelationalOpString(relationalOp);
			// A null value or a null inner value is only guarded for logging. The null handling of
			// the statement itself is left to QualificationStatement.
			if (value != null)
			{
				if (value.getValue() != null) 
					parms[2] = "value: " + value.getValue().toString();  
				else
					parms[2] = "value: " + value.toString();  
			}
			else
				parms[2] = "value: null";  
			logger.entering(getClass().getName(), "addInitialQualification(String,short,PreparedValue)", parms);
			logger.finer("hc: " + Integer.toHexString(hashCode()) + " tid: " + Thread.currentThread().getId());
		}

		if(!qualificationStatements.isEmpty())
		{
			throw new InvalidQualificationException(
					DLIErrorMessages.getIMSBundle().getString("SECOND_INITIAL_QUAL_ADDED"));
		}

		QualificationStatement qualification = new QualificationStatement(fieldName, relationalOp,
				(PreparedValue)value, this);
		qualificationStatements.addElement(qualification);

		if (logger.isLoggable(Level.FINER) == true)
			logger.exiting(getClass().getName(), "addInitialQualification(String,short,PreparedValue)");
	}

	
	
}
