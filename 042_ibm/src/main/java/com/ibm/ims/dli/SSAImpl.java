package com.ibm.ims.dli;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Holds the command codes, lock class, qualification statements and field retrieval marks for one
 * DatabaseSegment. Its getters return the internal collections themselves, not copies.
 */
public class SSAImpl implements SSA, Cloneable {
	// Maximum length allowable for an SSA in bytes
	static int MAX_SSA_BYTE_LENGTH = 256000;
	// Maximum number of qualifications allowed for an SSA
	static int MAX_QUALS_ALLOWED = 1024;
	// Name of segment represented by SSA on IMS
	private String segmentIMSName;
	// Alias name of segment represented by SSA
	private String segmentAliasName;
	// DatabaseSegment object that SSA represents
	DatabaseSegment databaseSegment;
	// Command codes for the SSA
	private Vector<Byte> commandCodes = new Vector<Byte>(5, 1);
	// Qualification statements for the SSA
	private Vector<QualificationStatement> qualificationStatements = new Vector<QualificationStatement>(5);
	// Whether the SSA represents the leaf segment
	boolean isLeafSSA = false;
	// True if the driver does a signed compare instead of a direct byte-to-byte compare
	boolean isSignedCompareEnabled = true;
	// True if the driver enables GBO command support
	boolean isGBOEnabled = true;
	// Lock class associated with the SSA
	private byte lockClass;
	/**
	 * Keys are the segment alias name, a dot and the field name. For alias ORDER and field qty,
	 * markFieldForRetrieval uses "ORDER.QTY", while markAllFieldsForRetrieval uses the base field
	 * name exactly as returned.
	 */
	private Hashtable<String, FieldEntry> retrieveFields = new Hashtable<String, FieldEntry>();
	/**
	 * For a non-leaf SSA this follows the D command code: adding D sets it, and removing D clears
	 * it together with retrieveFields.
	 */
	private boolean markedForRetrieval = false;
	// True once the default marking of a leaf SSA was replaced by explicitly marked fields
	boolean initialMarkDone = false;
	// Concatenated key
	private byte[] concatenatedKey;
	// True if there is a command code C
	private boolean haveCommandCodeC = false;
	/**
	 * Java charset name for the EBCDIC code page 1047.
	 */
	private static final String EBCDIC = "Cp1047";
	private static final byte CC_Q = (byte) 0xD8;
	private static final byte CC_C = (byte) 0xC3;
	private static final Logger logger = Logger
			.getLogger("com.ibm.ims.db.opendb.dli");
	/**
	 * SIGNED_SHORT_MAX Hex value used for signed byte compare, maximum possible
	 * value in h0000 format from SSA, in this case 32767 or '7fff' (short)
	 */
	private static final byte[] SIGNED_SHORT_MAX = { (byte) 0x7F, (byte) 0xFF };
	/**
	 * SIGNED_INT_MAX Hex value used for signed binary compare, maximum possible
	 * value in h00000000 format from SSA, in this case 2147483647 or '7fffffff'
	 * (int)
	 */
	private static final byte[] SIGNED_INT_MAX = { (byte) 0x7F, (byte) 0xFF,
			(byte) 0xFF, (byte) 0xFF };
	/**
	 * SIGNED_LONG_MAX Hex value used for signed binary compare, maximum possible
	 * value in h0000000000000000 format from SSA, in this case
	 * 9223372036854775807 or '7fff ffff ffff ffff' (long)
	 */
	private static final byte[] SIGNED_LONG_MAX = { (byte) 0x7F, (byte) 0xFF,
			(byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF,
			(byte) 0xFF };
	/**
	 * SIGNED_S390_FLOAT_MAX Hex value used for signed S390 float compare, maximum
	 * possible value in h00000000 format from SSA, in this case '7FFFFFFF' (float)
	 */
	private static final byte[] SIGNED_S390_FLOAT_MAX = { (byte) 0x7F, (byte) 0xFF,
			(byte) 0xFF, (byte) 0xFF };
	/**
	 * SIGNED_S390_DOUBLE_MAX Hex value used for signed S390 double compare, maximum
	 * possible value in h0000000000000000 format from SSA, in this case
	 * '7FFFFFFFFFFFFFFF' (double)
	 */
	private static final byte[] SIGNED_S390_DOUBLE_MAX = { (byte) 0x7F, (byte) 0xFF,
			(byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF,
			(byte) 0xFF };
	// Nibbles for packed data tests
	private static final byte PACKED_POS_NIBBLE = 0x0C;
	/**
	 * The packed sign sits in the low nibble, so each PACKED_POSITIVE entry is a digit 0 to 9 in
	 * the high nibble followed by this value, as in 0x3C.
	 */
	private static final byte PACKED_NEG_NIBBLE = 0x0D;
	/**
	 * PACKED_POSITIVE Permitted hex values of a byte carrying a positive sign
	 * in packed data
	 */
	private static final byte[] PACKED_POSITIVE = new byte[] { (byte) 0x0C, // 0000 1100
			                                                   (byte) 0x1C, // 0001 1100
			                                                   (byte) 0x2C, // 0010 1100
			                                                   (byte) 0x3C, // 0011 1100
			                                                   (byte) 0x4C, // 0100 1100
			                                                   (byte) 0x5C, // 0101 1100
			                                                   (byte) 0x6C, // 0110 1100
			                                                   (byte) 0x7C, // 0111 1100
			                                                   (byte) 0x8C, // 1000 1100
			                                                   (byte) 0x9C  // 1001 1100
			                                                 };
	/**
	 * PACKED_NEGATIVE Permitted hex values of a byte carrying a negative sign
	 * in packed data
	 */
	private static final byte[] PACKED_NEGATIVE = new byte[] { (byte) 0x0D, // 0000 1101
                                                               (byte) 0x1D, // 0001 1101
                                                               (byte) 0x2D, // 0010 1101
                                                               (byte) 0x3D, // 0011 1101
                                                               (byte) 0x4D, // 0100 1101
                                                               (byte) 0x5D, // 0101 1101
                                                               (byte) 0x6D, // 0110 1101
                                                               (byte) 0x7D, // 0111 1101
                                                               (byte) 0x8D, // 1000 1101
                                                               (byte) 0x9D  // 1001 1101
	                                                         };

	// Nibbles for zoned data tests
	private static final byte ZONED_POS_NIBBLE = (byte) 0xC0;
	/**
	 * Zoned data carries the sign in the high nibble instead, so each ZONED_NEGATIVE entry is this
	 * value with a digit 0 to 9 in the low nibble, as in 0xD3.
	 */
	private static final byte ZONED_NEG_NIBBLE = (byte) 0xD0;
	private static final byte ZONED_LTPOS_GTNEG = (byte) 0xCC;
	
	/**
	 * ZONED_POSITIVE Permitted hex values of a byte carrying a positive sign
	 * in zoned data
	 */
	private static final byte[] ZONED_POSITIVE = new byte[] { (byte) 0xC0, // 1100 0000
			                                                  (byte) 0xC1, // 1100 0001
			                                                  (byte) 0xC2, // 1100 0010
			                                                  (byte) 0xC3, // 1100 0011 
			                                                  (byte) 0xC4, // 1100 0100
			                                                  (byte) 0xC5, // 1100 0101
			                                                  (byte) 0xC6, // 1100 0110
			                                                  (byte) 0xC7, // 1100 0111
			                                                  (byte) 0xC8, // 1100 1000
			                                                  (byte) 0xC9  // 1100 1001
	                                                        };
	/**
	 * ZONED_NEGATIVE Permitted hex values of a byte carrying a negative sign
	 * in zoned data
	 */
	private static final byte[] ZONED_NEGATIVE = new byte[] { (byte) 0xD0, // 1101 0000
                                                              (byte) 0xD1, // 1101 0001
                                                              (byte) 0xD2, // 1101 0010
                                                              (byte) 0xD3, // 1101 0011
                                                              (byte) 0xD4, // 1101 0100
                                                              (byte) 0xD5, // 1101 0101
                                                              (byte) 0xD6, // 1101 0110
                                                              (byte) 0xD7, // 1101 0111
                                                              (byte) 0xD8, // 1101 1000
                                                              (byte) 0xD9  // 1101 1001
	                                                        };

	/**
	 * Chains through the shorter constructors, so the leaf marking runs before
	 * isSignedCompareEnabled and isGBOEnabled are assigned. Both default to true when not given.
	 */
	SSAImpl(DatabaseSegment databaseSegment, boolean isLeafSSA,boolean isSignedCompareEnabled,
			boolean isGBOEnabled) {
		this(databaseSegment, isLeafSSA, isSignedCompareEnabled);
		this.isGBOEnabled = isGBOEnabled;
	}
	SSAImpl(DatabaseSegment databaseSegment, boolean isLeafSSA,boolean isSignedCompareEnabled) {
		this(databaseSegment, isLeafSSA);
		this.isSignedCompareEnabled = isSignedCompareEnabled;
	}
	/**
	 * databaseSegment must not be null, because its IMS and alias names are read at once.
	 */
	SSAImpl(DatabaseSegment databaseSegment, boolean isLeafSSA) {
		this.segmentIMSName = databaseSegment.getIMSName();
		this.segmentAliasName = databaseSegment.getName();
		this.databaseSegment = databaseSegment;
		this.isLeafSSA = isLeafSSA;
		// Automatically marks leaf SSAs for data retrieval
		if (isLeafSSA) {
			// A leaf SSA starts with every eligible field marked. Since isLeafSSA is already set,
			// markAllFieldsForRetrieval adds no D command code here.
			this.markedForRetrieval = true;
			markAllFieldsForRetrieval(true);
		}
	}

	/**
	 * Returns the name of the database segment represented by this SSA.
	 * 
	 * @return the segment name
	 */
	@Override
	public String getSegmentName() {
		return this.segmentAliasName;
	}

	/**
	 * Returns the command codes that have been added to this SSA.
	 * 
	 * @return a Vector of Bytes representing the current command codes
	 */
	@Override
	public Vector<Byte> getCommandCodes() {
		// Returns the live Vector, so changes made by the caller bypass the checks in
		// addCommandCode.
		return this.commandCodes;
	}

	/**
	 * Returns the lock class that is associated with this SSA.
	 * 
	 * @return the lock class indicator
	 */
	@Override
	public byte getLockClass() {
		return lockClass;
	}

	/**
	 * Returns a list of qualification statements actively assigned to this SSA.
	 * 
	 * @return a Vector of QualificationStatements
	 */
	@Override
	public Vector<QualificationStatement> getQualificationStatements() {
		// Returns the live Vector, so callers can bypass the single-initial-qualification rule
		// that addInitialQualification enforces.
		return qualificationStatements;
	}

	/**
	 * Marks this SSA for data retrieval.
	 * 
	 * @param markedForRetrieval - flag stating if this SSA is marked for
	 * retrieval
	 */
	public void markForRetrieval(boolean markedForRetrieval) {
		// Sets the flag only. retrieveFields and the D command code are left as they are.
		this.markedForRetrieval = markedForRetrieval;
	}

	/**
	 * Returns fields that are marked for data retrieval.
	 * 
	 * @return a Hashtable of field entries that are marked for retrieval
	 */
	@Override
	public Hashtable<String, FieldEntry> getRetrieveFields() {
		// Returns the live table. See retrieveFields for the key format.
		return retrieveFields;
	}

	/**
	 * Returns true if there are no qualifications else false.
	 * @return true if the SSA has no qualification statements
	 */
	public boolean isUnqualified() {
		// A null vector counts the same as an empty one, and both mean unqualified.
		return !(qualificationStatements != null && !qualificationStatements
				.isEmpty());
	}
	@Override
	public DatabaseSegment getDatabaseSegment() {
		return this.databaseSegment;
	}

	@Override
	public boolean isMarkedForRetrieval() {
		return this.markedForRetrieval;
	}

	@Override
	public void addCommandCode(byte commandCode)
			throws InvalidCommandCodeException {
		if (logger.isLoggable(Level.FINEST)) {
			logger.entering(this.getClass().getName(),
					"addCommandCode(byte)",
					"commandCode: " + getStringRepresentation(commandCode));
			logger.finer("hc: " + Integer.toHexString(hashCode()) + " tid: "
					+ Thread.currentThread().getId());
		}
		// Any byte outside this fixed set is rejected before anything is stored. 0xD6 is also
		// refused when GBO support is off.
		if (commandCode != (byte) 0xC4 && commandCode != (byte) 0xC6 && commandCode != (byte) 0xD3
				&& commandCode != (byte) 0xD5 && commandCode != (byte) 0xD7
				&& commandCode != (byte) 0xE4 && commandCode != (byte) 0xE5
				&& commandCode != (byte) 0xC1 && commandCode != (byte) 0xC7
				&& commandCode != (byte) 0xD6) {
			Object[] inserts = { Integer.toHexString(commandCode).toUpperCase() };
			throw new InvalidCommandCodeException(DLIErrorMessages
					.getIMSBundle().getString("INVALID_COMMAND_CODE",
							inserts));
		} else if (commandCode == (byte) 0xD6 && !isGBOEnabled) {
			// O command code requires GBO support
			throw new InvalidCommandCodeException("INVALID_COMMAND_CODE_O");
		}
		Byte cc = new Byte(commandCode);
		// D on a leaf SSA is accepted but dropped, since leaf SSAs carry their retrieval marks
		// without it.
		if (commandCode == (byte) 0xC4) {
			// D command
			if (!isLeafSSA) {
				// Duplicates are never stored, so adding a code twice leaves one entry.
				if (!commandCodes.contains(cc)) {
					commandCodes.addElement(cc);
				}
				// Adding D on a non-leaf SSA also marks every eligible field, widening any
				// narrower selection already made.
				markedForRetrieval = true;
				// Since we mark the segment for retrieval, we mark
				// all fields of the segment for retrieval
				markAllFieldsForRetrieval(true);
			}
		} else {
			if (!commandCodes.contains(cc)) {
				commandCodes.addElement(cc);
			}
		}
		if (logger.isLoggable(Level.FINEST))
			logger.exiting(this.getClass().getName(), "addCommandCode(byte)");
	}

	/**
	 * Unlike addCommandCode with D, this only records the code. It leaves markedForRetrieval and
	 * retrieveFields untouched, and does nothing on a leaf SSA or when D is already present.
	 */
	public void addCommandCodeD() {
		if (logger.isLoggable(Level.FINEST)) {
			logger.entering(this.getClass().getName(), "addCommandCodeD()");
			logger.finer("hc: " + Integer.toHexString(hashCode()) + " tid: "
					+ Thread.currentThread().getId());
		}
		if (!isLeafSSA && !commandCodes.contains((byte) 0xC4))
			commandCodes.addElement((byte) 0xC4);
		if (logger.isLoggable(Level.FINEST)) {
			logger.exiting(this.getClass().getName(), "addCommandCodeD()");
		}
	}

	@Override
	public void removeCommandCode(byte commandCode) {
		if (logger.isLoggable(Level.FINEST)) {
			logger.entering(this.getClass().getName(),
					"removeCommandCode(byte)",
					"commandCode: " + getStringRepresentation(commandCode));
			logger.finer("hc: " + Integer.toHexString(hashCode()) + " tid: "
					+ Thread.currentThread().getId());
		}
		Byte cc = new Byte(commandCode);
		commandCodes.remove(cc);
		// Dropping D from a non-leaf SSA unmarks the segment and all its fields. On a leaf SSA the
		// marks stay.
		if (!isLeafSSA && commandCode == (byte) 0xC4) {
			markedForRetrieval = false;
			retrieveFields.clear();
		}
		if (logger.isLoggable(Level.FINEST)) {
			logger.exiting(this.getClass().getName(),
					"removeCommandCode(byte)");
		}
	}

	@Override
	public boolean hasCommandCode(byte commandCode) {
		if (logger.isLoggable(Level.FINEST)) {
			logger.entering(this.getClass().getName(), "hasCommandCode(byte)",
					"commandCode: " + getStringRepresentation(commandCode));
			logger.finer("hc: " + Integer.toHexString(hashCode()) + " tid: "
					+ Thread.currentThread().getId());
		}
		boolean value = commandCodes.contains(new Byte(commandCode));
		if (logger.isLoggable(Level.FINEST)) {
			logger.exiting(this.getClass().getName(), "hasCommandCode(byte)",
					Boolean.valueOf(value));
		}
		return value;
	}

	@Override
	public void addLockClass(byte lockClass)
			throws InvalidLockClassException {
		if (logger.isLoggable(Level.FINEST)) {
			logger.entering(this.getClass().getName(), "addLockClass(byte)",
					"lockClass: " + getStringRepresentation(lockClass));
			logger.finer("hc: " + Integer.toHexString(hashCode()) + " tid: "
					+ Thread.currentThread().getId());
		}
		if (lockClass != (byte) 0xC1 && lockClass != (byte) 0xC2
				&& lockClass != (byte) 0xC3 && lockClass != (byte) 0xC4
				&& lockClass != (byte) 0xC5 && lockClass != (byte) 0xC6
				&& lockClass != (byte) 0xC7 && lockClass != (byte) 0xC8
				&& lockClass != (byte) 0xC9 && lockClass != (byte) 0xD1) {
			Object[] inserts = { Integer.toHexString(lockClass).toUpperCase() };
			throw new InvalidLockClassException(DLIErrorMessages.getIMSBundle()
					.getString("INVALID_LOCK_CLASS", inserts));
		}
		// Only a value from the accepted set above reaches this field. Zero is kept for the state
		// with no lock class.
		this.lockClass = lockClass;
		if (logger.isLoggable(Level.FINEST))
			logger.exiting(this.getClass().getName(), "addLockClass(byte)");
	}

	@Override
	public void removeLockClass() {
		if (logger.isLoggable(Level.FINEST)) {
			logger.entering(this.getClass().getName(), "removeLockClass()");
			logger.finer("hc: " + Integer.toHexString(hashCode()) + " tid: "
					+ Thread.currentThread().getId());
		}
		lockClass = 0; // zero means no lock class
		if (logger.isLoggable(Level.FINEST))
			logger.exiting(this.getClass().getName(), "removeLockClass()");
	}

	@Override
	public void removeAllCommandCodes() {
		if (logger.isLoggable(Level.FINEST)) {
			logger.entering(this.getClass().getName(), "removeAllCommandCodes()");
			logger.finer("hc: " + Integer.toHexString(hashCode()) + " tid: "
					+ Thread.currentThread().getId());
		}
		// The D check must come before clear(), or the retrieval marks tied to D would never be
		// reset.
		if (hasCommandCode((byte) 0xC4)) { // C4 ==> D command code
			markedForRetrieval = false;
			retrieveFields.clear();
		}
		commandCodes.clear();
		if (logger.isLoggable(Level.FINEST)) {
			logger.exiting(this.getClass().getName(), "removeAllCommandCodes()");
		}
	}

	@Override
	public void removeAllQualificationStatements() {
		if (logger.isLoggable(Level.FINEST)) {
			logger.entering(this.getClass().getName(),
					"removeAllQualificationStatements()");
			logger.finer("hc: " + Integer.toHexString(hashCode()) + " tid: "
					+ Thread.currentThread().getId());
		}
		qualificationStatements.clear();
		if (logger.isLoggable(Level.FINEST)) {
			logger.exiting(this.getClass().getName(),
					"removeAllQualificationStatements()");
		}
	}

	@Override
	public void markFieldForRetrieval(String fieldName, boolean enableRetrieval)
			throws DLIException {
		if (logger.isLoggable(Level.FINER)) {
			Object[] parms = { "fieldName: " + fieldName,
					"enableRetrieval: " + enableRetrieval };
			logger.entering(this.getClass().getName(),
					"markFieldForRetrieval(String,boolean)", parms);
			logger.finer("hc: " + Integer.toHexString(hashCode()) + " tid: "
					+ Thread.currentThread().getId());
		}
		FieldEntry fieldEntry = null;
		try {
			// A failed lookup is rethrown as FieldNotFoundException, naming the field and segment
			// alias and keeping the original exception as its cause.
			fieldEntry = databaseSegment.getFieldEntry(fieldName);
		} catch (DLIException e) {
			Object[] inserts = { fieldName, this.segmentAliasName, e.toString() };
			FieldNotFoundException fe = new FieldNotFoundException(DLIErrorMessages
					.getIMSBundle().getString("FIELD_NOT_FOUND_WITH_ERROR",
							inserts), e);
			throw fe;
		}
		// Secondary index fields are rejected here whether retrieval is being enabled or disabled.
		if (fieldEntry.getBaseField() instanceof SecondaryIndexDatabaseField) {
			Object[] inserts = { fieldName, this.segmentAliasName };
			DLIException e = new DLIException(DLIErrorMessages.getIMSBundle()
					.getString("INVALID_RETRIEVE_FIELD", inserts));
			throw e;
		}
		if (enableRetrieval == true) {
			if (isLeafSSA && !initialMarkDone) {
				// Had all fields marked by default, now mark one for retrieval
				// thus clear all others
				markAllFieldsForRetrieval(false);
				// Set once. Later enabled marks on a leaf SSA add to the selection instead of
				// clearing it again, and markAllFieldsForRetrieval(true) does not reset this flag.
				initialMarkDone = true;
			}
			// Needed on a leaf SSA because markAllFieldsForRetrieval(false) above has just cleared
			// this flag.
			markedForRetrieval = true;
			retrieveFields.put(
					segmentAliasName + "." + fieldName.toUpperCase(),
					fieldEntry);
			// Marking any field of a non-leaf SSA implies the D command code.
			if (!isLeafSSA && !commandCodes.contains((byte) 0xC4))
				commandCodes.addElement((byte) 0xC4);
		} else {
			retrieveFields.remove(segmentAliasName + "."
					+ fieldName.toUpperCase());
			// Removing the last marked field of a non-leaf SSA drops D, and removeCommandCode then
			// also clears markedForRetrieval. A leaf SSA stays marked with an empty field set.
			if (!isLeafSSA && retrieveFields.isEmpty())
				removeCommandCode((byte) 0xC4);
		}
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(),
					"markFieldForRetrieval(String,boolean)");
		}
	}

	@Override
	public void markAllFieldsForRetrieval(boolean enableRetrieval) {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(),
					"markAllFieldsForRetrieval(boolean)", "enableRetrieval: "
							+ enableRetrieval);
			logger.finer("hc: " + Integer.toHexString(hashCode()) + " tid: "
					+ Thread.currentThread().getId());
		}
		if (enableRetrieval == false) {
			retrieveFields.clear();
			markedForRetrieval = false;
			// For a non-leaf SSA this also removes D, and removeCommandCode clears the same state
			// a second time.
			if (!isLeafSSA)
				removeCommandCode((byte) 0xC4);
		} else {
			Collection<FieldEntry> fields = databaseSegment.getFieldEntries();
			Iterator<FieldEntry> iter = fields.iterator();
			FieldEntry entry = null;
			while (iter.hasNext()) {
				entry = iter.next();
				// Secondary index fields and fields hidden for DBMD are skipped, so the marked set
				// can be smaller than getFieldEntries().
				if (!(entry.field instanceof SecondaryIndexDatabaseField) && 
					!entry.field.isHiddenFieldDBMD) {  // don't mark hidden fields for DBMD
					retrieveFields.put(segmentAliasName + "."
							+ entry.getBaseField().getName(), entry);
				}
			}
			// markedForRetrieval is only set here when D is newly added. A leaf SSA gets the flag
			// from the constructor or from markFieldForRetrieval instead.
			if (!isLeafSSA && !commandCodes.contains((byte) 0xC4)) {
				commandCodes.addElement((byte) 0xC4);
				markedForRetrieval = true;
			}
		}
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(),
					"markAllFieldsForRetrieval(boolean)");
		}
	}

	@Override
	public void addInitialQualification(String fieldName, short relationalOp,
			Object value) throws InvalidQualificationException,
			FieldNotFoundException {
		if (logger.isLoggable(Level.FINER)) {
			Object[] parms = new Object[3];
			parms[0] = "fieldName: " + fieldName;
			parms[1] = "relationalOp: " + getRelationalOpString(relationalOp);
			parms[2] = "value: " + objectToHexString(value);
			logger.entering(this.getClass().getName(),
					"addInitialQualification(String,short,Object)", parms);
			logger.finer("hc: " + Integer.toHexString(hashCode()) + " tid: "
					+ Thread.currentThread().getId());
		}
		// Only one initial qualification may be added
		if (!qualificationStatements.isEmpty()) {
			throw new InvalidQualificationException(DLIErrorMessages.getIMSBundle()
					.getString("SECOND_INITIAL_QUAL_ADDED"));
		}
		// Only reached when no statement exists yet, so this one always becomes the first element.
		QualificationStatement qualification = new QualificationStatement(
				fieldName, relationalOp, value, this);
		qualificationStatements.addElement(qualification);
		if (logger.isLoggable(Level.FINER))
			logger.exiting(this.getClass().getName(),
					"addInitialQualification(String,short,Object)");
	}

	@Override
	public void addInitialQualification(String fieldName, short relationalOp,
			PreparedValue value) throws InvalidQualificationException,
			FieldNotFoundException {
		if (logger.isLoggable(Level.FINER)) {
			Object[] parms = new Object[3];
			parms[0] = "fieldName: " + fieldName;
			parms[1] = "relationalOp: " + getRelationalOpString(relationalOp);
			if (value != null) {
				if (value.getValue() != null)
					parms[2] = "value: " + value.getValue().toString();
				else
					parms[2] = "value: " + value.toString();
			} else
				parms[2] = "value: null";
			logger.entering(this.getClass().getName(),
					"addInitialQualification(String,short,PreparedValue)", parms);
			logger.finer("hc: " + Integer.toHexString(hashCode()) + " tid: "
					+ Thread.currentThread().getId());
		}
		// Only one initial qualification may be added
		if (!qualificationStatements.isEmpty()) {
			throw new InvalidQualificationException(DLIErrorMessages.getIMSBundle()
					.getString("SECOND_INITIAL_QUAL_ADDED"));
		}
		QualificationStatement qualification = new QualificationStatement(
				fieldName, relationalOp, value, this);
		qualificationStatements.addElement(qualification);
		if (logger.isLoggable(Level.FINER))
			logger.exiting(this.getClass().getName(),
					"addInitialQualification(String,short,PreparedValue)");
	}

	@Override
	public void appendQualification(byte booleanOperator, String fieldName,
			short relationalOp, Object value)
			throws InvalidQualificationException, FieldNotFoundException {
		if (logger.isLoggable(Level.FINER)) {
			Object[] parms = new Object[4];
			parms[0] = "booleanOperator: "+ getStringRepresentation(booleanOperator);
			parms[1] = "filedName: " + fieldName;
			parms[2] = "relationalOp: " + getRelationalOpString(relationalOp);
			parms[3] = "value: " + objectToHexString(value);
			logger.entering(this.getClass().getName(),
					"appendQualification(byte,String,short,Object)", parms);
			logger.finer("hc: " + Integer.toHexString(hashCode()) + " tid: "
					+ Thread.currentThread().getId());
		}
		// Not allowed to add qualification statements without first adding the
		// initial qualification statement
		if (qualificationStatements.isEmpty()) {
			throw new InvalidQualificationException(DLIErrorMessages.getIMSBundle()
					.getString("INITIAL_QUAL_NOT_ADDED"));
		}
		// Appended statements are kept in insertion order after the initial one.
		QualificationStatement qualification = new QualificationStatement(
				booleanOperator, fieldName, relationalOp, value, this);
		qualificationStatements.addElement(qualification);
		if (logger.isLoggable(Level.FINER)) {
			logger
					.exiting(this.getClass().getName(),
							"appendQualification(byte,String,short,Object)");
		}
	}
}
