/*
 * Holds one segment search argument: the segment name, command codes, a lock class, an optional
 * concatenated key and a list of qualification statements. It writes these as bytes in
 * buildSSAInBytes or as readable text in toString, with the parts in the same order in both.
 * addInitialQualification must come before appendQualification is accepted, and the retrieval
 * methods keep retrieveFields, markedForRetrieval and the 0xC4 command code in step for non-leaf
 * SSAs. When generateSSADataTypeLogic is set, both serializers hand clones of the statements to
 * handleWhereClause. It splits them at OR, merges range operators on one field into a
 * BoundedQualificationStatement, expands each statement with buildQualificationStatement into byte
 * comparisons for signed binary, floating-point, packed and zoned values, and multiplies the
 * alternatives out with crossProduct into AND groups joined by OR.
 */
package com.ibm.ims.dli;

import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.Enumeration;
import com.ibm.ims.dli.types.ByteConverter;
import com.ibm.ims.dli.types.BytesConverter;
import com.ibm.ims.dli.types.DoubleConverter;
import com.ibm.ims.dli.types.FloatConverter;
import com.ibm.ims.dli.types.IntegerConverter;
import com.ibm.ims.dli.types.LongConverter;
import com.ibm.ims.dli.types.PackedDecimalConverter;
import com.ibm.ims.dli.types.ShortConverter;
import com.ibm.ims.dli.types.TypeConverter;
import com.ibm.ims.dli.types.ZonedDecimalConverter;
import java.util.ArrayList;

/*
 * Turns a qualification statement into the set of qualification statements that make up its
 * equivalent search expression, covering packed, zoned, binary and floating-point values.
 */


public class SSAImpl implements SSA, Cloneable
{
	/**
	 * Upper limit on the finished byte array. buildSSAInBytes checks it only after the whole SSA
	 * has been built, so an oversized SSA is fully built before it is rejected.
	 */
	private static int MAX_SSA_BYTE_LENGTH = 256000;
	/**
	 * Upper limit on qualification statements after expansion, not on the statements the caller
	 * added. Expansion grows fast: a signed multi-byte packed GE on a positive value becomes 20
	 * statements in 10 OR groups. Two such statements in one AND group cross into 100 groups of 4,
	 * which is 400 statements.
	 */
	private static int MAX_QUALS_ALLOWED = 1024;
	/**
	 * segmentIMSName is what buildSSAInBytes and toString write, padded to eight characters.
	 * segmentAliasName is used by getSegmentName, in the retrieveFields keys and in error message
	 * inserts.
	 */
	private String segmentIMSName;
	private String segmentAliasName;
	/**
	 * When false, both serializers write the stored statements exactly as added, each with its own
	 * boolean operator, and skip handleWhereClause. Only the three-argument constructor can clear
	 * this flag.
	 */
	private boolean generateSSADataTypeLogic = true;

	/**
	 * Package-visible. Supplies the field entries and type converters used for validation,
	 * retrieval marking and expansion; clone replaces it with the segment's own clone.
	 */
	DatabaseSegment databaseSegment;
  /**
   * Command code bytes in the order they were added, and serialized in that order. The add methods
   * keep entries unique by value, but getCommandCodes hands out this same Vector, so changes made
   * through it skip the checks in addCommandCode.
   */
  private Vector<Byte> commandCodes = new Vector<Byte>(5,1);
	/**
	 * The first entry comes from addInitialQualification and has no boolean operator. Later
	 * entries carry the operator passed to appendQualification. getQualificationStatements returns
	 * this live Vector.
	 */
	private Vector<QualificationStatement> qualificationStatements = new Vector<QualificationStatement>(5);
	/**
	 * For a leaf SSA the retrieval methods never add or remove 0xC4, and addCommandCode ignores
	 * 0xC4 entirely. The constructor marks all of a leaf's fields from the start.
	 */
	boolean isLeafSSA = false;
  /**
   * Zero means no lock class: both serializers skip the lock class part when it is zero, and
   * removeLockClass resets it to zero.
   */
  private byte lockClass;

	/**
	 * Keyed by segment alias, a dot and a field name. markFieldForRetrieval upper-cases the name
	 * in the key, while markAllFieldsForRetrieval uses the base field name as returned.
	 */
	private Hashtable<String, FieldEntry> retrieveFields = new Hashtable<String, FieldEntry>();
	/**
	 * Tells callers whether any field of this segment is to be returned. The marking methods and
	 * the removal of 0xC4 set and clear it together with retrieveFields, but markForRetrieval can
	 * set it on its own.
	 */
	private boolean markedForRetrieval = false;
	/**
	 * Set by the first enabling markFieldForRetrieval call on a leaf SSA, after that call has
	 * dropped the all-fields default from the constructor. Later enabling calls then add fields
	 * instead of clearing them again.
	 */
	boolean initialMarkDone = false;;

	/**
	 * Set together with haveCommandCodeC by addConcatenatedKey. The array reference is stored as
	 * given, and clone copies its bytes.
	 */
	private byte[] concatenatedKey;

	/**
	 * Once true, buildSSAInBytes writes the 0xC3 part with the key and throws if any qualification
	 * statement exists; toString makes the same check. No method in the class sets it back to
	 * false.
	 */
	private boolean haveCommandCodeC = false;

	/**
	 * Cp1047 is an EBCDIC code page. The serializers pass the same name as a literal instead of
	 * using this constant.
	 */
	private static final String EBCDIC =   "Cp1047";

	//Command codes
	private static final byte 	CC_Q					= (byte)0xD8;	//Qualified SSA command code
	/**
	 * buildSSAInBytes writes 0xD8 before the lock class byte and 0xC3 before the concatenated key,
	 * using literals with these same values.
	 */
	private static final byte 	CC_C					= (byte)0xC3;	//Concatenated Key Command Code

  /**
   * Every trace call in the class sits behind an isLoggable check, so the hex and name conversions
   * for trace text run only when that level is on.
   */
  private static final Logger logger = Logger.getLogger("com.ibm.ims.db.opendb.dli");

	//Maximum value of various supported data types

  private static final byte SIGNED_SHORT_MAX[] = {127, (byte)255};
	/**
	 * Big-endian 0x7FFFFFFF, the largest 4-byte two's complement value. It serves as the LE or GT
	 * limit that separates non-negative from negative 4-byte binary-decimal values;
	 * SIGNED_SHORT_MAX does the same for 2 bytes.
	 */
	private static final byte SIGNED_INT_MAX[] = {127, (byte)255, (byte)255, (byte)255};
	/**
	 * The 8-byte counterpart, 0x7FFFFFFFFFFFFFFF, used for 8-byte binary-decimal fields.
	 */
	private static final byte SIGNED_LONG_MAX[] = {127, (byte)255, (byte)255, (byte)255,
		(byte)255, (byte)255, (byte)255, (byte)255};

  /**
   * Same bytes as SIGNED_INT_MAX: the highest 4-byte pattern with the top bit clear. The float
   * expansions use it with LE to cap values whose sign bit is clear, and with GT to select every
   * value whose sign bit is set.
   */
  private static final byte SIGNED_S390_FLOAT_MAX[] = {127, (byte)255, (byte)255, (byte)255};
	/**
	 * 8-byte counterpart of SIGNED_S390_FLOAT_MAX, used by the double expansions.
	 */
	private static final byte SIGNED_S390_DOUBLE_MAX[] = {127, (byte)255, (byte)255, (byte)255,
		(byte)255, (byte)255, (byte)255, (byte)255};


	/**
	 * Sign nibbles kept in the low half of a packed value's last byte. The expansion code tests
	 * the literals 0x0C and 0x0D directly.
	 */
	private static final byte PACKED_POS_NIBBLE = 0x0C;
	private static final byte PACKED_NEG_NIBBLE = 0x0D;

	// One packed decimal byte per digit 0-9 with sign nibble C (positive).

  private static final byte PACKED_POSITIVE[] = {0x0C, 0x1C, 0x2C, 0x3C, 0x4C, 0x5C, 0x6C, 0x7C,
		(byte)0x8C, (byte)0x9C};
	// One packed decimal byte per digit 0-9 with sign nibble D (negative).

  private static final byte PACKED_NEGATIVE[] = {0x0D, 0x1D, 0x2D, 0x3D, 0x4D, 0x5D, 0x6D, 0x7D,
		(byte)0x8D, (byte)0x9D};

	/**
	 * Zones kept in the high half of a zoned value's last byte, marking its sign. The expansion
	 * code tests the literals 0xC0 and 0xD0.
	 */
	private static final byte ZONED_POS_NIBBLE = (byte)0xC0;
	private static final byte ZONED_NEG_NIBBLE = (byte)0xD0;
	/**
	 * 0xCC lies above every ZONED_POSITIVE byte (0xC0 to 0xC9) and below every ZONED_NEGATIVE byte
	 * (0xD0 to 0xD9). The zoned expansions therefore use the literal 0xCC as the boundary between
	 * positive and negative last bytes; for example, 'LT 0xCC' follows a lower bound on a positive
	 * last digit.
	 */
	private static final byte ZONED_LTPOS_GTNEG = (byte)0xCC;
	// One zoned decimal byte per digit 0-9 with zone C (positive).

  private static final byte ZONED_POSITIVE[] = {(byte)0xC0, (byte)0xC1, (byte)0xC2, (byte)0xC3,
		(byte)0xC4, (byte)0xC5, (byte)0xC6, (byte)0xC7, (byte)0xC8, (byte)0xC9};
	// One zoned decimal byte per digit 0-9 with zone D (negative).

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
		// isLeafSSA is assigned before the marking below because markAllFieldsForRetrieval reads
		// it. For a leaf SSA every field entry lands in retrieveFields and the 0xC4 command code
		// is not added.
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

	/**
	 * Same as the two-argument constructor, except the extra flag decides whether the serializers
	 * run handleWhereClause. With false, qualifications are written exactly as they were added.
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

	@Override
	public Vector<Byte> getCommandCodes()
	{
		// Returns the live Vector, not a copy. Adding or removing entries through it bypasses the
		// code checks and retrieval bookkeeping in addCommandCode and removeCommandCode.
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
		// Live Vector, read directly by both serializers. Expansion works on clones of its
		// entries, but changes made through this reference still show up in the next build.
		return qualificationStatements;
	}

	/**
	 * Sets only the flag; retrieveFields and the 0xC4 command code stay as they are.
	 */
	public void markForRetrieval(boolean markedForRetrieval) {
		this.markedForRetrieval = markedForRetrieval;
	}


	@Override
	public Hashtable<String, FieldEntry> getRetrieveFields()
	{
		// Live table, keyed as described for retrieveFields.
		return retrieveFields;
	}

	/**
	 * True when there are no statements. In that case buildSSAInBytes ends the SSA with a single
	 * byte instead of a qualification list, unless a concatenated key is present.
	 */
	public boolean isUnqualified()
	{
		boolean value;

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
		// The trace records the object's hash code and the thread id, which ties interleaved trace
		// records to one SSA and one thread.
		if (logger.isLoggable(Level.FINEST) == true)
		{
			logger.entering(getClass().getName(), "addCommandCode(byte)", "commandCode: " +
					getStringRepresentation(commandCode));
			logger.finer("hc: " + Integer.toHexString(hashCode()) + " tid: " + Thread.currentThread().getId());
		}

		// Only ten codes pass; getStringRepresentation names them D, F, L, N, P, U, V, A, G and O.
		// The C and Q parts are not command codes here: they come from addConcatenatedKey and
		// addLockClass.
		if (commandCode != (byte)0xC4 && commandCode != (byte)0xC6 && commandCode != (byte)0xD3 &&
				commandCode != (byte)0xD5 && commandCode != (byte)0xD7 && commandCode != (byte)0xE4 &&
				commandCode != (byte)0xE5 && commandCode != (byte)0xC1 && commandCode != (byte)0xC7 &&
				commandCode != (byte)0xD6)
		{
			// Integer.toHexString sign-extends a negative byte, so (byte)0xC3 appears in the
			// message as FFFFFFC3.
			Object[] inserts = {Integer.toHexString(commandCode).toUpperCase()};
			throw new InvalidCommandCodeException(DLIErrorMessages.getIMSBundle().
					getString("INVALID_COMMAND_CODE", inserts));
		}

		// Vector.contains compares with equals, so any Byte holding the same value counts as
		// already present.
		Byte cc = new Byte(commandCode);

		// 0xC4 asks for all fields. On a non-leaf SSA it is added once and every field of the
		// segment is marked; on a leaf SSA the call changes no state at all.
		if (commandCode == (byte)0xC4)
		{
			if(!isLeafSSA)
			{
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
			// Duplicates are dropped, so a code added through these methods appears at most once
			// in the serialized SSA.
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

		// Unlike addCommandCode(0xC4), this only adds the code and leaves retrieveFields and
		// markedForRetrieval alone. The byte is autoboxed to Byte, so contains compares by value.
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

		// Vector.remove(Object) drops the first equal entry and does nothing when the code is
		// absent.
		commandCodes.remove(cc);

		// On a non-leaf SSA, removing 0xC4 also discards all retrieval marks, since that code is
		// what asks for the fields. On a leaf SSA the marks stay.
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

		if (lockClass != (byte)0xC1 && lockClass != (byte)0xC2 && lockClass != (byte)0xC3 &&
				lockClass != (byte)0xC4 && lockClass != (byte)0xC5 && lockClass != (byte)0xC6 &&
				lockClass != (byte)0xC7 && lockClass != (byte)0xC8 && lockClass != (byte)0xC9 &&
				lockClass != (byte)0xD1)
		{
			Object[] inserts = {Integer.toHexString(lockClass).toUpperCase()};
			throw new InvalidLockClassException(DLIErrorMessages.getIMSBundle().
					getString("INVALID_LOCK_CLASS", inserts));
		}

		// A new valid lock class replaces the previous one; an SSA holds only one.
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

		// Zero is the "none" marker that both serializers test for.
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

		// The 0xC4 check runs before clear() so that retrieval marks are dropped along with the
		// code. Unlike removeCommandCode, this check does not look at isLeafSSA, and the lock
		// class and concatenated key are left untouched.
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

		// After this the SSA is unqualified, and addInitialQualification is accepted again.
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
			// The segment lookup is the validation. A DLIException from it is rethrown as
			// FieldNotFoundException with the cause kept.
			fieldEntry = databaseSegment.getFieldEntry(fieldName);
		}
		catch (DLIException e)
		{
			Object[] inserts = {fieldName, segmentAliasName, e.toString()};
			FieldNotFoundException fe = new FieldNotFoundException(DLIErrorMessages.getIMSBundle().
					getString("FIELD_NOT_FOUND_WITH_ERROR", inserts), e);
			throw fe;
		}

		// Fields whose base is a secondary index field are rejected before any state changes.
		if (fieldEntry.getBaseField() instanceof SecondaryIndexDatabaseField)
		{
			Object[] inserts = {fieldName, segmentAliasName};
			DLIException e = new DLIException(DLIErrorMessages.getIMSBundle().
					getString("INVALID_RETRIEVE_FIELD", inserts));
			throw e;
		}

		if (enableRetrieval)
		{
			// A leaf SSA starts with every field marked. The first explicit mark clears that
			// default once, so only the named fields remain; it also resets markedForRetrieval,
			// which the next step sets again.
			if(isLeafSSA && !initialMarkDone)
			{
				markAllFieldsForRetrieval(false);
				initialMarkDone = true;
			}

			markedForRetrieval = true;
			// The key is the alias, a dot and the upper-cased field name, so "partno" and "PARTNO"
			// map to one entry. Marking the same field again only replaces the entry.
			retrieveFields.put(segmentAliasName + "." + fieldName.toUpperCase(), fieldEntry);

			//If the 'C4' cc has not been specified, specify it
			if(!isLeafSSA && !commandCodes.contains((byte)0xC4))
			{
				commandCodes.addElement((byte)0xC4);
			}
		}
		else
		{
			// The key is built the same way as when enabling; removing a field that was never
			// marked does nothing.
			retrieveFields.remove(segmentAliasName + "." +
					fieldName.toUpperCase());

			//If this ssa is not a leaf ssa, then delete the C4 cc if no more retrieve fields remain
			if (!isLeafSSA && retrieveFields.isEmpty() == true)
			{
				// When the last field of a non-leaf SSA is unmarked, dropping 0xC4 through
				// removeCommandCode also clears markedForRetrieval. A leaf SSA keeps the flag set
				// even with no fields left.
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

		// Disabling clears everything. For a non-leaf SSA, removeCommandCode then drops 0xC4 and
		// repeats the clearing, finding nothing left to clear.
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
			// Enabling adds every field entry of the segment without removing any, overwriting
			// existing keys. The keys use the base field name as returned, while
			// markFieldForRetrieval upper-cases its name.
			Collection<FieldEntry> fields = databaseSegment.getFieldEntries();
			Iterator<FieldEntry> iter = fields.iterator();
			FieldEntry entry = null;

			while (iter.hasNext())
			{
				entry = iter.next();
				retrieveFields.put(segmentAliasName + "." +
						entry.getBaseField().getName(), entry);
			}

			// markedForRetrieval is set here only when 0xC4 was missing. For a leaf SSA the flag
			// is left as the constructor or caller set it.
			if (!isLeafSSA)
			{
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
			// objectToHexString traces the hex of each character of value.toString(), not the
			// field's encoded bytes.
			parms[2] = "value: " + objectToHexString(value);
			logger.entering(getClass().getName(), "addInitialQualification(String,short,Object)", parms);
			logger.finer("hc: " + Integer.toHexString(hashCode()) + " tid: " + Thread.currentThread().getId());
		}

		// Only one initial qualification is allowed. Once any statement exists, the caller must
		// use appendQualification or clear the list first.
		if(!qualificationStatements.isEmpty())
		{
			throw new InvalidQualificationException(
					DLIErrorMessages.getIMSBundle().getString("SECOND_INITIAL_QUAL_ADDED"));
		}

		// If the QualificationStatement constructor throws, nothing is added, because the add
		// follows the construction.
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
			// A PreparedValue may be null or may hold no value yet; the trace falls back to its
			// toString, or to "null", instead of failing.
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
				value, this);
		qualificationStatements.addElement(qualification);

		if (logger.isLoggable(Level.FINER) == true)
			logger.exiting(getClass().getName(), "addInitialQualification(String,short,PreparedValue)");
	}

	@Override
	public void appendQualification(byte booleanOp, String fieldName, short relationalOp, Object value)
		throws InvalidQualificationException, FieldNotFoundException
	{
		if(logger.isLoggable(Level.FINER))
		{
			Object [] parms = new Object[4];

			parms[0] = "booleanOperator: " + getStringRepresentation(booleanOp);
			parms[1] = "filedName: " + fieldName;
			parms[2] = "relationalOp: " + getRelationalOpString(relationalOp);
			parms[3] = "value: " + objectToHexString(value);

			logger.entering(getClass().getName(), "appendQualification(byte,String,short,Object)",parms);
			logger.finer("hc: " + Integer.toHexString(hashCode()) + " tid: " + Thread.currentThread().getId());
		}

		//must already have an unqualified search arg
		if (qualificationStatements.isEmpty())
		{
			// Without an initial qualification there is nothing for the boolean operator to join,
			// so the call is rejected.
			throw new InvalidQualificationException(DLIErrorMessages.getIMSBundle().getString("INITIAL_QUAL_NOT_ADDED"));
		}
		// The stored booleanOp is what splitClause reads later: 78 ('+', OR) starts a new
		// alternative, and 80 ('&', AND) stays in the current group.
		QualificationStatement qualification = new QualificationStatement(booleanOp,fieldName,relationalOp,value,this);
		qualificationStatements.addElement(qualification);

		if(logger.isLoggable(Level.FINER))
		{
			logger.exiting(getClass().getName(), "appendQualification(byte,String,short,Object)");
		}
	}

	/**
	 * Same checks as appendQualification(byte, String, short, Object), but the statement's
	 * constructor receives an extra false argument. The trace entries reuse the
	 * appendQualification name.
	 */
	public void appendQualificationForSpecialSSA(byte booleanOp, String fieldName, short relationalOp, Object value)
			throws InvalidQualificationException, FieldNotFoundException
		{
			if(logger.isLoggable(Level.FINER))
			{
				Object [] parms = new Object[4];

				parms[0] = "booleanOperator: " + getStringRepresentation(booleanOp);
				parms[1] = "filedName: " + fieldName;
				parms[2] = "relationalOp: " + getRelationalOpString(relationalOp);
				parms[3] = "value: " + objectToHexString(value);

				logger.entering(getClass().getName(), "appendQualification(byte,String,short,Object)",parms);
				logger.finer("hc: " + Integer.toHexString(hashCode()) + " tid: " + Thread.currentThread().getId());
			}

			//must already have an unqualified search arg
			if (qualificationStatements.isEmpty())
			{
				throw new InvalidQualificationException(DLIErrorMessages.getIMSBundle().getString("INITIAL_QUAL_NOT_ADDED"));
			}
			QualificationStatement qualification = new QualificationStatement(booleanOp,fieldName,relationalOp,value,this, false);
			qualificationStatements.addElement(qualification);

			if(logger.isLoggable(Level.FINER))
			{
				logger.exiting(getClass().getName(), "appendQualification(byte,String,short,Object)");
			}
		}

	@Override
	public void appendQualification(byte booleanOp, String fieldName, short relationalOp, PreparedValue value)
				throws InvalidQualificationException, FieldNotFoundException
			{
				if(logger.isLoggable(Level.FINER))
				{
					Object [] parms = new Object[4];

					parms[0] = "booleanOperator: " + getStringRepresentation(booleanOp);
					parms[1] = "fieldName: " + fieldName;
					parms[2] = "relationalOp: " + getRelationalOpString(relationalOp);
					if(value != null)
					{
						if(value.getValue() != null)
						{
							parms[3] = "value: " + value.getValue().toString();
						}
						else
						{
							parms[3] = "value: " + value.toString();
						}
					}
					else
					{
						parms[3] = "value: null";
					}

					logger.entering(getClass().getName(), "appendQualification(byte,String,short,PreparedValue)",parms);
					logger.finer("hc: " + Integer.toHexString(hashCode()) + " tid: " + Thread.currentThread().getId());
				}

				//must already have an unqualified search arg
				if (qualificationStatements.isEmpty())
				{
					throw new InvalidQualificationException(DLIErrorMessages.getIMSBundle().getString("INITIAL_QUAL_NOT_ADDED"));
				}
				// PreparedValue counterpart of the Object form, with the same precondition and the
				// same position in the list.
				QualificationStatement qualification = new QualificationStatement(booleanOp,fieldName,relationalOp,value,this);
				qualificationStatements.addElement(qualification);

				if(logger.isLoggable(Level.FINER))
				{
					logger.exiting(getClass().getName(), "appendQualification(byte,String,short,PreparedValue)");
				}
			}

	@Override
	public byte[] buildSSAInBytes() throws SSAConversionException
	{
		if(logger.isLoggable(Level.FINEST))
		{
			logger.entering(getClass().getName(), "buildSSAInBytes()");
			logger.finer("hc: " + Integer.toHexString(hashCode()) + " tid: " + Thread.currentThread().getId());
		}

		byte [] result = null;
		try
		{
			// DataOutputStream keeps no buffer of its own, so bytes written through dos and
			// through bos land in bos in call order. That is why the code can mix the two freely.
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(bos);

			// Local flag that shadows the commandCodes field. It records whether the separator
			// byte has been written, so the lock class and concatenated key parts do not write it
			// twice; this.commandCodes below is the Vector.
			boolean commandCodes = false;
			// Pads with spaces to eight characters; "PART" becomes "PART" plus four spaces. A
			// longer name is kept whole, because stringPad appends nothing in that case.
			String segmentName = stringPad(segmentIMSName,8,' ');
			// The segment name is the only text converted with Cp1047. The marker characters below
			// are written as the raw low bytes of Java chars.
			byte [] segmentNameArray = segmentName.getBytes("Cp1047");
			dos.write(segmentNameArray,0,segmentNameArray.length);

			if (!this.commandCodes.isEmpty())
			{
				commandCodes = true;
				// DataOutputStream.write(int) writes the low byte of the char, 0x5C. toString
				// writes '*' at this same spot, in front of the command code bytes.
				dos.write('\\');
				Enumeration<Byte> enumer = this.commandCodes.elements();
				Byte cc = null;
				while (enumer.hasMoreElements())
				{
					cc = enumer.nextElement();
					byte ccb = cc.byteValue();
					// Command code bytes follow the separator directly, in insertion order, with
					// no delimiter between them.
					bos.write(ccb);
				}
			}
			// A lock class is written as 0xD8 followed by the class byte, sharing the single
			// separator with any command codes.
			if (this.lockClass != (byte)0)
			{
				if (commandCodes == false)
				{
					dos.write('\\');
					commandCodes = true;
				}
				bos.write((byte)0xD8);
				bos.write(this.lockClass);
			}

			// The key part writes its own separator only when neither command codes nor a lock
			// class wrote one. It consists of 0xC3, then 'M', the raw key bytes and ']'. The local
			// flag is not updated here because nothing later reads it.
			if (haveCommandCodeC)
			{
				if (commandCodes == false)
				{
					dos.write('\\');
				}

				bos.write((byte)0xC3);
				bos.write('M');
				// OutputStream.write(byte[]) throws NullPointerException for a null key; the catch
				// below turns it into an SSAConversionException.
				bos.write(concatenatedKey);
				bos.write(']');
			}

			// numQuals counts the statements actually written, after expansion when
			// generateSSADataTypeLogic is on.
			int numQuals = 0;
			if (!qualificationStatements.isEmpty())
			{
				//Do this check for command code C which does not allow any qualified SSAs.
				if (this.haveCommandCodeC)
				{
					SSAConversionException e = new SSAConversionException(DLIErrorMessages.getIMSBundle().getString("COMMAND_CODE_C_WITH_QUALS"));

					if(logger.isLoggable(Level.FINER))
					{
						logger.throwing(getClass().getName(), "buildSSAInBytes()", e);
					}

					throw e;
				}

				// 'M' opens the qualification list at the spot where toString appends '(', and ']'
				// closes it.
				bos.write('M');
				if (generateSSADataTypeLogic == true)
				{
					// handleWhereClause and buildQualificationStatement assign booleanOp and
					// relationalOp on the statements they receive. Working on clones keeps the
					// stored list as the caller built it, so the same SSA can be serialized again
					// with the same result.
					QualificationStatement [] ssaStatements = new QualificationStatement[qualificationStatements.size()];
					for (int i = 0; i < qualificationStatements.size(); i++)
					{
						ssaStatements[i] = (QualificationStatement) qualificationStatements.get(i).clone();
					}

					// Each array is one AND group, and consecutive groups are joined by OR.
					Vector<QualificationStatement[]> finishedWhereClause = handleWhereClause(ssaStatements);
					for (int j = 0; j < finishedWhereClause.size(); j++)
					{
						QualificationStatement [] ssaQuals = finishedWhereClause.get(j);
						numQuals += ssaQuals.length;

						//set booleans on clause
						if (ssaQuals.length > 0)
						{
							// The first group's first statement gets 0, so the list does not begin
							// with an operator; each later group's first statement gets 'N' (78,
							// OR). Setting the operator and writing that group's bytes in the same
							// iteration matters: crossProduct puts one statement object at the
							// head of several groups, so a later assignment would otherwise
							// overwrite this one before it was written.
							if (j == 0)
							{
								ssaQuals[0].booleanOp = (byte)0;
							}
							else
							{
								ssaQuals[0].booleanOp = (byte)'N';
							}
						}

						for (QualificationStatement eachSSAQual : ssaQuals)
						{
							byte [] ssaAsBytes = eachSSAQual.buildQualificationStatementInBytes();
							bos.write(ssaAsBytes, 0, ssaAsBytes.length);
						}
					}
				}
				else
				{
					// Without data type logic, the stored statements are written as they are,
					// including the first statement's empty operator and each appended operator.
					for (QualificationStatement ssaQual : qualificationStatements)
					{
						numQuals++;

						byte [] ssaAsBytes = ssaQual.buildQualificationStatementInBytes();
						bos.write(ssaAsBytes, 0, ssaAsBytes.length);
					}
				}
				bos.write(']');
			}
			else if (!haveCommandCodeC)
			{
				// An unqualified SSA without a concatenated key ends with the single byte of '@'
				// (0x40); toString appends a space at this spot.
				bos.write('@');
			}

			result = bos.toByteArray();
			// Both limits are checked after the whole SSA is built. They throw RuntimeException,
			// but the catch below takes every Exception, so callers receive an
			// SSAConversionException wrapping it.
			if (numQuals > MAX_QUALS_ALLOWED)
			{
				Object [] inserts = {MAX_QUALS_ALLOWED,numQuals};
				RuntimeException e = new RuntimeException(DLIErrorMessages.getIMSBundle().getString("SSA_QUALS_ALLOWED_EXCEEDED",inserts));

				if(logger.isLoggable(Level.FINER))
				{
					logger.throwing(getClass().getName(), "buildSSAInBytes()", e);
				}

				throw e;
			}
			if (result.length > MAX_SSA_BYTE_LENGTH)
			{
				Object [] inserts = {MAX_SSA_BYTE_LENGTH,result.length};
				RuntimeException e = new RuntimeException(DLIErrorMessages.getIMSBundle().getString("SSA_BYTE_LENGTH_EXCEEDED",inserts));

				if(logger.isLoggable(Level.FINER))
				{
					logger.throwing(getClass().getName(), "buildSSAInBytes()", e);
				}

				throw e;
			}
		} //try
		catch (Exception e)
		{
			// Any failure, whether an unsupported encoding, a failed expansion or one of the two
			// limit checks, is reported with the segment alias and the cause's text.
			Object [] inserts = {segmentAliasName,e.toString()};
			SSAConversionException se = new SSAConversionException(DLIErrorMessages.getIMSBundle().getString("SSA_CONVERSION_ERROR",inserts), e);
			throw se;
		}
		if(logger.isLoggable(Level.FINEST))
		{
			logger.exiting(getClass().getName(), "buildSSAInBytes()", bytesToHexString(result));
		}

		return result;
	}
  
	public Vector<QualificationStatement[]>  handleWhereClause(QualificationStatement[] qualificationStatements) throws Exception
	{
		if(logger.isLoggable(Level.FINEST))
		{
			logger.entering(getClass().getName(), "handleWhereClause(QualificationStatement[])","qualificationStatements: " + qualificationStatements);
			logger.finer("hc: " + Integer.toHexString(hashCode()) + " tid: " + Thread.currentThread().getId());
		}

		/* The qualifications are handled in these steps:
		 * -Split the qualification array into independent clauses.
		 * -Within each independent clause, gather the range qualifications on the same field
		 *  into one bounded qualification.
		 * -Expand each qualification and split the result into clauses again.
		 * -Combine the expanded qualifications of each independent clause by a cross product.
		 */
		Vector<Vector<QualificationStatement>> independentClauses = splitClause(qualificationStatements);

		// splitClause sets 'P' (80) on the statement that starts each later clause, so the copies
		// passed in are changed. The serializers later reset the first operator of every group
		// anyway.
		Vector<Vector<QualificationStatement>> boundedIndependentClauses = new Vector<Vector<QualificationStatement>>();
		for (Vector<QualificationStatement> independentClause : independentClauses)
		{
			Vector<QualificationStatement> boundedIndependentClause = new Vector<QualificationStatement>();
			// The clause is consumed from the front: each pass takes the head and removes any
			// later range statements on the same field, so every statement is placed exactly once.
			while (!independentClause.isEmpty()) //check the remaining quals for bounded range needs
			{
				QualificationStatement ssaQual = independentClause.get(0);
				independentClause.remove(0);
				BoundedQualificationStatement boundedSSAQual = null;
				String fieldName = ssaQual.getFieldName(); 

				//only the range operators GE, GT, LE and LT can form a bounded range
				boolean enterLoop = (fieldName != null) && ((ssaQual.relationalOp == -14395) || (ssaQual.relationalOp == -14365) || (ssaQual.relationalOp == -11323) || (ssaQual.relationalOp == -11293));
				boolean useBounded = false;
				// The bounded statement is built from the head right away but used only if another
				// range statement on the same field turns up; with no partner, the head goes in
				// unchanged. For "A GE 5 & B EQ 1 & A LT 9" the result is a bounded statement made
				// from A GE 5 with A LT 9 added, followed by B EQ 1.
				if (enterLoop) //need a bounded qual
				{
					boundedSSAQual = new BoundedQualificationStatement(ssaQual, this);
				}

				// Scans from the end so that remove(i) only shifts entries already scanned. Every
				// further GE, GT, LE or LT on the same field goes into the same bounded statement,
				// which decides how to combine them.
				for (int i = independentClause.size() - 1; i >= 0 && enterLoop; i--)//collect the other range quals on the same field
				{
					QualificationStatement currQual = independentClause.get(i);
					short relOp = currQual.getRelationalOp();

					//need another bounding qual
					if ((currQual.getFieldName().equals(fieldName)) && ((relOp == -14395) || (relOp == -14365) || (relOp == -11323) || (relOp == -11293)))
					{
						// Field names are compared with equals, so the match here is
						// case-sensitive.
						useBounded = true;
						boundedSSAQual.addQualificationStatement(independentClause.get(i));
						independentClause.remove(i);
					}
				}

				if (useBounded)
				{
					boundedIndependentClause.add(boundedSSAQual);
				}
				else //bounded logic not used, add the qual as it is
				{
					boundedIndependentClause.add(ssaQual);
				}
			}

			boundedIndependentClauses.add(boundedIndependentClause);
		}

		// Nesting, from the outside in: independent clauses, then each statement of a clause, then
		// that statement's OR alternatives, each of which is an AND list.
		Vector<Vector<Vector<Vector<QualificationStatement>>>> preCrossProductQuals = new Vector<Vector<Vector<Vector<QualificationStatement>>>>();
		//expand each qual and split the result into clauses
		for (Vector<QualificationStatement> independentClause : boundedIndependentClauses)
		{
			Vector<Vector<Vector<QualificationStatement>>> builtIndependentClause = new Vector<Vector<Vector<QualificationStatement>>>();
			for (QualificationStatement ssaQual : independentClause)
			{
				// Expansion assigns operators on the statement it receives and on that statement's
				// bounds, so it gets a clone. In the returned array, a 78 ('+') operator marks the
				// start of each OR alternative.
				QualificationStatement [] builtSSAQual = buildQualificationStatement((QualificationStatement)ssaQual.clone() );

				// Turns one statement's expansion into its alternatives; for example, [x, &y, +z]
				// becomes [[x, y], [z]], with z's operator rewritten to 80.
				Vector<Vector<QualificationStatement>> splitQuals = splitClause(builtSSAQual);

				builtIndependentClause.add(splitQuals);
			}

			preCrossProductQuals.add(builtIndependentClause);
		}

		Vector<QualificationStatement[]> joinedClauses = new Vector<QualificationStatement[]>();

		for (Vector<Vector<Vector<QualificationStatement>>> independentClause : preCrossProductQuals)
		{
			// Each clause here holds at least one statement's expansion, because splitClause
			// starts a clause only with a statement and both serializers call this method only
			// with a non-empty list. The fold multiplies alternatives: 2 for the first statement
			// and 3 for the second give 6 AND groups, each a first-statement alternative followed
			// by a second-statement one.
			Vector<Vector<QualificationStatement>> mergeClause = independentClause.get(0);

			for (int i = 1; i < independentClause.size(); i++) 
			{
				Vector<Vector<QualificationStatement>> clause2 = independentClause.get(i);

				mergeClause = crossProduct(mergeClause, clause2);
			}

			// Groups are flattened in clause order, so every group from the first independent
			// clause comes before those of the next. The serializers join all of them with OR.
			for (Vector<QualificationStatement> ssaQuals : mergeClause)
			{
				QualificationStatement [] qualsArr = new QualificationStatement[ssaQuals.size()];
				ssaQuals.toArray(qualsArr);
				joinedClauses.add(qualsArr);
			}
		}

		if(logger.isLoggable(Level.FINEST))
		{
			logger.exiting(getClass().getName(), "handleWhereClause(QualificationStatement[])", joinedClauses);
		}

		return joinedClauses;
	}

	public Vector<Vector<QualificationStatement>> crossProduct(Vector<Vector<QualificationStatement>> clause1, Vector<Vector<QualificationStatement>> clause2)
	{
		if(logger.isLoggable(Level.FINEST))
		{
			Object [] parms = {"clause1: " + clause1, " clause2: " + clause2};

			logger.entering(getClass().getName(), "joinClauses(Vector<Vector<QualificationStatement>>, Vector<Vector<QualificationStatement>>)",parms);
			logger.finer("hc: " + Integer.toHexString(hashCode()) + " tid: " + Thread.currentThread().getId());
		}

		Vector<Vector<QualificationStatement>> result = new Vector<Vector<QualificationStatement>>();

		// Null inputs are tolerated: two nulls give an empty result, and one null returns the
		// other list itself rather than a copy.
		if ((clause1 == null) &&  (clause2 == null))
		{
			return new Vector<Vector<QualificationStatement>>();
		}

		if (clause1 == null)
		{
			return clause2;
		}

		if (clause2 == null)
		{
			return clause1;
		}

		// Produces |clause1| × |clause2| groups, each made of a subClause1 followed by a
		// subClause2. The statement objects are shared, not copied, so one object appears in
		// several groups. The head of each subClause1 gets 'N' (78, OR) because it starts a group
		// in the output.
		for (Vector<QualificationStatement> subClause1 : clause1)
		{
			//mark the first qual of each joined clause
			QualificationStatement qs = subClause1.get(0);
			qs.booleanOp = (byte)'N';
			for (Vector<QualificationStatement> subClause2 : clause2)
			{
				Vector<QualificationStatement> joinedQuals = new Vector<QualificationStatement>();

				for (QualificationStatement ssaQual1 : subClause1) 
				{
					joinedQuals.add(ssaQual1);
				}
				for (QualificationStatement ssaQual2 : subClause2)
				{
					joinedQuals.add(ssaQual2);
				}
				result.add(joinedQuals);
			}
		}

		if(logger.isLoggable(Level.FINEST))
		{
			logger.exiting(getClass().getName(), "joinClauses(Vector<Vector<QualificationStatement>>, Vector<Vector<QualificationStatement>>)");
		}

		return result;
	}

	public Vector<Vector<QualificationStatement>> splitClause(QualificationStatement [] clause)
	{
		if(logger.isLoggable(Level.FINEST))
		{
			logger.entering(getClass().getName(), "splitClause(QualificationStatement[])", "clause: " + clause);
			logger.finer("hc: " + Integer.toHexString(hashCode()) + " tid: " + Thread.currentThread().getId());
		}

		Vector<Vector<QualificationStatement>> independentClauses = new Vector<Vector<QualificationStatement>>();
		Vector<QualificationStatement> independentClause = new Vector<QualificationStatement>();

		// iterationCount only stops the very first statement from opening a second, empty clause.
		int iterationCount = 0;
		for (QualificationStatement ssaQual : clause)
		{
			// A statement whose operator is 'N' (78, OR) starts a new clause, and its operator is
			// changed to 'P' (80, AND) on the passed object. For [a(0), b(80), c(78), d(80)] the
			// result is [[a, b], [c, d]] with c now at 80. Any other operator value keeps the
			// statement in the current clause.
			if (ssaQual.getBooleanOp() == 'N')
			{
				if (iterationCount > 0)
				{
					ssaQual.booleanOp = (byte)'P';
					independentClauses.add(independentClause);
					independentClause = new Vector<QualificationStatement>();
				}
			}
			independentClause.add(ssaQual);
			iterationCount++;
		}
		// The last clause is always added, so an empty array yields one empty clause.
		independentClauses.add(independentClause);

		if(logger.isLoggable(Level.FINEST))
		{
			logger.exiting(getClass().getName(), "splitClause(QualificationStatement[])");
		}

		return independentClauses;
	}

	/*
	 * Boolean operators are EBCDIC characters: 78 is '+' (OR), 80 is '&' (AND).
	 * Relational operators are two EBCDIC characters: -14888 "EQ", -14395 "GE",
	 * -14365 "GT", -11323 "LE", -11293 "LT".
	 */
	public QualificationStatement[] buildQualificationStatement(
			BoundedQualificationStatement ssaQual) throws Exception {
		// Expands a range bounded on both sides of one field. The two-sided branches choose
		// statements by the field's converter and the signs of the bounds, and mark each OR
		// alternative by giving its first statement 78 and the rest 80; handleWhereClause then
		// splits at those 78s.
		if (logger.isLoggable(Level.FINEST)) {
			logger.entering(this.getClass().getName(),
					"buildQualificationStatement(BoundedQualificationStatement)",
					"ssaQual: " + ssaQual);
			logger.finer("hc: " + Integer.toHexString(this.hashCode())
				+ " tid: " + Thread.currentThread().getId());
		}

		ArrayList<QualificationStatement> ssaData = new ArrayList<QualificationStatement>();

		DatabaseField qualField = ssaQual.getDatabaseField();

		TypeConverter typeConverter = qualField.getTypeConverter();

		QualificationStatement loQual = ssaQual.getLoQualificationStatement();
		QualificationStatement hiQual = ssaQual.getHiQualificationStatement();

		// Handle partially specified bounded fields as unbounded fields.
		if ((loQual == null) && (hiQual != null)) {
			return buildQualificationStatement(hiQual);
		}
		else if ((loQual != null) && (hiQual == null)) {
			return buildQualificationStatement(loQual);
		}

		// Bounded on both sides.
		loQual.booleanOp = 78;
		hiQual.booleanOp = 80;

		// The byte, short, int and long branches share one pattern. With lo <= hi, both bounds
		// non-negative or both negative give the single group "lo AND hi". A negative lo with a
		// non-negative hi sets hi's operator to 78, giving two alternatives. Read as unsigned
		// bytes, a range from -3 to 5 then covers 0xFD to 0xFF through the first alternative and
		// 0x00 to 0x05 through the second.
		if (typeConverter instanceof ByteConverter) {
			byte loValue = ((Byte) typeConverter.readObject(loQual.getValue(),
					0, 1, Byte.class, null)).byteValue();
			byte hiValue = ((Byte) typeConverter.readObject(hiQual.getValue(),
					0, 1, Byte.class, null)).byteValue();

			// hiValue - loValue is computed after promotion to int, so it cannot overflow for
			// bytes or shorts. The int and long branches compare directly because a subtraction
			// there could wrap.
			if (hiValue - loValue >= 0) {
				// low <= high
				if (loValue >= 0) {
					// low ... high + positive + increasing
					ssaData.add(loQual);
					ssaData.add(hiQual);
				}
				else if (hiValue >= 0) {
					// negative ... positive + increasing
					ssaData.add(loQual);
					hiQual.booleanOp = 78;
					ssaData.add(hiQual);
				}
				else {
					// negative + increasing
					ssaData.add(loQual);
					ssaData.add(hiQual);
				}
			}
			else {
				// reversed range
				loQual.relationalOp = (short) 0xC5D8; // "EQ"
				// A reversed range turns both bounds into EQ joined by AND, so the group matches
				// only a value equal to both, and none when lo > hi.
				ssaData.add(loQual);

				hiQual.relationalOp = (short) 0xC5D8; // "EQ"
				ssaData.add(hiQual);
			}
		}
		else if (typeConverter instanceof ShortConverter) {
			short loValue = ((Short) typeConverter.readObject(
					loQual.getValue(), 0, 2, Short.class, null)).shortValue();
			short hiValue = ((Short) typeConverter.readObject(
					hiQual.getValue(), 0, 2, Short.class, null)).shortValue();

			if (hiValue - loValue >= 0) {
				// low <= high
				if (loValue >= 0) {
					// low ... high + positive + increasing
					ssaData.add(loQual);
					ssaData.add(hiQual);
				}
				else if (hiValue >= 0) {
					// negative ... positive + increasing
					ssaData.add(loQual);
					hiQual.booleanOp = 78;
					ssaData.add(hiQual);
				}
				else {
					// negative + increasing
					ssaData.add(loQual);
					ssaData.add(hiQual);
				}
			}
			else {
				// reversed range
				loQual.relationalOp = (short) 0xC5D8; // "EQ"
				ssaData.add(loQual);

				hiQual.relationalOp = (short) 0xC5D8; // "EQ"
				ssaData.add(hiQual);
			}
		}
		else if (typeConverter instanceof IntegerConverter) {
			int loValue = ((Integer) typeConverter.readObject(loQual.getValue(),
					0, 4, Integer.class, null)).intValue();
			int hiValue = ((Integer) typeConverter.readObject(hiQual.getValue(),
					0, 4, Integer.class, null)).intValue();

			if (hiValue >= loValue) {
				// low <= high
				if (loValue >= 0) {
					// low ... high + positive + increasing
					ssaData.add(loQual);
					ssaData.add(hiQual);
				}
				else if (hiValue >= 0) {
					// negative ... positive + increasing
					ssaData.add(loQual);
					hiQual.booleanOp = 78;
					ssaData.add(hiQual);
				}
				else {
					// negative + increasing
					ssaData.add(loQual);
					ssaData.add(hiQual);
				}
			}
			else {
				// reversed range
				loQual.relationalOp = (short) 0xC5D8; // "EQ"
				ssaData.add(loQual);

				hiQual.relationalOp = (short) 0xC5D8; // "EQ"
				ssaData.add(hiQual);
			}
		}
		else if (typeConverter instanceof LongConverter) {
			long loValue = ((Long) typeConverter.readObject(loQual.getValue(), 0,
					8, Long.class, null)).longValue();
			long hiValue = ((Long) typeConverter.readObject(hiQual.getValue(), 0,
					8, Long.class, null)).longValue();

			if (hiValue >= loValue) {
				// low <= high
				if (loValue >= 0) {
					// low ... high + positive + increasing
					ssaData.add(loQual);
					ssaData.add(hiQual);
				}
				else if (hiValue >= 0) {
					// negative ... positive + increasing
					ssaData.add(loQual);
					hiQual.booleanOp = 78;
					ssaData.add(hiQual);
				}
				else {
					// negative + increasing
					ssaData.add(loQual);
					ssaData.add(hiQual);
				}
			}
			else {
				// reversed range
				loQual.relationalOp = (short) 0xC5D8; // "EQ"
				ssaData.add(loQual);

				hiQual.relationalOp = (short) 0xC5D8; // "EQ"
				ssaData.add(hiQual);
			}
		}
		else if (typeConverter instanceof FloatConverter) {
			float loValue = ((Float) typeConverter.readObject(loQual.getValue(),
					0, 4, Float.class, null)).floatValue();
			float hiValue = ((Float) typeConverter.readObject(hiQual.getValue(),
					0, 4, Float.class, null)).floatValue();

			// Float.compare orders -0.0 below 0.0, so lo = 0.0 with hi = -0.0 takes the
			// reversed-range branch.
			if (Float.compare(hiValue, loValue) >= 0) {
				// low <= high
				if (loValue >= 0.0f) {
					// low ... high + positive + increasing
					ssaData.add(loQual);
					ssaData.add(hiQual);
				}
				else if (hiValue >= 0.0f) {
					// negative ... positive + increasing
					if (loQual.getRelationalOp() == -14395) {
						// For a negative lo, GE becomes LE, and any other operator becomes LT.
						// This matches a sign-magnitude layout, in which the bytes of negative
						// values grow as the value falls.
						loQual.relationalOp = -11323;
					} else {
						loQual.relationalOp = -11293;
					}
					ssaData.add(loQual);

					// A GE statement on the int 0x8000 is joined by AND to the flipped lo. hi then
					// gets 78 and forms a second alternative of its own.
					QualificationStatement ge0 = new QualificationStatement(
						(byte) 80,
						loQual.getFieldName(),
						(short) -14395, 0x8000,
						this);
					ssaData.add(ge0);

					hiQual.booleanOp = 78;
					ssaData.add(hiQual);
				}
				else {
					// negative + increasing
					if (loQual.getRelationalOp() == -14395) {
						// Both bounds negative: lo flips as above, hi flips LE to GE and anything
						// else to GT, and both stay in one AND group. A range from -5.0 to -2.0
						// becomes "LE -5.0 AND GE -2.0" on the stored bytes.
						loQual.relationalOp = -11323;
					} else {
						loQual.relationalOp = -11293;
					}
					ssaData.add(loQual);

					hiQual.booleanOp = 80;
					if (hiQual.getRelationalOp() == -11323) {
						hiQual.relationalOp = -14395;
					} else {
						hiQual.relationalOp = -14365;
					}

					ssaData.add(hiQual);
				}
			}
			else {
				// reversed range
				loQual.relationalOp = (short) 0xC5D8; // "EQ"
				ssaData.add(loQual);

				hiQual.relationalOp = (short) 0xC5D8; // "EQ"
				ssaData.add(hiQual);
			}
		}
		else if (typeConverter instanceof DoubleConverter) {
			double loValue = ((Double) typeConverter.readObject(loQual.getValue(),
					0, 8, Double.class, null)).doubleValue();
			double hiValue = ((Double) typeConverter.readObject(hiQual.getValue(),
					0, 8, Double.class, null)).doubleValue();

			// Same logic as the float branch, for 8-byte doubles with Double.compare.
			if (Double.compare(hiValue, loValue) >= 0) {
				// low <= high
				if (loValue >= 0.0) {
					// low ... high + positive + increasing
					ssaData.add(loQual);
					ssaData.add(hiQual);
				}
				else if (hiValue >= 0.0) {
					// negative ... positive + increasing
					if (loQual.getRelationalOp() == -14395) {
						loQual.relationalOp = -11323;
					} else {
						loQual.relationalOp = -11293;
					}
					ssaData.add(loQual);

					QualificationStatement ge0 = new QualificationStatement(
						(byte) 80,
						loQual.getFieldName(),
						(short) -14395, 0x8000,
						this);
					ssaData.add(ge0);

					hiQual.booleanOp = 78;
					ssaData.add(hiQual);
				}
				else {
					// negative + increasing
					if (loQual.getRelationalOp() == -14395) {
						loQual.relationalOp = -11323;
					} else {
						loQual.relationalOp = -11293;
					}
					ssaData.add(loQual);

					hiQual.booleanOp = 80;
					if (hiQual.getRelationalOp() == -11323) {
						hiQual.relationalOp = -14395;
					} else {
						hiQual.relationalOp = -14365;
					}

					ssaData.add(hiQual);
				}
			}
			else {
				// reversed range
				loQual.relationalOp = (short) 0xC5D8; // "EQ"
				ssaData.add(loQual);

				hiQual.relationalOp = (short) 0xC5D8; // "EQ"
				ssaData.add(hiQual);
			}
		}
		else if (typeConverter instanceof BytesConverter
			&& ((BytesConverter) typeConverter).isBinaryDecimal() && ((BytesConverter) typeConverter).isSigned()) { // 2's complement
			// For signed binary-decimal fields the field length picks the width: 2, 4 and 8 bytes
			// are read as Short, Integer and Long and handled as in the binary branches. Any other
			// length adds no statement, so the returned array is empty.
			int length = qualField.getLength();

			if (length == 2) {
				short loValue = ((Short) typeConverter.readObject(loQual.getValue(), 0, 2, Short.class, null)).shortValue();
				short hiValue = ((Short) typeConverter.readObject(hiQual.getValue(), 0, 2, Short.class, null)).shortValue();
				loQual.booleanOp = 78;
				hiQual.booleanOp = 80;

				if (hiValue - loValue >= 0) {
					// low <= high
					if (loValue >= 0) {
						// low ... high + positive + increasing
						ssaData.add(loQual);
						ssaData.add(hiQual);
					}
					else if (hiValue >= 0) {
						// negative ... positive + increasing
						ssaData.add(loQual);
						hiQual.booleanOp = 78;
						ssaData.add(hiQual);
					}
					else {
						// negative + increasing
						ssaData.add(loQual);
						ssaData.add(hiQual);
					}
				}
				else {
					// reversed range
					loQual.relationalOp = (short) 0xC5D8; // "EQ"
					ssaData.add(loQual);

					hiQual.relationalOp = (short) 0xC5D8; // "EQ"
					ssaData.add(hiQual);
				}
			}

			else if (length == 4) {
				int loValue = ((Integer) typeConverter.readObject(loQual.getValue(), 0, 4, Integer.class, null)).intValue();
				int hiValue = ((Integer) typeConverter.readObject(hiQual.getValue(), 0, 4, Integer.class, null)).intValue();
				loQual.booleanOp = 78;
				hiQual.booleanOp = 80;

				if (hiValue >= loValue) {
					// low <= high
					if (loValue >= 0) {
						// low ... high + positive + increasing
						ssaData.add(loQual);
						ssaData.add(hiQual);
					}
					else if (hiValue >= 0) {
						// negative ... positive + increasing
						ssaData.add(loQual);
						hiQual.booleanOp = 78;
						ssaData.add(hiQual);
					}
					else {
						// negative + increasing
						ssaData.add(loQual);
						ssaData.add(hiQual);
					}
				}
				else {
					// reversed range
					loQual.relationalOp = (short) 0xC5D8; // "EQ"
					ssaData.add(loQual);

					hiQual.relationalOp = (short) 0xC5D8; // "EQ"
					ssaData.add(hiQual);
				}
			}
			else if (length == 8) {
				long loValue = ((Long) typeConverter.readObject(loQual.getValue(), 0, 8, Long.class, null)).longValue();
				long hiValue = ((Long) typeConverter.readObject(hiQual.getValue(), 0, 8, Long.class, null)).longValue();

				if (hiValue >= loValue) {
					// low <= high
					if (loValue >= 0) {
						// low ... high + positive + increasing
						ssaData.add(loQual);
						ssaData.add(hiQual);
					}
					else if (hiValue >= 0) {
						// negative ... positive + increasing
						ssaData.add(loQual);
						hiQual.booleanOp = 78;
						ssaData.add(hiQual);
					}
					else {
						// negative + increasing
						ssaData.add(loQual);
						ssaData.add(hiQual);
					}
				}
				else {
					// reversed range
					loQual.relationalOp = (short) 0xC5D8; // "EQ"
					ssaData.add(loQual);

					hiQual.relationalOp = (short) 0xC5D8; // "EQ"
					ssaData.add(hiQual);
				}
			}

		}
		else if (typeConverter instanceof PackedDecimalConverter) {
			// For an unsigned packed field both bounds are added as they are and returned without
			// the sign-based handling below.
			if (!((PackedDecimalConverter) typeConverter).isSigned()) {
				// do values comparison for simple unsigned packed decimal
				ssaData.add(loQual);
				// An unsigned packed field returns "lo AND hi" straight away; the sign handling
				// below applies only to signed fields.
				ssaData.add(hiQual);
				return ssaData.toArray(new QualificationStatement[ssaData.size()]);
			}

			// Packed layout as read here: two digits per byte, with the last byte holding the last
			// digit in its high nibble and the sign in its low nibble. +123 in two bytes is 0x12
			// 0x3C, giving last digit 3 and sign 0x0C. lo and hi are taken to have the same
			// length, since both leading-byte arrays are sized from lo.
			String fieldName = ssaQual.getFieldName();

			byte[] loBytes = loQual.getValue();
			byte[] hiBytes = hiQual.getValue();

			boolean hasMultipleBytes = (loBytes.length > 1);

			byte loLastDigit = (byte) (((loBytes[loBytes.length - 1] & 0xF0) >> 4) & 0x0F);
			byte hiLastDigit = (byte) (((hiBytes[hiBytes.length - 1] & 0xF0) >> 4) & 0x0F);

			byte loSign = (byte) (loBytes[loBytes.length - 1] & 0x0F);
			byte hiSign = (byte) (hiBytes[hiBytes.length - 1] & 0x0F);

			/* For multibyte packed numbers:
			 * Create arrays with the leading bytes (everything except the last byte, which holds
			 * the last digit and the sign nibble).
			 *
			 * For every possible last digit, an equality test on the last byte (digit and sign)
			 * is combined with range tests of the leading bytes against the low/high values
			 * from the original range qualification.
			 */
			if (hasMultipleBytes) {
				// The leading bytes are all but the last. Positive leading bytes compare in the
				// same order as the digits they hold, which the per-digit groups below rely on.
				byte loLeadingDigits[] = new byte[loBytes.length - 1];
				byte hiLeadingDigits[] = new byte[loBytes.length - 1];

				int leadDigitsLen = loBytes.length - 1;
				int lastByteOffset = leadDigitsLen;

				System.arraycopy(loBytes, 0, loLeadingDigits, 0, leadDigitsLen);
				System.arraycopy(hiBytes, 0, hiLeadingDigits, 0, leadDigitsLen);

				if (loSign == 0x0C && hiSign == 0x0C) {
					// low, ... high are both positive

					int loLimit = (loQual.getRelationalOp() == -14395) ? loLastDigit : loLastDigit + 1;
					// loLimit is the first last digit that may pair with leading bytes equal to
					// lo's. hiLimit is the first last digit that needs leading bytes below hi's.
					int hiLimit = (hiQual.getRelationalOp() == -11323) ? hiLastDigit + 1 : hiLastDigit;

					// One group per last digit from 0 to 9: last byte EQ that digit with a
					// positive sign, AND leading bytes above or at lo's, AND leading bytes at or
					// below hi's. For GE +123 and LE +456, loLimit is 3 and hiLimit is 7: digit 2
					// needs leading above 12, digit 3 allows 12, digit 6 allows 45 and digit 7
					// needs below 45. The result is 10 groups of 3.
					for (int lastDigit = 0; lastDigit <= 9; lastDigit++) {

						// last byte equal to this digit with positive sign
						QualificationStatement sign = new QualificationStatement((byte) 78, fieldName,
							lastByteOffset, 1,
							(short) -14888, new byte[] { PACKED_POSITIVE[lastDigit] }, this);

						// Qualification statement for leading digits against the low value
						QualificationStatement loDigits;

						if (lastDigit < loLimit) {
							loDigits = new QualificationStatement((byte) 80, fieldName,
								0, leadDigitsLen,
								(short) -14365, loLeadingDigits, this);
						}
						else {
							loDigits = new QualificationStatement((byte) 80, fieldName,
								0, leadDigitsLen,
								(short) -14395, loLeadingDigits, this);
						}

						// Qualification statement for leading digits against the high value
						QualificationStatement hiDigits;

						if (lastDigit < hiLimit) {
							hiDigits = new QualificationStatement((byte) 80, fieldName,
								0, leadDigitsLen,
								(short) -11323, hiLeadingDigits, this);
						}
						else {
							hiDigits = new QualificationStatement((byte) 80, fieldName,
								0, leadDigitsLen,
								(short) -11293, hiLeadingDigits, this);
						}

						ssaData.add(sign);
						ssaData.add(loDigits);
						ssaData.add(hiDigits);
					}
				}  else if (loSign == 0x0D && hiSign == 0x0C) {
					// low is negative, high is positive

					int loLimit = (loQual.getRelationalOp() == -14395) ?
						loLastDigit + 1 : loLastDigit;
					int hiLimit = (hiQual.getRelationalOp() == -11323) ?
						hiLastDigit + 1 : hiLastDigit;

					// Negative lo, positive hi: for each last digit there is one group for
					// negatives whose magnitude is at most lo's and one for positives up to hi,
					// giving 20 groups of 2. With GE -123, loLimit is 4: digits 0 to 3 allow
					// leading bytes up to 12, and digits 4 to 9 need them below 12.
					for (int lastDigit = 0; lastDigit <= 9; lastDigit++) {

						// last byte equal to this digit with negative sign
						QualificationStatement signA = new QualificationStatement((byte) 78, fieldName,
							lastByteOffset, 1,
							(short) -14888, new byte[] { PACKED_NEGATIVE[lastDigit] }, this);

						// Qualification statement for leading digits against the low value
						QualificationStatement loDigitsA;

						if (lastDigit < loLimit) {
							loDigitsA = new QualificationStatement((byte) 80, fieldName,
								0, leadDigitsLen,
								(short) -11323, loLeadingDigits, this);
						}
						else {
							loDigitsA = new QualificationStatement((byte) 80, fieldName,
								0, leadDigitsLen,
								(short) -11293, loLeadingDigits, this);
						}

						// last byte equal to this digit with positive sign
						QualificationStatement signB = new QualificationStatement((byte) 78, fieldName,
							lastByteOffset, 1,
							(short) -14888, new byte[] { PACKED_POSITIVE[lastDigit] }, this);

						// Qualification statement for leading digits against the high value
						QualificationStatement hiDigitsB;

						if (lastDigit < hiLimit) {
							hiDigitsB = new QualificationStatement((byte) 80, fieldName,
								0, leadDigitsLen,
								(short) -11323, hiLeadingDigits, this);
						}
						else {
							hiDigitsB = new QualificationStatement((byte) 80, fieldName,
								0, leadDigitsLen,
								(short) -11293, hiLeadingDigits, this);
						}

						ssaData.add(signA);
						ssaData.add(loDigitsA);
						ssaData.add(signB);
						ssaData.add(hiDigitsB);
					}
				} else if (loSign == 0x0D && hiSign == 0x0D) {
					// low, ... high are both negative

					int loLimit = (loQual.getRelationalOp() == -14395) ?
						loLastDigit + 1 : loLastDigit;
					int hiLimit = (hiQual.getRelationalOp() == -11323) ?
						hiLastDigit : hiLastDigit + 1;

					// Both bounds negative: the range applies to magnitudes, so lo caps them from
					// above and hi bounds them from below. GE -456 and LE -123 give loLimit 7 and
					// hiLimit 3: digit 2 needs leading above 12 and at most 45, digit 3 allows 12,
					// and digit 7 needs leading below 45.
					for (int lastDigit = 0; lastDigit <= 9; lastDigit++) {

						// last byte equal to this digit with negative sign
						QualificationStatement sign = new QualificationStatement((byte) 78, fieldName,
							lastByteOffset, 1,
							(short) -14888, new byte[] { PACKED_NEGATIVE[lastDigit] }, this);

						// Qualification statement for leading digits against the low value
						QualificationStatement loDigits;

						if (lastDigit < loLimit) {
							loDigits = new QualificationStatement((byte) 80, fieldName,
								0, leadDigitsLen,
								(short) -11323, loLeadingDigits, this);
						}
						else {
							loDigits = new QualificationStatement((byte) 80, fieldName,
								0, leadDigitsLen,
								(short) -11293, loLeadingDigits, this);
						}

						// Qualification statement for leading digits against the high value
						QualificationStatement hiDigits;

						if (lastDigit < hiLimit) {
							hiDigits = new QualificationStatement((byte) 80, fieldName,
								0, leadDigitsLen,
								(short) -14365, hiLeadingDigits, this);
						}
						else {
							hiDigits = new QualificationStatement((byte) 80, fieldName,
								0, leadDigitsLen,
								(short) -14395, hiLeadingDigits, this);
						}

						ssaData.add(sign);
						ssaData.add(loDigits);
						ssaData.add(hiDigits);
					}
				} else {
					// Any other pair of sign nibbles, including a positive lo with a negative hi,
					// becomes "EQ lo AND EQ hi".
					loQual.relationalOp = (short) 0xC5D8; // "EQ"
					ssaData.add(loQual);

					hiQual.relationalOp = (short) 0xC5D8; // "EQ"
					ssaData.add(hiQual);
				}
			} else if (loSign == 0x0C && hiSign == 0x0C) {
				// a, b are positive
				int loLimit = (loQual.getRelationalOp() == -14395) ? loLastDigit : loLastDigit + 1;
				// Single byte: the value is one digit plus a sign, so each allowed digit becomes
				// its own EQ alternative with 78. GT +2 and LE +5 give loLimit 3 and hiLimit 6,
				// hence bytes 0x3C, 0x4C and 0x5C.
				int hiLimit = (hiQual.getRelationalOp() == -11323) ? hiLastDigit + 1 : hiLastDigit;

				if (hiLimit > loLimit) {
					for (int digit = loLimit; digit < hiLimit; digit++) {
						QualificationStatement qualification = new QualificationStatement((byte) 78, fieldName,
							0, 1,
							(short) -14888, new byte[] { PACKED_POSITIVE[digit] }, this);
						ssaData.add(qualification);
					}
				} else {
					// No valid digits.
					QualificationStatement errorSSA = new QualificationStatement((byte) 78, fieldName,
							0, 1,
						(short) -14888, new byte[] { (byte) 0xFF }, this);
					// When the range holds no digit, an EQ on 0xFF is produced, so the result is
					// never empty.
					ssaData.add(errorSSA);
				}
			}
			else if (loSign == 0x0D && hiSign == 0x0C) {
				// a is negative, b is positive

				int loLimit = (loQual.getRelationalOp() == -14395) ? loLastDigit + 1 : loLastDigit;
				int hiLimit = (hiQual.getRelationalOp() == -11323) ? hiLastDigit + 1 : hiLastDigit;

				// Minus zero is never listed; zero comes in through 0x0C instead. GE -3 with LT +2
				// gives -3, -2, -1, +0 and +1.
				int qualAdded = 0;
				// Negative digits from loLimit - 1 down to 1, then positive digits from 0 up to hiLimit - 1.
				for (int digit = loLimit - 1; digit >= 1; digit--) {
					qualAdded++;
					QualificationStatement qualification = new QualificationStatement((byte) 78, fieldName,
							0, 1,
						(short) -14888, new byte[] { PACKED_NEGATIVE[digit] }, this);
					ssaData.add(qualification);
				}

				for (int digit = 0; digit < hiLimit; digit++) {
					qualAdded++;
					QualificationStatement qualification = new QualificationStatement((byte) 78, fieldName,
						0, 1,
						(short) -14888, new byte[] { PACKED_POSITIVE[digit] }, this);
					ssaData.add(qualification);
				}

				if (qualAdded == 0) {
					// No valid values.
					QualificationStatement errorSSA = new QualificationStatement((byte) 78, fieldName,
							0, 1,
						(short) -14888, new byte[] { (byte) 0xFF }, this);
					ssaData.add(errorSSA);
				}
			}
			else if (loSign == 0x0D && hiSign == 0x0D) {
				// a, b are negative

				int loLimit = (loQual.getRelationalOp() == -14395) ?
						loLastDigit + 1 : loLastDigit;
				int hiLimit = (hiQual.getRelationalOp() == -11323) ?
						hiLastDigit : hiLastDigit + 1;

				// Digits run from hiLimit up to loLimit - 1. GE -5 and LE -2 give loLimit 6 and
				// hiLimit 2, so -2 to -5. When the two limits are equal, the loop adds nothing and
				// the result is empty.
				if (hiLimit <= 9 && loLimit <= 10 && hiLimit <= loLimit) {
					for (int digit = hiLimit; digit < loLimit; digit++) {
						QualificationStatement qualification = new QualificationStatement((byte) 78, fieldName,
							0, 1,
							(short) -14888, new byte[] { PACKED_NEGATIVE[digit] }, this);
						ssaData.add(qualification);
					}
				} else {
					// No valid digits.
					QualificationStatement errorSSA = new QualificationStatement((byte) 78, fieldName,
							0, 1,
						(short) -14888, new byte[] { (byte) 0xFF }, this);
					ssaData.add(errorSSA);
				}
			} else {
					loQual.relationalOp = (short) 0xC5D8; // "EQ"
					ssaData.add(loQual);

					hiQual.relationalOp = (short) 0xC5D8; // "EQ"
					ssaData.add(hiQual);
			}
		} else if (typeConverter instanceof ZonedDecimalConverter) {
			// An unsigned zoned field returns "lo AND hi" unchanged.
			if (!((ZonedDecimalConverter) typeConverter).isSigned()) {
				// do values comparison for simple unsigned display decimal
				ssaData.add(loQual);
				ssaData.add(hiQual);
				return ssaData.toArray(new QualificationStatement[ssaData.size()]);
			}

			String fieldName = ssaQual.getFieldName();

			byte[] loBytes = loQual.getValue();
			byte[] hiBytes = hiQual.getValue();

			boolean hasMultipleBytes = (loBytes.length > 1);

			// Zoned layout as read here: one digit per byte in the low nibble, with the last
			// byte's high nibble marking the sign. A last byte of 0xC3 gives digit 3 with zone
			// 0xC0, positive; 0xD3 gives digit 3, negative.
			byte loLastDigit = (byte) (loBytes[loBytes.length - 1] & 0x0F);
			byte hiLastDigit = (byte) (hiBytes[hiBytes.length - 1] & 0x0F);

			byte loSign = (byte) (loBytes[loBytes.length - 1] & 0xF0);
			byte hiSign = (byte) (hiBytes[hiBytes.length - 1] & 0xF0);

			if (hasMultipleBytes) {
				byte loLeadingDigits[] = new byte[loBytes.length - 1];
				byte hiLeadingDigits[] = new byte[loBytes.length - 1];

				int leadDigitsLen = loBytes.length - 1;
				int lastByteOffset = leadDigitsLen;

				System.arraycopy(loBytes, 0, loLeadingDigits, 0, leadDigitsLen);
				System.arraycopy(hiBytes, 0, hiLeadingDigits, 0, leadDigitsLen);

				if (loSign == (byte) 0xC0 && hiSign == (byte) 0xC0) {
					// low, ... high are both positive

					int loLimit = (loQual.getRelationalOp() == -14395) ? loLastDigit : loLastDigit + 1;
					int hiLimit = (hiQual.getRelationalOp() == -11323) ? hiLastDigit + 1 : hiLastDigit;

					// Unlike packed, zoned ranges use up to three range alternatives instead of
					// ten per-digit groups: last digit below the smaller limit, between the
					// limits, and from the larger limit up. Which limit is larger picks the
					// branch.
					boolean hiLimitIsMaxLimit = loLimit <= hiLimit;

					if (hiLimitIsMaxLimit) {
						// For GE +123 and LE +456, loLimit is 3 and hiLimit is 7. Alternative one:
						// last byte below 0xC3 AND leading above lo's AND at most hi's.
						// Alternative two: last byte from 0xC3 to below 0xC7 AND leading between
						// lo's and hi's inclusive. Alternative three: last byte from 0xC7 to below
						// 0xCC AND leading at least lo's and below hi's.
						if (loLimit != 0) {
							// Last digit below the lower limit.
							QualificationStatement loSSA = new QualificationStatement((byte) 78, fieldName,
								lastByteOffset, 1,
								(short) -11293, new byte[] { (loLimit < 10) ? ZONED_POSITIVE[loLimit] : (byte) 0xCC }, this);
							QualificationStatement loLeadingSSA = new QualificationStatement((byte) 80,
								fieldName, 0, leadDigitsLen,
								(short) -14365, loLeadingDigits, this);
							QualificationStatement hiLeadingSSA = new QualificationStatement((byte) 80,
								fieldName, 0, leadDigitsLen,
								(short) -11323, hiLeadingDigits, this);
							ssaData.add(loSSA);
							ssaData.add(loLeadingSSA);
							ssaData.add(hiLeadingSSA);
						}

						if (loLimit <= 9 && (hiLimit - loLimit) > 0) {
							// Last digit between the two limits.
							QualificationStatement loSSA = new QualificationStatement((byte) 78, fieldName,
								lastByteOffset, 1,
								(short) -14395, new byte[] { ZONED_POSITIVE[loLimit] }, this);
							QualificationStatement hiSSA = new QualificationStatement((byte) 80, fieldName,
								lastByteOffset, 1,
								(short) -11293, new byte[] { (hiLimit <= 9) ? ZONED_POSITIVE[hiLimit] : (byte) 0xCC }, this);
							QualificationStatement loLeadingSSA = new QualificationStatement((byte) 80,
								fieldName, 0, leadDigitsLen,
								(short) -14395, loLeadingDigits, this);
							QualificationStatement hiLeadingSSA = new QualificationStatement((byte) 80,
								fieldName, 0, leadDigitsLen,
								(short) -11323, hiLeadingDigits, this);
							ssaData.add(loSSA);
							ssaData.add(hiSSA);
							ssaData.add((QualificationStatement) loLeadingSSA.clone());
							ssaData.add((QualificationStatement) hiLeadingSSA.clone());
						}

						if (hiLimit <= 9) {
							// Last digit at or above the upper limit.
							QualificationStatement loSSA = new QualificationStatement((byte) 78, fieldName,
								lastByteOffset, 1,
								(short) -14395, new byte[] { ZONED_POSITIVE[hiLimit] }, this);
							QualificationStatement hiSSA = new QualificationStatement((byte) 80, fieldName,
								lastByteOffset, 1,
								(short) -11293, new byte[] { (byte) 0xCC }, this);
							QualificationStatement loLeadingSSA = new QualificationStatement((byte) 80,
								fieldName, 0, leadDigitsLen,
								(short) -14395, loLeadingDigits, this);
							QualificationStatement hiLeadingSSA = new QualificationStatement((byte) 80,
								fieldName, 0, leadDigitsLen,
								(short) -11293, hiLeadingDigits, this);
							ssaData.add(loSSA);
							ssaData.add(hiSSA);
							ssaData.add(loLeadingSSA);
							ssaData.add(hiLeadingSSA);
						}
					}
					else {
						// lo's limit is above hi's, as with GE +127 and LE +453 (limits 7 and 4).
						// Last digits below 4 need leading above lo's and at most hi's; digits 4
						// to 6 need leading strictly between; digits from 7 need leading at least
						// lo's and below hi's.
						if (hiLimit != 0) {
							// Last digit below the smaller limit.
							QualificationStatement loSSA = new QualificationStatement((byte) 78, fieldName,
								lastByteOffset, 1,
								(short) -11293, new byte[] { (hiLimit < 10) ? ZONED_POSITIVE[hiLimit] : (byte) 0xCC }, this);
							QualificationStatement loLeadingSSA = new QualificationStatement((byte) 80,
								fieldName, 0, leadDigitsLen,
								(short) -14365, loLeadingDigits, this);
							QualificationStatement hiLeadingSSA = new QualificationStatement((byte) 80,
								fieldName, 0, leadDigitsLen,
								(short) -11323, hiLeadingDigits, this);
							ssaData.add(loSSA);
							ssaData.add(loLeadingSSA);
							ssaData.add(hiLeadingSSA);
						}

						if (hiLimit <= 9 && (loLimit - hiLimit) > 0) {
							// Last digit between the two limits.
							QualificationStatement loSSA = new QualificationStatement((byte) 78, fieldName,
								lastByteOffset, 1,
								(short) -14395, new byte[] { ZONED_POSITIVE[hiLimit] }, this);
							QualificationStatement hiSSA = new QualificationStatement((byte) 80, fieldName,
								lastByteOffset, 1,
								(short) -11293, new byte[] { (loLimit <= 9) ? ZONED_POSITIVE[loLimit] : (byte) 0xCC }, this);
							QualificationStatement loLeadingSSA = new QualificationStatement((byte) 80,
								fieldName, 0, leadDigitsLen,
								(short) -14365, loLeadingDigits, this);
							QualificationStatement hiLeadingSSA = new QualificationStatement((byte) 80,
								fieldName, 0, leadDigitsLen,
								(short) -11293, hiLeadingDigits, this);
							ssaData.add(loSSA);
							ssaData.add(hiSSA);
							ssaData.add((QualificationStatement) loLeadingSSA.clone());
							ssaData.add((QualificationStatement) hiLeadingSSA.clone());
						}

						if (loLimit <= 9) {
							// Last digit at or above the larger limit.
							QualificationStatement loSSA = new QualificationStatement((byte) 78, fieldName,
								lastByteOffset, 1,
								(short) -14395, new byte[] { ZONED_POSITIVE[loLimit] }, this);
							QualificationStatement hiSSA = new QualificationStatement((byte) 80, fieldName,
								lastByteOffset, 1,
								(short) -11293, new byte[] { (byte) 0xCC }, this);
							QualificationStatement loLeadingSSA = new QualificationStatement((byte) 80,
								fieldName, 0, leadDigitsLen,
								(short) -14395, loLeadingDigits, this);
							QualificationStatement hiLeadingSSA = new QualificationStatement((byte) 80,
								fieldName, 0, leadDigitsLen,
								(short) -11293, hiLeadingDigits, this);
							ssaData.add(loSSA);
							ssaData.add(hiSSA);
							ssaData.add(loLeadingSSA);
							ssaData.add(hiLeadingSSA);
						}
					}

				}
				else if (loSign == (byte) 0xD0 && hiSign == (byte) 0xC0) {
					// low is negative, high is positive

					int loLimit = (loQual.getRelationalOp() == -14395) ?
						loLastDigit + 1 : loLastDigit;
					// Negative lo, positive hi. The negatives come first: last byte above 0xCC and
					// below lo's limit byte with leading at most lo's, then last byte from that
					// limit up with leading below lo's. The positives follow: last byte below hi's
					// limit byte, or 0xCC past 9, with leading at most hi's, and, when hiLimit is
					// at most 9, last byte from it to below 0xCC with leading below hi's.
					int hiLimit = (hiQual.getRelationalOp() == -11323) ?
						hiLastDigit + 1 : hiLastDigit;

					QualificationStatement minSSA = new QualificationStatement((byte) 78, fieldName,
						lastByteOffset, 1,
						(short) -14365, new byte[] { (byte) 0xCC }, this);
					QualificationStatement loSSA = null;

					if (loLimit <= 9) {
						loSSA = new QualificationStatement((byte) 80, fieldName,
							lastByteOffset, 1,
							(short) -11293, new byte[] { ZONED_NEGATIVE[loLimit] }, this);
					}

					QualificationStatement leadingMinSSA = new QualificationStatement((byte) 80,
						fieldName, 0, leadDigitsLen,
						(short) -11323, loLeadingDigits, this);

					ssaData.add(minSSA);
					if (loSSA != null) {
						ssaData.add(loSSA);
					}
					ssaData.add(leadingMinSSA);

					if (loLimit <= 9) {
						QualificationStatement loDigitSSA = new QualificationStatement((byte) 78, fieldName,
							lastByteOffset, 1,
							(short) -14395, new byte[] { ZONED_NEGATIVE[loLimit] }, this);

						QualificationStatement loDigitsLTSSA = new QualificationStatement((byte) 80,
							fieldName, 0, leadDigitsLen,
							(short) -11293, loLeadingDigits, this);

						ssaData.add(loDigitSSA);
						ssaData.add(loDigitsLTSSA);
					}

					byte maxDigit = (byte) 0xCC;
					if (hiLimit <= 9) {
						maxDigit = ZONED_POSITIVE[hiLimit];
					}

					QualificationStatement loDigitSSA = new QualificationStatement((byte) 78, fieldName,
						lastByteOffset, 1,
						(short) -11293, new byte[] { maxDigit }, this);

					QualificationStatement loDigitsLTSSA = new QualificationStatement((byte) 80,
						fieldName, 0, leadDigitsLen,
						(short) -11323, hiLeadingDigits, this);

					ssaData.add(loDigitSSA);
					ssaData.add(loDigitsLTSSA);

					if (hiLimit <= 9) {
						QualificationStatement hiDigitSSA = new QualificationStatement((byte) 78, fieldName,
							lastByteOffset, 1,
							(short) -14395, new byte[] { ZONED_POSITIVE[hiLimit] }, this);

						QualificationStatement hiMaxSSA = new QualificationStatement((byte) 80, fieldName,
							lastByteOffset, 1,
							(short) -11293, new byte[] { (byte) 0xCC }, this);

						QualificationStatement hiDigitsGTSSA = new QualificationStatement((byte) 80,
							fieldName, 0, leadDigitsLen,
							(short) -11293, hiLeadingDigits, this);

						ssaData.add(hiDigitSSA);
						ssaData.add(hiMaxSSA);
						ssaData.add(hiDigitsGTSSA);
					}
				}
				else if (loSign == (byte) 0xD0 && hiSign == (byte) 0xD0) {
					// low, ... high are both negative

					int loLimit = (loQual.getRelationalOp() == -14395) ?
						loLastDigit + 1 : loLastDigit;
					int hiLimit = (hiQual.getRelationalOp() == -11323) ?
						hiLastDigit : hiLastDigit + 1;

					// Both bounds negative: the range applies to magnitudes, so the leading-byte
					// tests mirror the positive case. GE -456 and LE -123 give limits 7 and 3 and
					// take the else branch: last digits below 3 need leading above 12 and at most
					// 45, digits 3 to 6 need leading from 12 to 45, and digits from 7 need leading
					// from 12 and below 45.
					boolean hiLimitIsMaxLimit = loLimit <= hiLimit;

					if (hiLimitIsMaxLimit) {
						// This branch handles hi's limit at or above lo's, as with GE -452 and LE
						// -127 (limits 3 and 7). Digits below 3 need leading at most 45 and above
						// 12, digits 3 to 6 need leading below 45 and above 12, and digits from 7
						// need leading below 45 and at least 12.
						if (loLimit != 0) {
							// Last digit below the lower limit.
							QualificationStatement minSSA = new QualificationStatement((byte) 78, fieldName,
								lastByteOffset, 1,
								(short) -14365, new byte[] { (byte) 0xCC }, this);
							QualificationStatement loSSA = null;

							if (loLimit <= 9) {
								loSSA = new QualificationStatement((byte) 80, fieldName,
									lastByteOffset, 1,
									(short) -11293, new byte[] { ZONED_NEGATIVE[loLimit] }, this);
							}

							QualificationStatement loLeadingSSA = new QualificationStatement((byte) 80,
								fieldName, 0, leadDigitsLen,
								(short) -11323, loLeadingDigits, this);

							QualificationStatement hiLeadingSSA = new QualificationStatement((byte) 80,
								fieldName, 0, leadDigitsLen,
								(short) -14365, hiLeadingDigits, this);

							ssaData.add(minSSA);
							if (loSSA != null) {
								ssaData.add(loSSA);
							}
							ssaData.add(loLeadingSSA);
							ssaData.add(hiLeadingSSA);
						}

						if (loLimit <= 9 && (hiLimit - loLimit) > 0) {
							// Last digit between the two limits.
							QualificationStatement loSSA = new QualificationStatement((byte) 78, fieldName,
								lastByteOffset, 1,
								(short) -14395, new byte[] { ZONED_NEGATIVE[loLimit] }, this);
							QualificationStatement hiSSA = null;

							if (hiLimit <= 9) {
								hiSSA = new QualificationStatement((byte) 80, fieldName,
									lastByteOffset, 1,
									(short) -11293, new byte[] { ZONED_NEGATIVE[hiLimit] }, this);
							}

							QualificationStatement loLeadingSSA = new QualificationStatement((byte) 80,
								fieldName, 0, leadDigitsLen,
								(short) -11293, loLeadingDigits, this);
							QualificationStatement hiLeadingSSA = new QualificationStatement((byte) 80,
								fieldName, 0, leadDigitsLen,
								(short) -14365, hiLeadingDigits, this);

							ssaData.add(loSSA);
							if (hiSSA != null) {
								ssaData.add(hiSSA);
							}
							ssaData.add((QualificationStatement) loLeadingSSA.clone());
							ssaData.add((QualificationStatement) hiLeadingSSA.clone());
						}

						if (hiLimit <= 9) {
							// Last digit at or above the upper limit.
							QualificationStatement loSSA = new QualificationStatement((byte) 78, fieldName,
								lastByteOffset, 1,
								(short) -14395, new byte[] { ZONED_NEGATIVE[hiLimit] }, this);
							QualificationStatement loLeadingSSA = new QualificationStatement((byte) 80,
									fieldName, 0, leadDigitsLen,
									(short) -11293, loLeadingDigits, this);
							QualificationStatement hiLeadingSSA = new QualificationStatement((byte) 80,
									fieldName, 0, leadDigitsLen,
									(short) -14395, hiLeadingDigits, this);
							ssaData.add(loSSA);
							ssaData.add(loLeadingSSA);
							ssaData.add(hiLeadingSSA);
						}
					}
					else {
						if (hiLimit != 0) {
							// Last digit below the smaller limit.
							QualificationStatement minSSA = new QualificationStatement((byte) 78, fieldName,
								lastByteOffset, 1,
								(short) -14365, new byte[] { (byte) 0xCC }, this);
							QualificationStatement loSSA = null;

							if (hiLimit <= 9) {
								loSSA = new QualificationStatement((byte) 80, fieldName,
									lastByteOffset, 1,
									(short) -11293, new byte[] { ZONED_NEGATIVE[hiLimit] }, this);
							}

							QualificationStatement loLeadingSSA = new QualificationStatement((byte) 80,
								fieldName, 0, leadDigitsLen,
								(short) -11323, loLeadingDigits, this);

							QualificationStatement hiLeadingSSA = new QualificationStatement((byte) 80,
								fieldName, 0, leadDigitsLen,
								(short) -14365, hiLeadingDigits, this);

							ssaData.add(minSSA);
							if (loSSA != null) {
								ssaData.add(loSSA);
							}
							ssaData.add(loLeadingSSA);
							ssaData.add(hiLeadingSSA);
						}

						if (hiLimit <= 9 && (loLimit - hiLimit) > 0) {
							// Last digit between the two limits.
							QualificationStatement loSSA = new QualificationStatement((byte) 78, fieldName,
								lastByteOffset, 1,
								(short) -14395, new byte[] { ZONED_NEGATIVE[hiLimit] }, this);
							QualificationStatement hiSSA = null;

							if (loLimit <= 9) {
								hiSSA = new QualificationStatement((byte) 80, fieldName,
									lastByteOffset, 1,
									(short) -11293, new byte[] { ZONED_NEGATIVE[loLimit] }, this);
							}

							QualificationStatement loLeadingSSA = new QualificationStatement((byte) 80,
								fieldName, 0, leadDigitsLen,
								(short) -11323, loLeadingDigits, this);
							QualificationStatement hiLeadingSSA = new QualificationStatement((byte) 80,
								fieldName, 0, leadDigitsLen,
								(short) -14395, hiLeadingDigits, this);


							ssaData.add(loSSA);
							if (hiSSA != null) {
								ssaData.add(hiSSA);
							}
							ssaData.add(loLeadingSSA);
							ssaData.add(hiLeadingSSA);
						}

						if (loLimit <= 9) {
							// Last digit at or above the larger limit.
							QualificationStatement loSSA = new QualificationStatement((byte) 78, fieldName,
								lastByteOffset, 1,
								(short) -14395, new byte[] { ZONED_NEGATIVE[loLimit] }, this);
							QualificationStatement loLeadingSSA = new QualificationStatement((byte) 80,
									fieldName, 0, leadDigitsLen,
									(short) -11293, loLeadingDigits, this);
							QualificationStatement hiLeadingSSA = new QualificationStatement((byte) 80,
									fieldName, 0, leadDigitsLen,
									(short) -14395, hiLeadingDigits, this);
							ssaData.add(loSSA);
							ssaData.add(loLeadingSSA);
							ssaData.add(hiLeadingSSA);
						}
					}
				} else {
					// Mixed or other zones fall back to "EQ lo AND EQ hi".
					loQual.relationalOp = (short) 0xC5D8; // "EQ"
					ssaData.add(loQual);

					hiQual.relationalOp = (short) 0xC5D8; // "EQ"
					ssaData.add(hiQual);
				}
				}
			else {
				// single byte: compare the digit together with its zone
				if (loSign == (byte) 0xC0 && hiSign == (byte) 0xC0) {

					// Single zoned byte, both positive: one group running from lo's limit byte to
					// below hi's limit byte, with 0xCC used when a limit passes 9. GE +2 and LE +5
					// give GE 0xC2 AND LT 0xC6.
					int loLimit = (loQual.getRelationalOp() == -14395) ? loLastDigit : loLastDigit + 1;
					int hiLimit = (hiQual.getRelationalOp() == -11323) ? hiLastDigit + 1 : hiLastDigit;

					QualificationStatement loDigitSSA = new QualificationStatement((byte) 78, fieldName,
						0, 1,
					(short) -14395,
					new byte[] { (loLimit <= 9) ? ZONED_POSITIVE[loLimit] : (byte) 0xCC }, this);
					QualificationStatement hiDigitSSA = new QualificationStatement((byte) 80, fieldName,
						0, 1,
						(short) -11293, new byte[] { (hiLimit <= 9) ? ZONED_POSITIVE[hiLimit] : (byte) 0xCC }, this);

					ssaData.add(loDigitSSA);
					ssaData.add(hiDigitSSA);
				} else if (loSign == (byte) 0xD0 && hiSign == (byte) 0xC0) {
					// Negative lo, positive hi: "GT 0xCC AND LT the negative limit byte" covers
					// the negatives, using 0xDA, just above 0xD9, when the limit passes 9. "LT the
					// positive limit byte" with 78 is the positive alternative. GE -3 and LE +4
					// give "GT 0xCC AND LT 0xD4" or "LT 0xC5".
					int loLimit = (loQual.getRelationalOp() == -14395) ? loLastDigit + 1 : loLastDigit;
					int hiLimit = (hiQual.getRelationalOp() == -11323) ? hiLastDigit + 1 : hiLastDigit;

					QualificationStatement minSSA = new QualificationStatement((byte) 78, fieldName,
						0, 1,
						(short) -14365, new byte[] { (byte) 0xCC }, this);
					QualificationStatement loDigitSSA = new QualificationStatement((byte) 80, fieldName,
						0, 1,
						(short) -11293, new byte[] { (loLimit <= 9) ? ZONED_NEGATIVE[loLimit] : (byte) 0xDA }, this);
					QualificationStatement hiDigitSSA = new QualificationStatement((byte) 78, fieldName,
						0, 1,
						(short) -11293, new byte[] { (hiLimit <= 9) ? ZONED_POSITIVE[hiLimit] : (byte) 0xCC }, this);

					ssaData.add(minSSA);
					ssaData.add(loDigitSSA);
					ssaData.add(hiDigitSSA);
				} else if (loSign == (byte) 0xD0 && hiSign == (byte) 0xD0) {
					// Both negative: a single group between two negative digit bytes. GE -5 and LE
					// -2 give LT 0xD6 AND GE 0xD2.
					int loLimit = (loQual.getRelationalOp() == -14395) ? loLastDigit + 1 : loLastDigit;
					int hiLimit = (hiQual.getRelationalOp() == -11323) ? hiLastDigit : hiLastDigit + 1;

					QualificationStatement loDigitSSA = new QualificationStatement((byte) 78, fieldName,
						0, 1,
						(short) -11293, new byte[] { (loLimit <= 9) ? ZONED_NEGATIVE[loLimit] : (byte) 0xDA }, this);
					QualificationStatement hiDigitSSA = new QualificationStatement((byte) 80, fieldName,
						0, 1,
						(short) -14395, new byte[] { (hiLimit <= 9) ? ZONED_NEGATIVE[hiLimit] : (byte) 0xCC }, this);

					ssaData.add(loDigitSSA);
					ssaData.add(hiDigitSSA);
				} else {
					// Any other pair of zones becomes "EQ lo AND EQ hi".
					loQual.relationalOp = (short) 0xC5D8; // "EQ"
					ssaData.add(loQual);

					hiQual.relationalOp = (short) 0xC5D8; // "EQ"
					ssaData.add(hiQual);
				}
			}
		} else {
			// Any other converter keeps "lo AND hi" as given.
			ssaData.add(loQual);
			ssaData.add(hiQual);
		}

		QualificationStatement[] result = new QualificationStatement[ssaData.size()];
		ssaData.toArray(result);

		if (logger.isLoggable(Level.FINEST)) {
			logger.exiting(this.getClass().getName(),
					"buildQualificationStatement(BoundedQualificationStatement)");
		}
		return result;
	}

  public QualificationStatement[] buildQualificationStatement(QualificationStatement ssaQual)
      throws Exception {
    if (logger.isLoggable(Level.FINEST)) {
      logger.entering(getClass().getName(),
          "buildQualificationStatement(BoundedQualificationStatement)", "ssaQual: " + ssaQual);
      logger.finer("hc: " + Integer.toHexString(hashCode()) + " tid: "
          + Thread.currentThread().getId());
    }
    // A BoundedQualificationStatement goes to the two-sided expansion. Everything else is expanded
    // by its relational operator below, and operators other than GE, GT, LE and LT, such as EQ or
    // NE, come back unchanged.
    if (ssaQual instanceof BoundedQualificationStatement) {
      return buildQualificationStatement((BoundedQualificationStatement)ssaQual);
    }
    ArrayList<QualificationStatement> ssaData = new ArrayList<QualificationStatement>();
    QualificationStatement qualification;
    short relOp = ssaQual.getRelationalOp();
    byte boolOp;
    DatabaseField qualField = null;
    TypeConverter typeConverter = null;
    switch (relOp) {
      // GE on packed or zoned fields is expanded here. Every other converter falls through to the
      // GT case, which keeps the statement's own operator and checks relOp where GE and GT differ.
      case -14395:
        qualField = ssaQual.getDatabaseField();
        typeConverter = qualField.getTypeConverter();
        if (typeConverter instanceof PackedDecimalConverter) {
          // For an unsigned packed field the statement is kept as is.
          if (!((PackedDecimalConverter)typeConverter).isSigned()) {
            ssaData.add(ssaQual);
            break;
          }
          // The last byte holds the last digit and the sign nibble
          byte[] rawBytes = ssaQual.getValue();
          boolean cHasMultipleBytes = rawBytes.length > 1 ? true : false;
          // For +123 stored as 0x12 0x3C, cLastDigit is 3 and cSignNibble is 0x0C.
          byte cLastDigit = (byte) (((rawBytes[rawBytes.length - 1] & 0xF0) >> 4) & 0x0F);
          byte cSignNibble = (byte) (rawBytes[rawBytes.length - 1] & 0x0F);
          int lastByteOffset;
          int cLeadingDigitsLength;
          byte[] cLeadingDigits;
          String fieldName = ssaQual.getFieldName();
          if (cHasMultipleBytes) {
            cLeadingDigitsLength = rawBytes.length - 1;
            lastByteOffset = rawBytes.length - 1;
            cLeadingDigits = new byte[rawBytes.length - 1];
            System.arraycopy(rawBytes, 0, cLeadingDigits, 0, rawBytes.length - 1);
            /* Check for positive sign */
            if (cSignNibble == 0x0C) {
              // GE on a positive multi-byte value gives ten groups, one per positive last digit,
              // each pairing "last byte EQ digit" with a test on the leading bytes. For GE +123,
              // digits 0 to 2 need leading above 12 and digits 3 to 9 accept 12 or more: 20
              // statements. The first statement keeps the incoming boolean operator, so the
              // expansion joins its neighbours the same way.
              qualification = new QualificationStatement(ssaQual.getBooleanOp(),
                  fieldName, lastByteOffset, 1, (short) -14888,
                  new byte[] {PACKED_POSITIVE[0]}, this);
              ssaData.add(qualification);
              QualificationStatement qualification2;
              if (cLastDigit > 0) {
                qualification2 = new QualificationStatement((byte) 80, fieldName,
                    0, cLeadingDigitsLength, (short) -14365, cLeadingDigits, this);
              } else {
                qualification2 = new QualificationStatement((byte) 80, fieldName,
                    0, cLeadingDigitsLength, (short) -14395, cLeadingDigits, this);
              }
              ssaData.add(qualification2);
              int i;
              for (i = 1; i < cLastDigit; i++) {
                qualification = new QualificationStatement((byte) 78, fieldName,
                    lastByteOffset, 1, (short) -14888,
                    new byte[] {PACKED_POSITIVE[i]}, this);
                qualification2 = new QualificationStatement((byte) 80, fieldName,
                    0, cLeadingDigitsLength, (short) -14365, cLeadingDigits, this);
                ssaData.add(qualification);
                ssaData.add(qualification2);
              }
              for (; i <= 9; i++) {
                qualification = new QualificationStatement((byte) 78, fieldName,
                    lastByteOffset, 1, (short) -14888,
                    new byte[] {PACKED_POSITIVE[i]}, this);
                qualification2 = new QualificationStatement((byte) 80, fieldName,
                    0, cLeadingDigitsLength, (short) -14395, cLeadingDigits, this);
                ssaData.add(qualification);
                ssaData.add(qualification2);
              }
            } else {
              // GE on a negative multi-byte value: each positive last byte matches on its own (ten
              // alternatives, any leading bytes), then one group per negative last digit keeps
              // magnitudes at most the value's. For GE -123, digits 0 to 3 allow leading up to 12
              // and digits 4 to 9 need leading below 12.
              qualification = new QualificationStatement(ssaQual.getBooleanOp(),
                  fieldName, lastByteOffset, 1, (short) -14888,
                  new byte[] {PACKED_POSITIVE[0]}, this);
              ssaData.add(qualification);
              for (int i = 1; i <= 9; i++) {
                qualification = new QualificationStatement((byte) 78,
                    fieldName, lastByteOffset, 1, (short) -14888,
                    new byte[] {PACKED_POSITIVE[i]}, this);
                ssaData.add(qualification);
              }
              int i;
              for (i = 0; i <= cLastDigit; i++) {
                qualification = new QualificationStatement((byte) 78,
                    fieldName, lastByteOffset, 1, (short) -14888,
                    new byte[] {PACKED_NEGATIVE[i]}, this);
                QualificationStatement qualification2 = new QualificationStatement(
                    (byte) 80, fieldName, 0, cLeadingDigitsLength, (short) -11323,
                    cLeadingDigits, this);
                ssaData.add(qualification);
                ssaData.add(qualification2);
              }
              for (; i <= 9; i++) {
                qualification = new QualificationStatement((byte) 78,
                    fieldName, lastByteOffset, 1, (short) -14888,
                    new byte[] {PACKED_NEGATIVE[i]}, this);
                QualificationStatement qualification2 = new QualificationStatement(
                    (byte) 80, fieldName, 0, cLeadingDigitsLength, (short) -11293,
                    cLeadingDigits, this);
                ssaData.add(qualification);
                ssaData.add(qualification2);
              }
            }
          } else {
            /* Check for positive sign */
            if (cSignNibble == 0x0C) {
              // Single byte, positive: the digits from the value's digit up to 9. GE +4 gives +4
              // to +9 as EQ alternatives.
              int i = cLastDigit;
              qualification = new QualificationStatement(ssaQual.getBooleanOp(),
                  fieldName, 0, 1, (short) -14888,
                  new byte[] {PACKED_POSITIVE[i]}, this);
              ssaData.add(qualification);
              i++;
              for (; i <= 9; i++) {
                qualification = new QualificationStatement((byte) 78,
                    fieldName, 0, 1, (short) -14888,
                    new byte[] {PACKED_POSITIVE[i]}, this);
                ssaData.add(qualification);
              }
            } else {
              // Single byte, negative: every positive digit, then negatives from the value's digit
              // down to 1. GE -3 gives +0 to +9, then -3, -2 and -1.
              int i = 0;
              qualification = new QualificationStatement(ssaQual.getBooleanOp(),
                  fieldName, 0, 1, (short) -14888,
                  new byte[] {PACKED_POSITIVE[0]}, this);
              ssaData.add(qualification);
              i++;
              for (; i <= 9; i++) {
                qualification = new QualificationStatement((byte) 78,
                    fieldName, 0, 1, (short) -14888,
                    new byte[] {PACKED_POSITIVE[i]}, this);
                ssaData.add(qualification);
              }
              for (i = cLastDigit; i >= 1; i--) {
                qualification = new QualificationStatement((byte) 78,
                    fieldName, 0, 1, (short) -14888,
                    new byte[] {PACKED_NEGATIVE[i]}, this);
                ssaData.add(qualification);
              }
            }
          }
          break;
        }
        if (typeConverter instanceof ZonedDecimalConverter) {
          // For an unsigned zoned field the statement is kept unchanged.
          if (!((ZonedDecimalConverter)typeConverter).isSigned()) {
            ssaData.add(ssaQual);
            break;
          }
          // The last byte holds the sign zone and the last digit
          byte[] rawBytes = ssaQual.getValue();
          boolean cHasMultipleBytes = rawBytes.length > 1 ? true : false;
          byte cLastDigit = (byte) (rawBytes[rawBytes.length - 1] & 0x0F);
          byte cSignZone = (byte) (rawBytes[rawBytes.length - 1] & 0xF0);
          int lastByteOffset;
          int cLeadingDigitsLength;
          byte[] cLeadingDigits;
          String fieldName = ssaQual.getFieldName();
          if (cHasMultipleBytes) {
            cLeadingDigitsLength = rawBytes.length - 1;
            lastByteOffset = rawBytes.length - 1;
            cLeadingDigits = new byte[rawBytes.length - 1];
            System.arraycopy(rawBytes, 0, cLeadingDigits, 0, rawBytes.length - 1);
            // GE on a positive multi-byte zoned value gives two alternatives. For GE +123: last
            // byte below 0xC3 AND leading above 12, or last byte from 0xC3 to below 0xCC AND
            // leading at least 12.
            if (cSignZone == (byte) 0xC0) {
              qualification = new QualificationStatement(ssaQual.getBooleanOp(),
                  fieldName, lastByteOffset, 1, (short) -11293,
                  new byte[] {ZONED_POSITIVE[cLastDigit]}, this);
              ssaData.add(qualification);
              QualificationStatement qualification2 = new QualificationStatement(
                  (byte) 80, fieldName, 0, cLeadingDigitsLength, (short) -14365,
                  cLeadingDigits, this);
              ssaData.add(qualification2);
              qualification = new QualificationStatement((byte) 78,
                  fieldName, lastByteOffset, 1, (short) -14395,
                  new byte[] {ZONED_POSITIVE[cLastDigit]}, this);
              ssaData.add(qualification);
              qualification = new QualificationStatement((byte) 80,
                  fieldName, lastByteOffset, 1, (short) -11293,
                  new byte[] {(byte) 0xCC}, this);
              ssaData.add(qualification);
              qualification2 = new QualificationStatement((byte) 80,
                  fieldName, 0, cLeadingDigitsLength, (short) -14395,
                  cLeadingDigits, this);
              ssaData.add(qualification2);
            } else {
              // GE on a negative value: any last byte below 0xCC matches alone. Negatives with
              // last digit at most the value's then need leading at most its leading bytes, and
              // those with a larger digit need leading below them. For GE -123: digits 0 to 3 with
              // leading up to 12, digits from 4 with leading below 12.
              qualification = new QualificationStatement(ssaQual.getBooleanOp(),
                  fieldName, lastByteOffset, 1, (short) -11293,
                  new byte[] {(byte) 0xCC}, this);
              ssaData.add(qualification);
              qualification = new QualificationStatement((byte) 78,
                  fieldName, lastByteOffset, 1, (short) -11323,
                  new byte[] {ZONED_NEGATIVE[cLastDigit]}, this);
              ssaData.add(qualification);
              QualificationStatement qualification2 = new QualificationStatement(
                  (byte) 80, fieldName, 0, cLeadingDigitsLength, (short) -11323,
                  cLeadingDigits, this);
              ssaData.add(qualification2);
              qualification = new QualificationStatement((byte) 78,
                  fieldName, lastByteOffset, 1, (short) -14365,
                  new byte[] {ZONED_NEGATIVE[cLastDigit]}, this);
              ssaData.add(qualification);
              qualification2 = new QualificationStatement((byte) 80,
                  fieldName, 0, cLeadingDigitsLength, (short) -11293,
                  cLeadingDigits, this);
              ssaData.add(qualification2);
            }
          } else {
            // Single byte: GE +4 becomes "LT 0xCC AND GE 0xC4". GE -3 becomes "LE 0xD3", which
            // takes every byte up to -3, positives included.
            if (cSignZone == (byte) 0xC0) {
              qualification = new QualificationStatement(ssaQual.getBooleanOp(),
                  fieldName, 0, 1, (short) -11293,
                  new byte[] {(byte) 0xCC}, this);
              ssaData.add(qualification);
              qualification = new QualificationStatement((byte) 80,
                  fieldName, 0, 1, (short) -14395,
                  new byte[] {ZONED_POSITIVE[cLastDigit]}, this);
              ssaData.add(qualification);
            } else {
              qualification = new QualificationStatement(ssaQual.getBooleanOp(),
                  fieldName, 0, 1, (short) -11323,
                  new byte[] {ZONED_NEGATIVE[cLastDigit]}, this);
              ssaData.add(qualification);
            }
          }
          break;
        }
        // Other types are handled together with the next relational operator
      case -14365:
        qualField = ssaQual.getDatabaseField();
        typeConverter = qualField.getTypeConverter();
        // Binary types: a non-negative value is capped with "AND LE max" so the group stays in the
        // non-negative half. A negative value gets "OR LE max", which adds every non-negative
        // value as a second alternative. Read as unsigned bytes, GE -3 on a byte becomes GE 0xFD
        // (the values -3 to -1) or LE 0x7F.
        if (typeConverter instanceof ByteConverter) {
          byte byteValue = (Byte)typeConverter.readObject(ssaQual.getValue(), 0, 1, Byte.class,
              null);
          if (byteValue >= 0) {
            ssaData.add(ssaQual);
            qualification = new QualificationStatement((byte) 80,
                ssaQual.getFieldName(), (short) -11323, new Byte("127"), this);
            ssaData.add(qualification);
          } else {
            ssaData.add(ssaQual);
            qualification = new QualificationStatement((byte) 78,
                ssaQual.getFieldName(), (short) -11323, new Byte("127"), this);
            ssaData.add(qualification);
          }
        } else if (typeConverter instanceof ShortConverter) {
          short shortValue = (Short)typeConverter.readObject(ssaQual.getValue(), 0, 2, Short.class,
              null);
          if (shortValue >= 0) {
            ssaData.add(ssaQual);
            qualification = new QualificationStatement((byte) 80,
                ssaQual.getFieldName(), (short) -11323, new Short("32767"), this);
            ssaData.add(qualification);
          } else {
            ssaData.add(ssaQual);
            qualification = new QualificationStatement((byte) 78,
                ssaQual.getFieldName(), (short) -11323, new Short("32767"), this);
            ssaData.add(qualification);
          }
        } else if (typeConverter instanceof IntegerConverter) {
          int intValue = (Integer)typeConverter.readObject(ssaQual.getValue(), 0, 4, Integer.class,
              null);
          if (intValue >= 0) {
            ssaData.add(ssaQual);
            qualification = new QualificationStatement((byte) 80,
                ssaQual.getFieldName(), (short) -11323, new Integer("2147483647"), this);
            ssaData.add(qualification);
          } else {
            ssaData.add(ssaQual);
            qualification = new QualificationStatement((byte) 78,
                ssaQual.getFieldName(), (short) -11323, new Integer("2147483647"), this);
            ssaData.add(qualification);
          }
        } else if (typeConverter instanceof LongConverter) {
          long longValue = (Long)typeConverter.readObject(ssaQual.getValue(), 0, 8, Long.class,
              null);
          if (longValue >= 0) {
            ssaData.add(ssaQual);
            qualification = new QualificationStatement((byte) 80,
                ssaQual.getFieldName(), (short) -11323, new Long("9223372036854775807"), this);
            ssaData.add(qualification);
          } else {
            ssaData.add(ssaQual);
            qualification = new QualificationStatement((byte) 78,
                ssaQual.getFieldName(), (short) -11323, new Long("9223372036854775807"), this);
            ssaData.add(qualification);
          }
        } else if (typeConverter instanceof FloatConverter) {
          float floatValue = (Float)typeConverter.readObject(ssaQual.getValue(), 0, 4, Float.class,
              null);
          // Float: a non-negative value is capped with LE the highest pattern whose sign bit is
          // clear. A negative value is replaced by one statement with the operator flipped, GE to
          // LE and GT to LT. In a sign-magnitude layout, LE on a negative value's bytes takes
          // every positive value plus the negatives of smaller magnitude.
          if (floatValue >= 0) {
            ssaData.add(ssaQual);
            qualification = new QualificationStatement((byte) 80,
                ssaQual.getFieldName(), (short) -11323, SIGNED_S390_FLOAT_MAX, this, false);
            ssaData.add(qualification);
          } else {
            boolOp = ssaQual.getBooleanOp();
            // A boolean operator of 0 marks a first statement, so the constructor without an
            // operator is used and the replacement stays first.
            if (boolOp == 0) {
              if (relOp == -14395) {
                qualification = new QualificationStatement(ssaQual.getFieldName(),
                    (short) -11323, new Float(floatValue), this);
                ssaData.add(qualification);
              } else {
                qualification = new QualificationStatement(ssaQual.getFieldName(),
                    (short) -11293, new Float(floatValue), this);
                ssaData.add(qualification);
              }
            } else {
              if (relOp == -14395) {
                qualification = new QualificationStatement(boolOp, ssaQual.getFieldName(),
                    (short) -11323, new Float(floatValue), this);
                ssaData.add(qualification);
              } else {
                qualification = new QualificationStatement(boolOp, ssaQual.getFieldName(),
                    (short) -11293, new Float(floatValue), this);
                ssaData.add(qualification);
              }
            }
          }
        } else if (typeConverter instanceof DoubleConverter) {
          double doubleValue = (Double)typeConverter.readObject(ssaQual.getValue(), 0, 8,
              Double.class, null);
          if (doubleValue >= 0) {
            ssaData.add(ssaQual);
            qualification = new QualificationStatement((byte) 80,
                ssaQual.getFieldName(), (short) -11323, SIGNED_S390_DOUBLE_MAX, this, false);
            ssaData.add(qualification);
          } else {
            boolOp = ssaQual.getBooleanOp();
            if (boolOp == 0) {
              if (relOp == -14395) {
                qualification = new QualificationStatement(ssaQual.getFieldName(),
                    (short) -11323, new Double(doubleValue), this);
                ssaData.add(qualification);
              } else {
                qualification = new QualificationStatement(ssaQual.getFieldName(),
                    (short) -11293, new Double(doubleValue), this);
                ssaData.add(qualification);
              }
            } else {
              if (relOp == -14395) {
                qualification = new QualificationStatement(boolOp, ssaQual.getFieldName(),
                    (short) -11323, new Double(doubleValue), this);
                ssaData.add(qualification);
              } else {
                qualification = new QualificationStatement(boolOp, ssaQual.getFieldName(),
                    (short) -11293, new Double(doubleValue), this);
                ssaData.add(qualification);
              }
            }
          }
        } else if (typeConverter instanceof BytesConverter
            && ((BytesConverter)typeConverter).isBinaryDecimal()
            && ((BytesConverter)typeConverter).isSigned()) {
          int length = qualField.getLength();
          if (length == 2) {
            // Signed binary-decimal values are read with new Short, Integer or Long converters
            // chosen by field length, then capped as in the binary branches using the byte-array
            // maxima, passed with the extra false argument. Lengths other than 2, 4 and 8 add
            // nothing, so the result is empty.
            ShortConverter shortConverter = new ShortConverter();
            short shortValue = ((Short)shortConverter.readObject(ssaQual.getValue(), 0, 2,
                Short.class, null)).shortValue();
            if (shortValue >= 0) {
              ssaData.add(ssaQual);
              qualification = new QualificationStatement((byte) 80,
                  ssaQual.getFieldName(), (short) -11323, SIGNED_SHORT_MAX, this, false);
              ssaData.add(qualification);
            } else {
              ssaData.add(ssaQual);
              qualification = new QualificationStatement((byte) 78,
                  ssaQual.getFieldName(), (short) -11323, SIGNED_SHORT_MAX, this, false);
              ssaData.add(qualification);
            }
          } else if (length == 4) {
            IntegerConverter intConverter = new IntegerConverter();
            int intValue = ((Integer)intConverter.readObject(ssaQual.getValue(), 0, 4,
                Integer.class, null)).intValue();
            if (intValue >= 0) {
              ssaData.add(ssaQual);
              qualification = new QualificationStatement((byte) 80,
                  ssaQual.getFieldName(), (short) -11323, SIGNED_INT_MAX, this, false);
              ssaData.add(qualification);
            } else {
              ssaData.add(ssaQual);
              qualification = new QualificationStatement((byte) 78,
                  ssaQual.getFieldName(), (short) -11323, SIGNED_INT_MAX, this, false);
              ssaData.add(qualification);
            }

          } else if (length == 8) {
            LongConverter longConverter = new LongConverter();
            long longValue = ((Long)longConverter.readObject(ssaQual.getValue(), 0, 8, Long.class,
                null)).longValue();
            if (longValue >= 0) {
              ssaData.add(ssaQual);
              qualification = new QualificationStatement((byte) 80,
                  ssaQual.getFieldName(), (short) -11323, SIGNED_LONG_MAX, this, false);
              ssaData.add(qualification);
            } else {
              ssaData.add(ssaQual);
              qualification = new QualificationStatement((byte) 78,
                  ssaQual.getFieldName(), (short) -11323, SIGNED_LONG_MAX, this, false);
              ssaData.add(qualification);
            }
          }
        } else if (typeConverter instanceof PackedDecimalConverter) {
          // For an unsigned packed field the statement is kept unchanged.
          if (!((PackedDecimalConverter)typeConverter).isSigned()) {
            ssaData.add(ssaQual);
            break;
          }
          byte[] rawBytes = ssaQual.getValue();
          boolean cHasMultipleBytes = rawBytes.length > 1 ? true : false;
          byte cLastDigit = (byte) (((rawBytes[rawBytes.length - 1] & 0xF0) >> 4) & 0x0F);
          byte cSignNibble = (byte) (rawBytes[rawBytes.length - 1] & 0x0F);
          int lastByteOffset;
          int cLeadingDigitsLength;
          byte[] cLeadingDigits;
          String fieldName = ssaQual.getFieldName();
          if (cHasMultipleBytes) {
            cLeadingDigitsLength = rawBytes.length - 1;
            lastByteOffset = rawBytes.length - 1;
            cLeadingDigits = new byte[rawBytes.length - 1];
            System.arraycopy(rawBytes, 0, cLeadingDigits, 0, rawBytes.length - 1);
            /* Check for positive sign */
            if (cSignNibble == 0x0C) {
              // GT on a positive multi-byte value: like GE, except that the value's own last digit
              // also needs leading above the value's leading bytes, which leaves the value itself
              // out. For GT +123, digits 0 to 3 need leading above 12 and digits 4 to 9 accept 12
              // or more.
              qualification = new QualificationStatement(ssaQual.getBooleanOp(),
                  fieldName, lastByteOffset, 1, (short) -14888,
                  new byte[] {PACKED_POSITIVE[0]}, this);
              QualificationStatement qualification2 = new QualificationStatement((byte) 80, fieldName,
                  0, cLeadingDigitsLength, (short) -14365, cLeadingDigits, this);
              ssaData.add(qualification);
              ssaData.add(qualification2);
              int i;
              for (i = 1; i <= cLastDigit; i++) {
                qualification = new QualificationStatement((byte) 78, fieldName,
                    lastByteOffset, 1, (short) -14888,
                    new byte[] {PACKED_POSITIVE[i]}, this);
                qualification2 = new QualificationStatement((byte) 80,
                    fieldName, 0, cLeadingDigitsLength, (short) -14365,
                    cLeadingDigits, this);
                ssaData.add(qualification);
                ssaData.add(qualification2);
              }
              for (; i <= 9; i++) {
                qualification = new QualificationStatement((byte) 78, fieldName,
                    lastByteOffset, 1, (short) -14888,
                    new byte[] {PACKED_POSITIVE[i]}, this);
                qualification2 = new QualificationStatement((byte) 80, fieldName,
                    0, cLeadingDigitsLength, (short) -14395,
                    cLeadingDigits, this);
                ssaData.add(qualification);
                ssaData.add(qualification2);
              }
            } else {
              // GT on a negative value: every positive last byte alone, then negatives. Digits
              // below the value's digit allow leading up to its leading bytes, and the rest need
              // leading below them; for GT -123, digit 3 with leading 12 is therefore excluded.
              qualification = new QualificationStatement(ssaQual.getBooleanOp(),
                  fieldName, lastByteOffset, 1, (short) -14888,
                  new byte[] {PACKED_POSITIVE[0]}, this);
              ssaData.add(qualification);
              int i;
              for (i = 1; i <= 9; i++) {
                qualification = new QualificationStatement((byte) 78,
                    fieldName, lastByteOffset, 1, (short) -14888,
                    new byte[] {PACKED_POSITIVE[i]}, this);
                ssaData.add(qualification);
              }
              for (i = 0; i < cLastDigit; i++) {
                qualification = new QualificationStatement((byte) 78,
                    fieldName, lastByteOffset, 1, (short) -14888,
                    new byte[] {PACKED_NEGATIVE[i]}, this);
                QualificationStatement qualification2 = new QualificationStatement(
                    (byte) 80, fieldName, 0, cLeadingDigitsLength, (short) -11323,
                    cLeadingDigits, this);
                ssaData.add(qualification);
                ssaData.add(qualification2);
              }
              for (; i <= 9; i++) {
                qualification = new QualificationStatement((byte) 78,
                    fieldName, lastByteOffset, 1, (short) -14888,
                    new byte[] {PACKED_NEGATIVE[i]}, this);
                QualificationStatement qualification2 = new QualificationStatement(
                    (byte) 80, fieldName, 0, cLeadingDigitsLength, (short) -11293,
                    cLeadingDigits, this);
                ssaData.add(qualification);
                ssaData.add(qualification2);
              }
            }
          } else {
            /* Check for positive sign */
            if (cSignNibble == 0x0C && cLastDigit < 9) {
              // Single byte, positive below 9: digits from one above the value's up to 9. GT +4
              // gives +5 to +9.
              int i = cLastDigit + 1;
              qualification = new QualificationStatement(ssaQual.getBooleanOp(),
                  fieldName, 0, 1, (short) -14888,
                  new byte[] {PACKED_POSITIVE[i]}, this);
              ssaData.add(qualification);
              i++;
              for (; i <= 9; i++) {
                qualification = new QualificationStatement((byte) 78,
                    fieldName, 0, 1, (short) -14888,
                    new byte[] {PACKED_POSITIVE[i]}, this);
                ssaData.add(qualification);
              }
            } else if (cSignNibble == 0x0D) {
              // Single byte, negative: every positive digit, then negatives from one below the
              // value's digit down to 1. GT -3 gives +0 to +9, -2 and -1.
              qualification = new QualificationStatement(ssaQual.getBooleanOp(),
                  fieldName, 0, 1, (short) -14888,
                  new byte[] {PACKED_POSITIVE[0]}, this);
              ssaData.add(qualification);
              int i;
              for (i = 1; i <= 9; i++) {
                qualification = new QualificationStatement((byte) 78,
                    fieldName, 0, 1, (short) -14888,
                    new byte[] {PACKED_POSITIVE[i]}, this);
                ssaData.add(qualification);
              }
              for (i = cLastDigit - 1; i >= 1; i--) {
                qualification = new QualificationStatement((byte) 78,
                    fieldName, 0, 1, (short) -14888,
                    new byte[] {PACKED_NEGATIVE[i]}, this);
                ssaData.add(qualification);
              }
            } else {
              // A positive 9, or a sign nibble other than 0x0C and 0x0D, becomes a single EQ 0xFF
              // statement built without a boolean operator.
              qualification = new QualificationStatement(fieldName,
                  0, 1, (short) -14888,
                  new byte[] {(byte) 0xFF}, this);
              ssaData.add(qualification);
            }
          }
        } else if (typeConverter instanceof ZonedDecimalConverter) {
          if (!((ZonedDecimalConverter)typeConverter).isSigned()) {
            ssaData.add(ssaQual);
            break;
          }
          byte[] rawBytes = ssaQual.getValue();
          boolean cHasMultipleBytes = rawBytes.length > 1 ? true : false;
          byte cLastDigit = (byte) (rawBytes[rawBytes.length - 1] & 0x0F);
          byte cSignZone = (byte) (rawBytes[rawBytes.length - 1] & 0xF0);
          int lastByteOffset;
          int cLeadingDigitsLength;
          byte[] cLeadingDigits;
          String fieldName = ssaQual.getFieldName();
          if (cHasMultipleBytes) {
            cLeadingDigitsLength = rawBytes.length - 1;
            lastByteOffset = rawBytes.length - 1;
            cLeadingDigits = new byte[rawBytes.length - 1];
            System.arraycopy(rawBytes, 0, cLeadingDigits, 0, rawBytes.length - 1);
            // GT on a positive multi-byte zoned value: last byte at most the value's AND leading
            // above its, or last byte above it and below 0xCC AND leading at least its.
            if (cSignZone == (byte) 0xC0) {
              qualification = new QualificationStatement(ssaQual.getBooleanOp(),
                  fieldName, lastByteOffset, 1, (short) -11323,
                  new byte[] {ZONED_POSITIVE[cLastDigit]}, this);
              ssaData.add(qualification);
              QualificationStatement qualification2 = new QualificationStatement(
                  (byte) 80, fieldName, 0, cLeadingDigitsLength, (short) -14365,
                  cLeadingDigits, this);
              ssaData.add(qualification2);
              qualification = new QualificationStatement((byte) 78,
                  fieldName, lastByteOffset, 1, (short) -14365,
                  new byte[] {ZONED_POSITIVE[cLastDigit]}, this);
              ssaData.add(qualification);
              qualification = new QualificationStatement((byte) 80,
                  fieldName, lastByteOffset, 1, (short) -11293,
                  new byte[] {(byte) 0xCC}, this);
              ssaData.add(qualification);
              qualification2 = new QualificationStatement((byte) 80,
                  fieldName, 0, cLeadingDigitsLength, (short) -14395,
                  cLeadingDigits, this);
              ssaData.add(qualification2);
            } else {
              // GT on a negative value: any last byte below 0xCC alone; then negatives with a
              // smaller last digit, which need leading at most the value's, and those from its
              // digit up, which need leading below it.
              qualification = new QualificationStatement(ssaQual.getBooleanOp(),
                  fieldName, lastByteOffset, 1, (short) -11293,
                  new byte[] {(byte) 0xCC}, this);
              ssaData.add(qualification);
              qualification = new QualificationStatement((byte) 78,
                  fieldName, lastByteOffset, 1, (short) -11293,
                  new byte[] {ZONED_NEGATIVE[cLastDigit]}, this);
              ssaData.add(qualification);
              QualificationStatement qualification2 = new QualificationStatement(
                  (byte) 80, fieldName, 0, cLeadingDigitsLength, (short) -11323,
                  cLeadingDigits, this);
              ssaData.add(qualification2);
              qualification = new QualificationStatement((byte) 78,
                  fieldName, lastByteOffset, 1, (short) -14395,
                  new byte[] {ZONED_NEGATIVE[cLastDigit]}, this);
              ssaData.add(qualification);
              qualification2 = new QualificationStatement((byte) 80,
                  fieldName, 0, cLeadingDigitsLength, (short) -11293,
                  cLeadingDigits, this);
              ssaData.add(qualification2);
            }
          } else {
            // Single byte: GT +4 becomes "LT 0xCC AND GT 0xC4", and GT -3 becomes "LT 0xD3", every
            // byte below -3.
            if (cSignZone == (byte) 0xC0) {
              qualification = new QualificationStatement(ssaQual.getBooleanOp(),
                  fieldName, 0, 1, (short) -11293,
                  new byte[] {(byte) 0xCC}, this);
              ssaData.add(qualification);
              qualification = new QualificationStatement((byte) 80,
                  fieldName, 0, 1, (short) -14365,
                  new byte[] {ZONED_POSITIVE[cLastDigit]}, this);
              ssaData.add(qualification);
            } else {
              qualification = new QualificationStatement(ssaQual.getBooleanOp(),
                  fieldName, 0, 1, (short) -11293,
                  new byte[] {ZONED_NEGATIVE[cLastDigit]}, this);
              ssaData.add(qualification);
            }
          }
        } else {
          ssaData.add(ssaQual);
        }
        break;
      // LE mirrors GT: a negative bound gets the negative half cut off at max, while a positive
      // bound gains all the negatives.
      case -11323:
        qualField = ssaQual.getDatabaseField();
        typeConverter = qualField.getTypeConverter();
        if (typeConverter instanceof ByteConverter) {
          byte byteValue = (Byte)typeConverter.readObject(ssaQual.getValue(), 0, 1, Byte.class,
              null);
          // Byte LE: a negative value takes "AND GT max", which keeps the group to negatives. A
          // positive value takes "OR GT max", which adds every negative, and zero becomes "EQ 0 OR
          // GT max". Read as unsigned bytes, LE -3 becomes 0x80 to 0xFD.
          if (byteValue < 0) {
            ssaData.add(ssaQual);
            qualification = new QualificationStatement((byte) 80,
                ssaQual.getFieldName(), (short) -14365, new Byte("127"), this);
            ssaData.add(qualification);
          } else if (byteValue > 0) {
            ssaData.add(ssaQual);
            qualification = new QualificationStatement((byte) 78,
                ssaQual.getFieldName(), (short) -14365, new Byte("127"), this);
            ssaData.add(qualification);
          } else {
            boolOp = ssaQual.getBooleanOp();
            if (boolOp == 0) {
              qualification = new QualificationStatement(ssaQual.getFieldName(),
                  (short) -14888, new Byte("0"), this);
              ssaData.add(qualification);
              qualification = new QualificationStatement((byte) 78,
                  ssaQual.getFieldName(), (short) -14365, new Byte("127"), this);
              ssaData.add(qualification);
            } else {
              qualification = new QualificationStatement(boolOp, ssaQual.getFieldName(),
                  (short) -14888, new Byte("0"), this);
              ssaData.add(qualification);
              qualification = new QualificationStatement((byte) 78,
                  ssaQual.getFieldName(), (short) -14365, new Byte("127"), this);
              ssaData.add(qualification);
            }
          }
        } else if (typeConverter instanceof ShortConverter) {
          short shortValue = (Short)typeConverter.readObject(ssaQual.getValue(), 0, 2, Short.class,
              null);
          if (shortValue < 0) {
            ssaData.add(ssaQual);
            qualification = new QualificationStatement((byte) 80,
                ssaQual.getFieldName(), (short) -14365, new Short("32767"), this);
            ssaData.add(qualification);
          } else if (shortValue > 0) {
            ssaData.add(ssaQual);
            qualification = new QualificationStatement((byte) 78,
                ssaQual.getFieldName(), (short) -14365, new Short("32767"), this);
            ssaData.add(qualification);
          } else {
            boolOp = ssaQual.getBooleanOp();
            if (boolOp == 0) {
              qualification = new QualificationStatement(ssaQual.getFieldName(),
                  (short) -14888, new Short("0"), this);
              ssaData.add(qualification);
              qualification = new QualificationStatement((byte) 78,
                  ssaQual.getFieldName(), (short) -14365, new Short("32767"), this);
              ssaData.add(qualification);
            } else {
              qualification = new QualificationStatement(boolOp, ssaQual.getFieldName(),
                  (short) -14888, new Short("0"), this);
              ssaData.add(qualification);
              qualification = new QualificationStatement((byte) 78,
                  ssaQual.getFieldName(), (short) -14365, new Short("32767"), this);
              ssaData.add(qualification);
            }
          }
        } else if (typeConverter instanceof IntegerConverter) {
          int intValue = (Integer)typeConverter.readObject(ssaQual.getValue(), 0, 4, Integer.class,
              null);
          if (intValue < 0) {
            ssaData.add(ssaQual);
            qualification = new QualificationStatement((byte) 80,
                ssaQual.getFieldName(), (short) -14365, new Integer("2147483647"), this);
            ssaData.add(qualification);
          } else if (intValue > 0) {
            ssaData.add(ssaQual);
            qualification = new QualificationStatement((byte) 78,
                ssaQual.getFieldName(), (short) -14365, new Integer("2147483647"), this);
            ssaData.add(qualification);
          } else {
            boolOp = ssaQual.getBooleanOp();
            if (boolOp == 0) {
              qualification = new QualificationStatement(ssaQual.getFieldName(),
                  (short) -14888, new Integer("0"), this);
              ssaData.add(qualification);
              qualification = new QualificationStatement((byte) 78,
                  ssaQual.getFieldName(), (short) -14365, new Integer("2147483647"), this);
              ssaData.add(qualification);
            } else {
              qualification = new QualificationStatement(boolOp, ssaQual.getFieldName(),
                  (short) -14888, new Integer("0"), this);
              ssaData.add(qualification);
              qualification = new QualificationStatement((byte) 78,
                  ssaQual.getFieldName(), (short) -14365, new Integer("2147483647"), this);
              ssaData.add(qualification);
            }
          }
        } else if (typeConverter instanceof LongConverter) {
          long longValue = (Long)typeConverter.readObject(ssaQual.getValue(), 0, 8, Long.class,
              null);
          if (longValue < 0) {
            ssaData.add(ssaQual);
            qualification = new QualificationStatement((byte) 80,
                ssaQual.getFieldName(), (short) -14365, new Long("9223372036854775807"), this);
            ssaData.add(qualification);
          } else if (longValue > 0) {
            ssaData.add(ssaQual);
            qualification = new QualificationStatement((byte) 78,
                ssaQual.getFieldName(), (short) -14365, new Long("9223372036854775807"), this);
            ssaData.add(qualification);
          } else {
            boolOp = ssaQual.getBooleanOp();
            if (boolOp == 0) {
              qualification = new QualificationStatement(ssaQual.getFieldName(),
                  (short) -14888, new Long("0"), this);
              ssaData.add(qualification);
              qualification = new QualificationStatement((byte) 78,
                  ssaQual.getFieldName(), (short) -14365, new Long("9223372036854775807"), this);
              ssaData.add(qualification);
            } else {
              qualification = new QualificationStatement(boolOp, ssaQual.getFieldName(),
                  (short) -14888, new Long("0"), this);
              ssaData.add(qualification);
              qualification = new QualificationStatement((byte) 78,
                  ssaQual.getFieldName(), (short) -14365, new Long("9223372036854775807"), this);
              ssaData.add(qualification);
            }
          }
        } else if (typeConverter instanceof FloatConverter) {
          float floatValue = (Float)typeConverter.readObject(ssaQual.getValue(), 0, 4, Float.class,
              null);
          // Float LE: a negative value becomes a single GE on the same value. A positive value
          // gets "OR GT max", the patterns with the sign bit set, and zero becomes "EQ 0 OR GT
          // max".
          if (floatValue < 0.0f) {
            boolOp = ssaQual.getBooleanOp();
            if (boolOp == 0) {
              qualification = new QualificationStatement(ssaQual.getFieldName(),
                  (short) -14395, new Float(floatValue), this);
              ssaData.add(qualification);
            } else {
              qualification = new QualificationStatement(boolOp, ssaQual.getFieldName(),
                  (short) -14395, new Float(floatValue), this);
              ssaData.add(qualification);
            }
          } else if (floatValue > 0.0f) {
            ssaData.add(ssaQual);
            qualification = new QualificationStatement((byte) 78,
                ssaQual.getFieldName(), (short) -14365, SIGNED_S390_FLOAT_MAX, this, false);
            ssaData.add(qualification);
          } else {
            boolOp = ssaQual.getBooleanOp();
            if (boolOp == 0) {
              qualification = new QualificationStatement(ssaQual.getFieldName(),
                  (short) -14888, new Float("0"), this);
              ssaData.add(qualification);
              qualification = new QualificationStatement((byte) 78,
                  ssaQual.getFieldName(), (short) -14365, SIGNED_S390_FLOAT_MAX, this, false);
              ssaData.add(qualification);
            } else {
              qualification = new QualificationStatement(boolOp, ssaQual.getFieldName(),
                  (short) -14888, new Float("0"), this);
              ssaData.add(qualification);
              qualification = new QualificationStatement((byte) 78,
                  ssaQual.getFieldName(), (short) -14365, SIGNED_S390_FLOAT_MAX, this, false);
              ssaData.add(qualification);
            }
          }
        } else if (typeConverter instanceof DoubleConverter) {
          double doubleValue = (Double)typeConverter.readObject(ssaQual.getValue(), 0, 8,
              Double.class, null);
          if (doubleValue < 0.0) {
            boolOp = ssaQual.getBooleanOp();
            if (boolOp == 0) {
              qualification = new QualificationStatement(ssaQual.getFieldName(),
                  (short) -14395, new Double(doubleValue), this);
              ssaData.add(qualification);
            } else {
              qualification = new QualificationStatement(boolOp, ssaQual.getFieldName(),
                  (short) -14395, new Double(doubleValue), this);
              ssaData.add(qualification);
            }
          } else if (doubleValue > 0.0) {
            ssaData.add(ssaQual);
            qualification = new QualificationStatement((byte) 78,
                ssaQual.getFieldName(), (short) -14365, SIGNED_S390_DOUBLE_MAX, this, false);
            ssaData.add(qualification);
          } else {
            boolOp = ssaQual.getBooleanOp();
            if (boolOp == 0) {
              qualification = new QualificationStatement(ssaQual.getFieldName(),
                  (short) -14888, new Double("0"), this);
              ssaData.add(qualification);
              qualification = new QualificationStatement((byte) 78,
                  ssaQual.getFieldName(), (short) -14365, SIGNED_S390_DOUBLE_MAX, this, false);
              ssaData.add(qualification);
            } else {
              qualification = new QualificationStatement(boolOp, ssaQual.getFieldName(),
                  (short) -14888, new Double("0"), this);
              ssaData.add(qualification);
              qualification = new QualificationStatement((byte) 78,
                  ssaQual.getFieldName(), (short) -14365, SIGNED_S390_DOUBLE_MAX, this, false);
              ssaData.add(qualification);
            }
          }
        } else if (typeConverter instanceof BytesConverter
            && ((BytesConverter)typeConverter).isBinaryDecimal()
            && ((BytesConverter)typeConverter).isSigned()) {
          // Binary-decimal LE follows the binary pattern, using the maxima for the field length.
          int length = qualField.getLength();
          if (length == 2) {
            ShortConverter shortConverter = new ShortConverter();
            short shortValue = ((Short)shortConverter.readObject(ssaQual.getValue(), 0, 2,
                Short.class, null)).shortValue();
            if (shortValue < 0) {
              ssaData.add(ssaQual);
              qualification = new QualificationStatement((byte) 80,
                  ssaQual.getFieldName(), (short) -14365, SIGNED_SHORT_MAX, this, false);
              ssaData.add(qualification);
            } else if (shortValue > 0) {
              ssaData.add(ssaQual);
              qualification = new QualificationStatement((byte) 78,
                  ssaQual.getFieldName(), (short) -14365, SIGNED_SHORT_MAX, this, false);
              ssaData.add(qualification);
            } else {
              boolOp = ssaQual.getBooleanOp();
              if (boolOp == 0) {
                qualification = new QualificationStatement(ssaQual.getFieldName(),
                    (short) -14888, new Short("0"), this);
                ssaData.add(qualification);
                qualification = new QualificationStatement((byte) 78,
                    ssaQual.getFieldName(), (short) -14365, SIGNED_SHORT_MAX, this, false);
                ssaData.add(qualification);
              } else {
                qualification = new QualificationStatement(boolOp, ssaQual.getFieldName(),
                    (short) -14888, new Short("0"), this);
                ssaData.add(qualification);
                qualification = new QualificationStatement((byte) 78,
                    ssaQual.getFieldName(), (short) -14365, SIGNED_SHORT_MAX, this, false);
                ssaData.add(qualification);
              }
            }
          } else if (length == 4) {
            IntegerConverter intConverter = new IntegerConverter();
            int intValue = ((Integer)intConverter.readObject(ssaQual.getValue(), 0, 4,
                Integer.class, null)).intValue();
            if (intValue < 0) {
              ssaData.add(ssaQual);
              qualification = new QualificationStatement((byte) 80,
                  ssaQual.getFieldName(), (short) -14365, SIGNED_INT_MAX, this, false);
              ssaData.add(qualification);
            } else if (intValue > 0) {
              ssaData.add(ssaQual);
              qualification = new QualificationStatement((byte) 78,
                  ssaQual.getFieldName(), (short) -14365, SIGNED_INT_MAX, this, false);
              ssaData.add(qualification);
            } else {
              boolOp = ssaQual.getBooleanOp();
              if (boolOp == 0) {
                qualification = new QualificationStatement(ssaQual.getFieldName(),
                    (short) -14888, new Integer("0"), this);
                ssaData.add(qualification);
                qualification = new QualificationStatement((byte) 78,
                    ssaQual.getFieldName(), (short) -14365, SIGNED_INT_MAX, this, false);
                ssaData.add(qualification);
              } else {
                qualification = new QualificationStatement(boolOp, ssaQual.getFieldName(),
                    (short) -14888, new Integer("0"), this);
                ssaData.add(qualification);
                qualification = new QualificationStatement((byte) 78,
                    ssaQual.getFieldName(), (short) -14365, SIGNED_INT_MAX, this, false);
                ssaData.add(qualification);
              }
            }

          } else if (length == 8) {
            LongConverter longConverter = new LongConverter();
            long longValue = ((Long)longConverter.readObject(ssaQual.getValue(), 0, 8, Long.class,
                null)).longValue();
            if (longValue < 0) {
              ssaData.add(ssaQual);
              qualification = new QualificationStatement((byte) 80,
                  ssaQual.getFieldName(), (short) -14365, SIGNED_LONG_MAX, this, false);
              ssaData.add(qualification);
            } else if (longValue > 0) {
              ssaData.add(ssaQual);
              qualification = new QualificationStatement((byte) 78,
                  ssaQual.getFieldName(), (short) -14365, SIGNED_LONG_MAX, this, false);
              ssaData.add(qualification);
            } else {
              boolOp = ssaQual.getBooleanOp();
              if (boolOp == 0) {
                qualification = new QualificationStatement(ssaQual.getFieldName(),
                    (short) -14888, new Long("0"), this);
                ssaData.add(qualification);
                qualification = new QualificationStatement((byte) 78,
                    ssaQual.getFieldName(), (short) -14365, SIGNED_LONG_MAX, this, false);
                ssaData.add(qualification);
              } else {
                qualification = new QualificationStatement(boolOp, ssaQual.getFieldName(),
                    (short) -14888, new Long("0"), this);
                ssaData.add(qualification);
                qualification = new QualificationStatement((byte) 78,
                    ssaQual.getFieldName(), (short) -14365, SIGNED_LONG_MAX, this, false);
                ssaData.add(qualification);
              }
            }
          }
        } else if (typeConverter instanceof PackedDecimalConverter) {
          if (!((PackedDecimalConverter)typeConverter).isSigned()) {
            ssaData.add(ssaQual);
            break;
          }
          byte[] rawBytes = ssaQual.getValue();
          boolean cHasMultipleBytes = rawBytes.length > 1 ? true : false;
          byte cLastDigit = (byte) (((rawBytes[rawBytes.length - 1] & 0xF0) >> 4) & 0x0F);
          byte cSignNibble = (byte) (rawBytes[rawBytes.length - 1] & 0x0F);
          int lastByteOffset;
          int cLeadingDigitsLength;
          byte[] cLeadingDigits;
          String fieldName = ssaQual.getFieldName();
          if (cHasMultipleBytes) {
            cLeadingDigitsLength = rawBytes.length - 1;
            lastByteOffset = rawBytes.length - 1;
            cLeadingDigits = new byte[rawBytes.length - 1];
            System.arraycopy(rawBytes, 0, cLeadingDigits, 0, rawBytes.length - 1);
            /* Check for positive sign */
            if (cSignNibble == 0x0C) {
              // LE on a positive multi-byte value: every negative last byte alone (ten
              // alternatives), then positives whose last digit is up to the value's allow leading
              // up to its leading bytes, while higher digits need leading below them. For LE +123:
              // digits 0 to 3 with leading up to 12, digits 4 to 9 below 12.
              int i = 0;
              qualification = new QualificationStatement(ssaQual.getBooleanOp(),
                  fieldName, lastByteOffset, 1, (short) -14888,
                  new byte[] {PACKED_NEGATIVE[i]}, this);
              ssaData.add(qualification);
              for (i = 1; i <= 9; i++) {
                qualification = new QualificationStatement((byte) 78,
                    fieldName, lastByteOffset, 1, (short) -14888,
                    new byte[] {PACKED_NEGATIVE[i]}, this);
                ssaData.add(qualification);
              }
              for (i = 0; i <= cLastDigit; i++) {
                qualification = new QualificationStatement((byte) 78,
                    fieldName, lastByteOffset, 1, (short) -14888,
                    new byte[] {PACKED_POSITIVE[i]}, this);
                QualificationStatement qualification2 = new QualificationStatement(
                    (byte) 80, fieldName, 0, cLeadingDigitsLength, (short) -11323,
                    cLeadingDigits, this);
                ssaData.add(qualification);
                ssaData.add(qualification2);
              }
              for (; i <= 9; i++) {
                qualification = new QualificationStatement((byte) 78,
                    fieldName, lastByteOffset, 1, (short) -14888,
                    new byte[] {PACKED_POSITIVE[i]}, this);
                QualificationStatement qualification2 = new QualificationStatement(
                    (byte) 80, fieldName, 0, cLeadingDigitsLength, (short) -11293,
                    cLeadingDigits, this);
                ssaData.add(qualification);
                ssaData.add(qualification2);
              }
            } else {
              // LE on a negative value keeps magnitudes at least the value's. Digits 9 down to the
              // value's digit accept leading from its leading bytes up, and smaller digits need
              // leading above them. For LE -123: digits 3 to 9 with leading 12 or more, digits 0
              // to 2 with leading above 12.
              int i = 9;
              qualification = new QualificationStatement(ssaQual.getBooleanOp(),
                  fieldName, lastByteOffset, 1, (short) -14888,
                  new byte[] {PACKED_NEGATIVE[i]}, this);
              ssaData.add(qualification);
              QualificationStatement qualification2 = new QualificationStatement((byte) 80, fieldName,
                  0, cLeadingDigitsLength, (short) -14395, cLeadingDigits, this);
              ssaData.add(qualification2);
              for (i = 8; i >= cLastDigit; i--) {
                qualification = new QualificationStatement((byte) 78,
                    fieldName, lastByteOffset, 1, (short) -14888,
                    new byte[] {PACKED_NEGATIVE[i]}, this);
                qualification2 = new QualificationStatement((byte) 80, fieldName,
                    0, cLeadingDigitsLength, (short) -14395, cLeadingDigits, this);
                ssaData.add(qualification);
                ssaData.add(qualification2);
              }
              for (; i >= 0; i--) {
                qualification = new QualificationStatement((byte) 78,
                    fieldName, lastByteOffset, 1, (short) -14888,
                    new byte[] {PACKED_NEGATIVE[i]}, this);
                qualification2 = new QualificationStatement((byte) 80, fieldName,
                    0, cLeadingDigitsLength, (short) -14365, cLeadingDigits, this);
                ssaData.add(qualification);
                ssaData.add(qualification2);
              }
            }
          } else {
            /* Check for positive sign */
            if (cSignNibble == 0x0C) {
              // Single byte, positive: positive digits from the value's down to 0, then every
              // negative from 1. LE +2 gives +2, +1, +0 and -1 to -9.
              int i = cLastDigit;
              qualification = new QualificationStatement(ssaQual.getBooleanOp(),
                  fieldName, 0, 1, (short) -14888,
                  new byte[] {PACKED_POSITIVE[i]}, this);
              ssaData.add(qualification);
              i--;
              for (; i >= 0; i--) {
                qualification = new QualificationStatement((byte) 78,
                    fieldName, 0, 1, (short) -14888,
                    new byte[] {PACKED_POSITIVE[i]}, this);
                ssaData.add(qualification);
              }
              for (i = 1; i <= 9; i++) {
                qualification = new QualificationStatement((byte) 78,
                    fieldName, 0, 1, (short) -14888,
                    new byte[] {PACKED_NEGATIVE[i]}, this);
                ssaData.add(qualification);
              }
            } else {
              // Single byte, negative: negatives from the value's digit up to 9. LE -3 gives -3 to
              // -9.
              int i = cLastDigit;
              qualification = new QualificationStatement(ssaQual.getBooleanOp(),
                  fieldName, 0, 1, (short) -14888,
                  new byte[] {PACKED_NEGATIVE[i]}, this);
              ssaData.add(qualification);
              i++;
              for (; i <= 9; i++) {
                qualification = new QualificationStatement((byte) 78,
                    fieldName, 0, 1, (short) -14888,
                    new byte[] {PACKED_NEGATIVE[i]}, this);
                ssaData.add(qualification);
              }
            }
          }
        } else if (typeConverter instanceof ZonedDecimalConverter) {
          if (!((ZonedDecimalConverter)typeConverter).isSigned()) {
            ssaData.add(ssaQual);
            break;
          }
          byte[] rawBytes = ssaQual.getValue();
          boolean cHasMultipleBytes = rawBytes.length > 1 ? true : false;
          byte cLastDigit = (byte) (rawBytes[rawBytes.length - 1] & 0x0F);
          byte cSignZone = (byte) (rawBytes[rawBytes.length - 1] & 0xF0);
          int lastByteOffset;
          int cLeadingDigitsLength;
          byte[] cLeadingDigits;
          String fieldName = ssaQual.getFieldName();
          if (cHasMultipleBytes) {
            cLeadingDigitsLength = rawBytes.length - 1;
            lastByteOffset = rawBytes.length - 1;
            cLeadingDigits = new byte[rawBytes.length - 1];
            System.arraycopy(rawBytes, 0, cLeadingDigits, 0, rawBytes.length - 1);
            // LE on a positive multi-byte zoned value: any last byte at or above 0xCC alone, last
            // byte at most the value's AND leading at most its, or last byte above it and below
            // 0xCC AND leading below it.
            if (cSignZone == (byte) 0xC0) {
              qualification = new QualificationStatement(ssaQual.getBooleanOp(),
                  fieldName, lastByteOffset, 1, (short) -14395,
                  new byte[] {(byte) 0xCC}, this);
              ssaData.add(qualification);
              qualification = new QualificationStatement((byte) 78,
                  fieldName, lastByteOffset, 1, (short) -11323,
                  new byte[] {ZONED_POSITIVE[cLastDigit]}, this);
              ssaData.add(qualification);
              QualificationStatement qualification2 = new QualificationStatement(
                  (byte) 80, fieldName, 0, cLeadingDigitsLength, (short) -11323,
                  cLeadingDigits, this);
              ssaData.add(qualification2);
              qualification = new QualificationStatement((byte) 78,
                  fieldName, lastByteOffset, 1, (short) -14365,
                  new byte[] {ZONED_POSITIVE[cLastDigit]}, this);
              ssaData.add(qualification);
              qualification = new QualificationStatement((byte) 80,
                  fieldName, lastByteOffset, 1, (short) -11293,
                  new byte[] {(byte) 0xCC}, this);
              ssaData.add(qualification);
              qualification2 = new QualificationStatement((byte) 80,
                  fieldName, 0, cLeadingDigitsLength, (short) -11293,
                  cLeadingDigits, this);
              ssaData.add(qualification2);
            } else {
              // LE on a negative value: last byte above 0xCC and below the value's AND leading
              // above its, or last byte from the value's up AND leading at least its. For LE -123,
              // digits 0 to 2 need leading above 12 and digits from 3 accept 12.
              qualification = new QualificationStatement(ssaQual.getBooleanOp(),
                  fieldName, lastByteOffset, 1, (short) -14365,
                  new byte[] {(byte) 0xCC}, this);
              ssaData.add(qualification);
              qualification = new QualificationStatement((byte) 80,
                  fieldName, lastByteOffset, 1, (short) -11293,
                  new byte[] {ZONED_NEGATIVE[cLastDigit]}, this);
              ssaData.add(qualification);
              QualificationStatement qualification2 = new QualificationStatement(
                  (byte) 80, fieldName, 0, cLeadingDigitsLength, (short) -14365,
                  cLeadingDigits, this);
              ssaData.add(qualification2);
              qualification = new QualificationStatement((byte) 78,
                  fieldName, lastByteOffset, 1, (short) -14395,
                  new byte[] {ZONED_NEGATIVE[cLastDigit]}, this);
              ssaData.add(qualification);
              qualification2 = new QualificationStatement((byte) 80,
                  fieldName, 0, cLeadingDigitsLength, (short) -14395,
                  cLeadingDigits, this);
              ssaData.add(qualification2);
            }
          } else {
            /* Check for positive sign */
            if (cSignZone == (byte) 0xC0) {
              // Single byte: LE +4 becomes "LE 0xC4 OR GT 0xCC", and LE -3 becomes "GE 0xD3".
              qualification = new QualificationStatement(ssaQual.getBooleanOp(),
                  fieldName, 0, 1, (short) -11323,
                  new byte[] {ZONED_POSITIVE[cLastDigit]}, this);
              ssaData.add(qualification);
              qualification = new QualificationStatement((byte) 78,
                  fieldName, 0, 1, (short) -14365,
                  new byte[] {(byte) 0xCC}, this);
              ssaData.add(qualification);
            } else {
              qualification = new QualificationStatement(ssaQual.getBooleanOp(),
                  fieldName, 0, 1, (short) -14395,
                  new byte[] {ZONED_NEGATIVE[cLastDigit]}, this);
              ssaData.add(qualification);
            }
          }
        } else {
          ssaData.add(ssaQual);
        }
        break;
      // LT follows LE without a special case for zero: "LT 0" matches no byte on its own, so for
      // zero only the "GT max" alternative selects anything.
      case -11293:
        qualField = ssaQual.getDatabaseField();
        typeConverter = qualField.getTypeConverter();
        if (typeConverter instanceof ByteConverter) {
          byte byteValue = (Byte)typeConverter.readObject(ssaQual.getValue(), 0, 1, Byte.class,
              null);
          // Byte LT: a negative value keeps "AND GT max"; any other value gets "OR GT max".
          if (byteValue < 0) {
            ssaData.add(ssaQual);
            qualification = new QualificationStatement((byte) 80,
                ssaQual.getFieldName(), (short) -14365, new Byte("127"), this);
            ssaData.add(qualification);
          } else {
            ssaData.add(ssaQual);
            qualification = new QualificationStatement((byte) 78,
                ssaQual.getFieldName(), (short) -14365, new Byte("127"), this);
            ssaData.add(qualification);
          }
        } else if (typeConverter instanceof ShortConverter) {
          short shortValue = (Short)typeConverter.readObject(ssaQual.getValue(), 0, 2, Short.class,
              null);
          if (shortValue < 0) {
            ssaData.add(ssaQual);
            qualification = new QualificationStatement((byte) 80,
                ssaQual.getFieldName(), (short) -14365, new Short("32767"), this);
            ssaData.add(qualification);
          } else {
            ssaData.add(ssaQual);
            qualification = new QualificationStatement((byte) 78,
                ssaQual.getFieldName(), (short) -14365, new Short("32767"), this);
            ssaData.add(qualification);
          }
        } else if (typeConverter instanceof IntegerConverter) {
          int intValue = (Integer)typeConverter.readObject(ssaQual.getValue(), 0, 4, Integer.class,
              null);
          if (intValue < 0) {
            ssaData.add(ssaQual);
            qualification = new QualificationStatement((byte) 80,
                ssaQual.getFieldName(), (short) -14365, new Integer("2147483647"), this);
            ssaData.add(qualification);
          } else {
            ssaData.add(ssaQual);
            qualification = new QualificationStatement((byte) 78,
                ssaQual.getFieldName(), (short) -14365, new Integer("2147483647"), this);
            ssaData.add(qualification);
          }
        } else if (typeConverter instanceof LongConverter) {
          long longValue = (Long)typeConverter.readObject(ssaQual.getValue(), 0, 8, Long.class,
              null);
          if (longValue < 0) {
            ssaData.add(ssaQual);
            qualification = new QualificationStatement((byte) 80,
                ssaQual.getFieldName(), (short) -14365, new Long("9223372036854775807"), this);
            ssaData.add(qualification);
          } else {
            ssaData.add(ssaQual);
            qualification = new QualificationStatement((byte) 78,
                ssaQual.getFieldName(), (short) -14365, new Long("9223372036854775807"), this);
            ssaData.add(qualification);
          }
        } else if (typeConverter instanceof FloatConverter) {
          float floatValue = (Float)typeConverter.readObject(ssaQual.getValue(), 0, 4, Float.class,
              null);
          // Float LT: a negative value becomes GT on the same value; otherwise the result is "LT
          // value OR GT max".
          if (floatValue < 0) {
            boolOp = ssaQual.getBooleanOp();
            if (boolOp == 0) {
              qualification = new QualificationStatement(ssaQual.getFieldName(),
                  (short) -14365, new Float(floatValue), this);
              ssaData.add(qualification);
            } else {
              qualification = new QualificationStatement(boolOp, ssaQual.getFieldName(),
                  (short) -14365, new Float(floatValue), this);
              ssaData.add(qualification);
            }
          } else {
            ssaData.add(ssaQual);
            qualification = new QualificationStatement((byte) 78,
                ssaQual.getFieldName(), (short) -14365, SIGNED_S390_FLOAT_MAX, this, false);
            ssaData.add(qualification);
          }
        } else if (typeConverter instanceof DoubleConverter) {
          double doubleValue = (Double)typeConverter.readObject(ssaQual.getValue(), 0, 8,
              Double.class, null);
          if (doubleValue < 0.0) {
            boolOp = ssaQual.getBooleanOp();
            if (boolOp == 0) {
              qualification = new QualificationStatement(ssaQual.getFieldName(),
                  (short) -14365, new Double(doubleValue), this);
              ssaData.add(qualification);
            } else {
              qualification = new QualificationStatement(boolOp, ssaQual.getFieldName(),
                  (short) -14365, new Double(doubleValue), this);
              ssaData.add(qualification);
            }
          } else {
            ssaData.add(ssaQual);
            qualification = new QualificationStatement((byte) 78,
                ssaQual.getFieldName(), (short) -14365, SIGNED_S390_DOUBLE_MAX, this, false);
            ssaData.add(qualification);
          }
        } else if (typeConverter instanceof BytesConverter
            && ((BytesConverter)typeConverter).isBinaryDecimal()
            && ((BytesConverter)typeConverter).isSigned()) {
          int length = qualField.getLength();
          if (length == 2) {
            ShortConverter shortConverter = new ShortConverter();
            short shortValue = ((Short)shortConverter.readObject(ssaQual.getValue(), 0, 2,
                Short.class, null)).shortValue();
            if (shortValue < 0) {
              ssaData.add(ssaQual);
              qualification = new QualificationStatement((byte) 80,
                  ssaQual.getFieldName(), (short) -14365, SIGNED_SHORT_MAX, this, false);
              ssaData.add(qualification);
            } else {
              ssaData.add(ssaQual);
              qualification = new QualificationStatement((byte) 78,
                  ssaQual.getFieldName(), (short) -14365, SIGNED_SHORT_MAX, this, false);
              ssaData.add(qualification);
            }
          } else if (length == 4) {
            IntegerConverter intConverter = new IntegerConverter();
            int intValue = ((Integer)intConverter.readObject(ssaQual.getValue(), 0, 4,
                Integer.class, null)).intValue();
            if (intValue < 0) {
              ssaData.add(ssaQual);
              qualification = new QualificationStatement((byte) 80,
                  ssaQual.getFieldName(), (short) -14365, SIGNED_INT_MAX, this, false);
              ssaData.add(qualification);
            } else {
              ssaData.add(ssaQual);
              qualification = new QualificationStatement((byte) 78,
                  ssaQual.getFieldName(), (short) -14365, SIGNED_INT_MAX, this, false);
              ssaData.add(qualification);
            }

          } else if (length == 8) {
            LongConverter longConverter = new LongConverter();
            long longValue = ((Long)longConverter.readObject(ssaQual.getValue(), 0, 8, Long.class,
                null)).longValue();
            if (longValue < 0) {
              ssaData.add(ssaQual);
              qualification = new QualificationStatement((byte) 80,
                  ssaQual.getFieldName(), (short) -14365, SIGNED_LONG_MAX, this, false);
              ssaData.add(qualification);
            } else {
              ssaData.add(ssaQual);
              qualification = new QualificationStatement((byte) 78,
                  ssaQual.getFieldName(), (short) -14365, SIGNED_LONG_MAX, this, false);
              ssaData.add(qualification);
            }
          }
        } else if (typeConverter instanceof PackedDecimalConverter) {
          if (!((PackedDecimalConverter)typeConverter).isSigned()) {
            ssaData.add(ssaQual);
            break;
          }
          byte[] rawBytes = ssaQual.getValue();
          boolean cHasMultipleBytes = rawBytes.length > 1 ? true : false;
          byte cLastDigit = (byte) (((rawBytes[rawBytes.length - 1] & 0xF0) >> 4) & 0x0F);
          byte cSignNibble = (byte) (rawBytes[rawBytes.length - 1] & 0x0F);
          int lastByteOffset;
          int cLeadingDigitsLength;
          byte[] cLeadingDigits;
          if (cHasMultipleBytes) {
            cLeadingDigitsLength = rawBytes.length - 1;
            lastByteOffset = rawBytes.length - 1;
            cLeadingDigits = new byte[rawBytes.length - 1];
            System.arraycopy(rawBytes, 0, cLeadingDigits, 0, rawBytes.length - 1);
            /* Check for positive sign */
            if (cSignNibble == 0x0C) {
              // LT on a positive multi-byte value: every negative last byte alone, then positives
              // with a last digit below the value's allow leading up to its leading bytes, and the
              // rest need leading below them. For LT +123, digit 3 with leading 12 is excluded.
              int i = 0;
              qualification = new QualificationStatement(ssaQual.getBooleanOp(),
                  ssaQual.getFieldName(),
                  lastByteOffset, 1, (short) -14888,
                  new byte[] {PACKED_NEGATIVE[i]}, this);
              ssaData.add(qualification);
              for (i = 1; i <= 9; i++) {
                qualification = new QualificationStatement((byte) 78,
                    ssaQual.getFieldName(),
                    lastByteOffset, 1, (short) -14888,
                    new byte[] {PACKED_NEGATIVE[i]}, this);
                ssaData.add(qualification);
              }
              for (i = 0; i < cLastDigit; i++) {
                qualification = new QualificationStatement((byte) 78, ssaQual.getFieldName(),
                    lastByteOffset, 1, (short) -14888,
                    new byte[] {PACKED_POSITIVE[i]}, this);
                QualificationStatement qualification2 = new QualificationStatement(
                    (byte) 80, ssaQual.getFieldName(),
                    0, cLeadingDigitsLength, (short) -11323,
                    cLeadingDigits, this);
                ssaData.add(qualification);
                ssaData.add(qualification2);
              }
              for (; i <= 9; i++) {
                qualification = new QualificationStatement((byte) 78, ssaQual.getFieldName(),
                    lastByteOffset, 1, (short) -14888,
                    new byte[] {PACKED_POSITIVE[i]}, this);
                QualificationStatement qualification2 = new QualificationStatement(
                    (byte) 80, ssaQual.getFieldName(),
                    0, cLeadingDigitsLength, (short) -11293,
                    cLeadingDigits, this);
                ssaData.add(qualification);
                ssaData.add(qualification2);
              }
            } else {
              int i = 9;
              qualification = new QualificationStatement(ssaQual.getBooleanOp(),
                  ssaQual.getFieldName(),
                  lastByteOffset, 1, (short) -14888,
                  new byte[] {PACKED_NEGATIVE[i]}, this);
              ssaData.add(qualification);
              QualificationStatement qualification2;
              // The first group, for digit 9, accepts leading at least the value's, unless the
              // value's own digit is 9, in which case leading must be above it. Digits 8 down to
              // one above the value's accept leading at least its, and the rest need leading
              // above. For LT -123: digits 4 to 9 with 12 or more, digits 0 to 3 above 12.
              if (cLastDigit < 9) {
                qualification2 = new QualificationStatement(
                    (byte) 80, ssaQual.getFieldName(),
                    0, cLeadingDigitsLength, (short) -14395,
                    cLeadingDigits, this);
              } else {
                qualification2 = new QualificationStatement(
                    (byte) 80, ssaQual.getFieldName(),
                    0, cLeadingDigitsLength, (short) -14365,
                    cLeadingDigits, this);
              }
              ssaData.add(qualification2);
              for (i = 8; i > cLastDigit; i--) {
                qualification = new QualificationStatement((byte) 78,
                    ssaQual.getFieldName(),
                    lastByteOffset, 1, (short) -14888,
                    new byte[] {PACKED_NEGATIVE[i]}, this);
                qualification2 = new QualificationStatement((byte) 80,
                    ssaQual.getFieldName(),
                    0, cLeadingDigitsLength, (short) -14395,
                    cLeadingDigits, this);
                ssaData.add(qualification);
                ssaData.add(qualification2);
              }
              for (; i >= 0; i--) {
                qualification = new QualificationStatement((byte) 78,
                    ssaQual.getFieldName(),
                    lastByteOffset, 1, (short) -14888,
                    new byte[] {PACKED_NEGATIVE[i]}, this);
                qualification2 = new QualificationStatement((byte) 80,
                    ssaQual.getFieldName(),
                    0, cLeadingDigitsLength, (short) -14365,
                    cLeadingDigits, this);
                ssaData.add(qualification);
                ssaData.add(qualification2);
              }
            }
          } else {
            /* Check for positive sign */
            if (cSignNibble == 0x0C) {
              // Single byte, positive: negatives 1 to 9, then positives below the value's digit.
              // LT +2 gives -1 to -9, +1 and +0.
              int i = 1;
              qualification = new QualificationStatement(ssaQual.getBooleanOp(),
                  ssaQual.getFieldName(),
                  0, 1, (short) -14888,
                  new byte[] {PACKED_NEGATIVE[i]}, this);
              ssaData.add(qualification);
              for (i = 2; i <= 9; i++) {
                qualification = new QualificationStatement((byte) 78,
                    ssaQual.getFieldName(), 0, 1,
                    (short) -14888, new byte[] {PACKED_NEGATIVE[i]}, this);
                ssaData.add(qualification);
              }
              for (i = cLastDigit - 1; i >= 0; i--) {
                qualification = new QualificationStatement((byte) 78,
                    ssaQual.getFieldName(), 0, 1,
                    (short) -14888, new byte[] {PACKED_POSITIVE[i]}, this);
                ssaData.add(qualification);
              }
            } else if (cSignNibble == 0x0D && cLastDigit < 9) {
              // Single byte, negative below 9: negatives from one above the value's digit. LT -3
              // gives -4 to -9.
              int i = cLastDigit + 1;
              qualification = new QualificationStatement(ssaQual.getBooleanOp(),
                  ssaQual.getFieldName(),
                  0, 1, (short) -14888,
                  new byte[] {PACKED_NEGATIVE[i]}, this);
              ssaData.add(qualification);
              for (i++; i <= 9; i++) {
                qualification = new QualificationStatement((byte) 78,
                    ssaQual.getFieldName(), 0, 1,
                    (short) -14888, new byte[] {PACKED_NEGATIVE[i]}, this);
                ssaData.add(qualification);
              }
            } else {
              // A negative 9, or another sign nibble, becomes a single EQ 0xFF without a boolean
              // operator.
              qualification = new QualificationStatement(ssaQual.getFieldName(),
                  0, 1, (short) -14888,
                  new byte[] {(byte) 0xFF}, this);
              ssaData.add(qualification);
            }
          }
        } else if (typeConverter instanceof ZonedDecimalConverter) {
          if (!((ZonedDecimalConverter)typeConverter).isSigned()) {
            ssaData.add(ssaQual);
            break;
          }
          byte[] rawBytes = ssaQual.getValue();
          boolean cHasMultipleBytes = rawBytes.length > 1 ? true : false;
          byte cLastDigit = (byte) (rawBytes[rawBytes.length - 1] & 0x0F);
          byte cSignZone = (byte) (rawBytes[rawBytes.length - 1] & 0xF0);
          int lastByteOffset;
          int cLeadingDigitsLength;
          byte[] cLeadingDigits;
          String fieldName = ssaQual.getFieldName();
          if (cHasMultipleBytes) {
            cLeadingDigitsLength = rawBytes.length - 1;
            lastByteOffset = rawBytes.length - 1;
            cLeadingDigits = new byte[rawBytes.length - 1];
            System.arraycopy(rawBytes, 0, cLeadingDigits, 0, rawBytes.length - 1);
            // LT on a positive multi-byte zoned value: any last byte from 0xCC up alone, last byte
            // below the value's AND leading at most its, or last byte from it to below 0xCC AND
            // leading below it.
            if (cSignZone == (byte) 0xC0) {
              qualification = new QualificationStatement(ssaQual.getBooleanOp(),
                  fieldName, lastByteOffset, 1, (short) -14395,
                  new byte[] {(byte) 0xCC}, this);
              ssaData.add(qualification);
              qualification = new QualificationStatement((byte) 78, fieldName,
                  lastByteOffset, 1, (short) -11293,
                  new byte[] {ZONED_POSITIVE[cLastDigit]}, this);
              ssaData.add(qualification);
              QualificationStatement qualification2 = new QualificationStatement(
                  (byte) 80, fieldName, 0, cLeadingDigitsLength, (short) -11323,
                  cLeadingDigits, this);
              ssaData.add(qualification2);
              qualification = new QualificationStatement((byte) 78,
                  fieldName, lastByteOffset, 1, (short) -14395,
                  new byte[] {ZONED_POSITIVE[cLastDigit]}, this);
              ssaData.add(qualification);
              qualification = new QualificationStatement((byte) 80,
                  fieldName, lastByteOffset, 1, (short) -11293,
                  new byte[] {(byte) 0xCC}, this);
              ssaData.add(qualification);
              qualification2 = new QualificationStatement(
                  (byte) 80, fieldName, 0, cLeadingDigitsLength, (short) -11293,
                  cLeadingDigits, this);
              ssaData.add(qualification2);
            } else {
              // LT on a negative value: last byte above 0xCC and at most the value's AND leading
              // above its, or last byte above it AND leading at least its.
              qualification = new QualificationStatement(ssaQual.getBooleanOp(),
                  fieldName, lastByteOffset, 1, (short) -14365,
                  new byte[] {(byte) 0xCC}, this);
              ssaData.add(qualification);
              qualification = new QualificationStatement((byte) 80,
                  fieldName, lastByteOffset, 1, (short) -11323,
                  new byte[] {ZONED_NEGATIVE[cLastDigit]}, this);
              ssaData.add(qualification);
              QualificationStatement qualification2 = new QualificationStatement(
                  (byte) 80, fieldName, 0, cLeadingDigitsLength, (short) -14365,
                  cLeadingDigits, this);
              ssaData.add(qualification2);
              qualification = new QualificationStatement((byte) 78,
                  fieldName, lastByteOffset, 1, (short) -14365,
                  new byte[] {ZONED_NEGATIVE[cLastDigit]}, this);
              ssaData.add(qualification);
              qualification2 = new QualificationStatement(
                  (byte) 80, fieldName, 0, cLeadingDigitsLength, (short) -14395,
                  cLeadingDigits, this);
              ssaData.add(qualification2);
            }
          } else {
            /* Check for positive sign */
            if (cSignZone == (byte) 0xC0) {
              // Single byte: LT +4 becomes "LT 0xC4 OR GT 0xCC", and LT -3 becomes "GT 0xD3".
              qualification = new QualificationStatement(ssaQual.getBooleanOp(),
                  fieldName, 0, 1, (short) -11293,
                  new byte[] {ZONED_POSITIVE[cLastDigit]}, this);
              ssaData.add(qualification);
              qualification = new QualificationStatement((byte) 78,
                  fieldName, 0, 1, (short) -14365,
                  new byte[] {(byte) 0xCC}, this);
              ssaData.add(qualification);
            } else {
              qualification = new QualificationStatement(ssaQual.getBooleanOp(),
                  fieldName, 0, 1, (short) -14365,
                  new byte[] {ZONED_NEGATIVE[cLastDigit]}, this);
              ssaData.add(qualification);
            }
          }
        } else {
          ssaData.add(ssaQual);
        }
        break;
      // EQ, NE and any other operator code pass through unchanged.
      default:
        ssaData.add(ssaQual);
        break;
    }
    QualificationStatement[] result = new QualificationStatement[ssaData.size()];
    ssaData.toArray(result);
    if (logger.isLoggable(Level.FINEST)) {
      logger.exiting(getClass().getName(), "buildQualificationStatement(QualificationStatement)");
    }
    return result;
  }

  /**
   * Appends padChar until the string is totalChars long; a longer string comes back unchanged, and
   * a null string throws NullPointerException.
   */
  private String stringPad(String stringToPad, int totalChars, char padChar) {
	StringBuffer sb = new StringBuffer(stringToPad);
	for(int i = 1; i <= (totalChars - stringToPad.length()); i++) {
	  sb.append(padChar);
	}
    return new String(sb);
  }

  /**
   * Stores the array reference as given, without copying, and sets the C flag; a later call
   * replaces the key. If qualifications are also present, both serializers throw.
   */
  public void addConcatenatedKey(byte []concatenatedKey) {
    if(logger.isLoggable(Level.FINEST)) {
      logger.entering(this.getClass().getName(), 
        "addConcatenatedKey(byte[])", bytesToHexString(concatenatedKey));
      logger.finer("hc: " + Integer.toHexString(this.hashCode()) + 
        " tid: " + Thread.currentThread().getId());
    }
    haveCommandCodeC = true;
    this.concatenatedKey = concatenatedKey;
    if(logger.isLoggable(Level.FINEST)) {
      logger.exiting(this.getClass().getName(), "addConcatenatedKey(byte[])"); 
    }
  }

  /**
   * Produces two uppercase hex digits. The mask after the shift drops sign extension, so
   * (byte)0xC4 gives "C4".
   */
  private String byteToHexString(byte input) {
    char []hexChars = 
      {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'}; 
    StringBuffer sb = new StringBuffer();
    sb.append(hexChars[(input >> 4) & 0xF]); 
    sb.append(hexChars[input & 0xF]);
    return sb.toString();
  }

  /**
   * A null array gives null, and an empty array gives an empty string.
   */
  private String bytesToHexString(byte []input) {
    char []hexChars = 
      { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };
    if(input == null) {
      return null;
    }
    StringBuffer sb = new StringBuffer(); 
    for(int i = 0; i < input.length; i++) {
      sb.append(hexChars[(input[i] >> 4) & 0xF]);
      sb.append(hexChars[input[i] & 0xF]);
    }
    return sb.toString();
  }

  /**
   * Hex of value.toString()'s characters, two digits per char taken from its low eight bits, so
   * "12" gives "3132". The upper bits of wider chars are lost.
   */
  private String objectToHexString(Object value) {
    if(value == null) {
      return null;
    } 
    char []input = value.toString().toCharArray(); 
    char []hexChars =
      {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
    StringBuffer sb = new StringBuffer(); 
    for(int i = 0; i < input.length; i++) { 
      sb.append(hexChars[(input[i] >> 4) & 0xF]);
      sb.append(hexChars[input[i] & 0xF]); 
    }
    return sb.toString();
  }

  // op holds an EBCDIC character code
  private String getStringRepresentation(byte op) {
    // Names the command code, lock class and boolean operator bytes for trace output. An unlisted
    // byte prints as decimal and two-digit hex; -64 prints as -64/C0.
    switch(op) {
      case -63:
        return "A";
      case -62:
        return "B";
      case -61:
        return "C";
      case -60:
        return "D";
      case -59:
        return "E";
      case -58:
        return "F";
      case -57:
        return "G";
      case -56:
        return "H";
      case -55:
        return "I";
      case -47:
        return "J";
      case -45:
        return "L";
      case -43:
        return "N";
      case -42:
        return "O";
      case -41:
        return "P";
      case -28:
        return "U";
      case -27:
        return "V";
      case 78:
        return "+";
      case 80:
        return "&";
      case 123:
        return "#";
      default:
        return ("Unknown, the value in decimal and hex are " + (short)op + "/" + 
          byteToHexString(op));
    }
  }

  // op holds two EBCDIC characters of a relational operator
  private String getRelationalOpString(short op) {
    // Relational operator names for trace output. An unknown code is printed with
    // Integer.toHexString, which sign-extends, so a negative short shows eight hex digits.
    switch (op) {
      case -14888:
        return "EQ";
      case -14395:
        return "GE";
      case -14365:
        return "GT";
      case -11323:
        return "LE";
      case -11293:
        return "LT";
      case -10811:
        return "NE";
      default:
        return ("Unknown, the value in decimal and hex are " + op + "/" +
               Integer.toHexString(op));
    }
  }

  /**
   * Text form of the SSA, in the same order as buildSSAInBytes: padded name, then '*' and the
   * command code letters, 'Q' and the lock letter, "C(" and the key decoded as Cp1047, then either
   * '(' statements ')' or a trailing space.
   */
  public String toString() { 
    String result = null;
    try {
      StringBuffer ssa = new StringBuffer();
      boolean commandCodes = false;
      String segmentName = stringPad(segmentIMSName, 8, ' ');
      ssa.append(segmentName);
      if(!this.commandCodes.isEmpty()) {
        commandCodes = true;
        ssa.append("*");
        Enumeration<Byte> enumer = this.commandCodes.elements();
        Byte cc = null;
        while(enumer.hasMoreElements()) {
          cc = enumer.nextElement();
          // command codes are EBCDIC characters
          switch(cc) {
            // Only the ten codes accepted by addCommandCode have letters here; any other byte
            // found in the Vector is left out of the text.
            case -63:
              ssa.append("A");
              break;
            case -60:
              ssa.append("D");
              break;
            case -58:
              ssa.append("F");
              break;
            case -57:
              ssa.append("G");
              break;
            case -45:
              ssa.append("L");
              break;
            case -43:
              ssa.append("N");
              break;
            case -42:
              ssa.append("O");
              break;
            case -41:
              ssa.append("P");
              break;
            case -28:
              ssa.append("U");
              break;
            case -27:
              ssa.append("V");
              break;
          }
        }
      }
      if(this.lockClass != 0) { 
        if(!commandCodes) { 
          ssa.append("*");
        }
        // The switch covers the ten values addLockClass accepts.
        ssa.append("Q"); 
        switch(lockClass) { 
          case -63:
            ssa.append("A"); 
            break;
          case -62:
            ssa.append("B"); 
            break;
          case -61:
            ssa.append("C");
            break;
          case -60:
            ssa.append("D");
            break;
          case -59:
            ssa.append("E");
            break;
          case -58:
            ssa.append("F");
            break;
          case -57:
            ssa.append("G");
            break;
          case -56:
            ssa.append("H");
            break;
          case -55:
            ssa.append("I");
            break;
          case -47:
            ssa.append("J");
            break;
        }
      }  
      if (haveCommandCodeC) {
        if(!commandCodes) {
          ssa.append("*");
        }
        ssa.append("C");
        ssa.append("(");  
        // new String with a charset name throws the checked UnsupportedEncodingException, which
        // the catch below handles.
        ssa.append(new String(concatenatedKey, "Cp1047"));
      }
      // This RuntimeException is thrown inside the try, so the catch below rewraps it under
      // SSA_CONVERSION_ERROR and keeps it as the cause.
      if(!qualificationStatements.isEmpty()) {
        if(haveCommandCodeC) {
          RuntimeException e = new RuntimeException(DLIErrorMessages.getIMSBundle().
            getString("COMMAND_CODE_C_WITH_QUALS"));
          if(logger.isLoggable(Level.FINER)) {
            logger.throwing(this.getClass().getName(), "toString()", e); 
          }
          throw e;
        }
        ssa.append("(");
        // Same expansion as buildSSAInBytes, run on clones so the stored statements keep their
        // operators; the text shows the same statements the byte form contains.
        if(generateSSADataTypeLogic) {
          QualificationStatement []whereClause = 
            new QualificationStatement[qualificationStatements.size()];  
          for(int index = 0; index < qualificationStatements.size(); index++) {
            whereClause[index] = 
              (QualificationStatement)qualificationStatements.get(index).clone();
          }
          Vector<QualificationStatement[]> finishedWhereClause = handleWhereClause(whereClause); 
          for(
            int iterationCount = 0; iterationCount < finishedWhereClause.size(); iterationCount++) {
            QualificationStatement []ssaQuals = finishedWhereClause.get(iterationCount);
            if(ssaQuals.length > 0) {
              // Same operator assignment as buildSSAInBytes, with each group appended right after
              // it, since group heads can be shared objects.
              if(iterationCount == 0) {
                ssaQuals[0].booleanOp = 0;
              } else {
                ssaQuals[0].booleanOp = 78;
              }
            }
            for(QualificationStatement eachSSAQual : ssaQuals) {
              ssa.append(eachSSAQual.toString());  
            }
          }
        } else {
          for(QualificationStatement qual : qualificationStatements) {
            ssa.append(qual.toString());
          }
        }
        ssa.append(")");
      } else if(!haveCommandCodeC) {
        // The space stands where buildSSAInBytes writes its single closing byte for an unqualified
        // SSA.
        ssa.append(" ");
      }
      result = ssa.toString();
    } catch(Exception e) { 
      // Every failure, expansion errors included, leaves toString as a RuntimeException carrying
      // the segment alias and the cause.
      Object []inserts = new Object [] {segmentAliasName, e.toString()};
      RuntimeException re = new RuntimeException(DLIErrorMessages.getIMSBundle().
        getString("SSA_CONVERSION_ERROR", inserts), e);
      throw re;
    }
    return result;
  }
 
  /**
   * Builds the statement from a field and its subfield entries. Unlike the String overloads, it
   * does not check that the list is empty, so the statement is appended after any already present.
   */
  public void addInitialQualification(DatabaseField field, 
    Vector<SubfieldEntry> subfields) throws FieldNotFoundException {
    QualificationStatement qualification = new QualificationStatement(field, 
      subfields, this); 
    qualificationStatements.addElement(qualification);
  }

  /**
   * Subfield form of appendQualification; it does not require an initial statement first.
   */
  public void appendQualification(byte booleanOp, DatabaseField field, 
    Vector<SubfieldEntry> subfields) throws FieldNotFoundException { 
    QualificationStatement qualification = new QualificationStatement(booleanOp,
      field, subfields, this);
    this.qualificationStatements.addElement(qualification); 
  }

  /**
   * super.clone copies every field, and then the mutable parts get their own containers. The
   * Vector and Hashtable clones are shallow, so both SSAs share the same QualificationStatement
   * and FieldEntry objects. The key array is copied byte for byte, and the segment is cloned by
   * its own method.
   */
  public Object clone() {
    try {
      SSAImpl ssaImpl = (SSAImpl)super.clone();
      if(databaseSegment != null) {
        ssaImpl.databaseSegment = (DatabaseSegment)this.databaseSegment.clone();
      } 
      if(commandCodes != null) {
        ssaImpl.commandCodes = (Vector<Byte>)commandCodes.clone();
      }
      if(qualificationStatements != null) {
        ssaImpl.qualificationStatements = 
          (Vector<QualificationStatement>)qualificationStatements.clone();
      }
      if(retrieveFields != null) {
        ssaImpl.retrieveFields = 
          (Hashtable<String, FieldEntry>)retrieveFields.clone();
      }
      if(concatenatedKey != null) {
        ssaImpl.concatenatedKey = concatenatedKey.clone(); 
      }
      return ssaImpl;
    } catch (CloneNotSupportedException e) {
      // The class implements Cloneable, so Object.clone does not throw here; any such exception
      // would still become an InternalError with the cause attached.
      InternalError ie = new InternalError(e.toString()); 
      ie.initCause(e);
      throw ie;
    }
  }
}
