package com.ibm.ims.dli;

import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.io.ByteArrayOutputStream;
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
import java.nio.ByteBuffer;



/**
 * Every constructor is package-private, so SSAs are created only inside this package. The object
 * is mutable and its getters hand out the live vectors and table, so callers and the build methods
 * share one set of command codes, qualification statements and retrieval marks; a change made
 * through a returned vector takes effect on the next build.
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

    // The database segment this SSA refers to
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
	 * Fields chosen for retrieval, keyed by the segment alias, a dot and the field name.
	 * markFieldForRetrieval upper-cases the field name while markAllFieldsForRetrieval uses the
	 * base field's name as stored, so a key built one way only matches the other when the stored
	 * name is already upper case.
	 */
	private Hashtable<String, FieldEntry> retrieveFields = new Hashtable<String, FieldEntry>();
	/**
	 * Set by the leaf constructor, by command code D and by marking fields; cleared when D is
	 * removed from a non-leaf SSA or when all fields are unmarked. markForRetrieval sets it on its
	 * own without touching retrieveFields or the command codes.
	 */
	private boolean markedForRetrieval = false;
	// True once the default marking of a leaf SSA was replaced by explicitly marked fields
	boolean initialMarkDone = false;
	// Concatenated key
	private byte[] concatenatedKey;
	// True if there is a command code C
	private boolean haveCommandCodeC = false;
	/**
	 * Java charset name of the EBCDIC code page; the build methods spell the same name as a
	 * literal when encoding the segment name and decoding the concatenated key.
	 */
	private static final String EBCDIC = "Cp1047";
	/**
	 * Byte written just before the lock class byte; the text form shows it as the letter Q.
	 */
	private static final byte CC_Q = (byte) 0xD8;
	/**
	 * Byte written just before the concatenated key; the text form shows it as the letter C.
	 */
	private static final byte CC_C = (byte) 0xC3;
	/**
	 * Every trace call below sits inside an isLoggable check, so the hex dumps and message strings
	 * are only built when that level is enabled.
	 */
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
	 * The packed branches test the low nibble of the last byte against 0x0D for negative and 0x0C
	 * for positive. PACKED_POSITIVE[d] equals (d << 4) | 0x0C and PACKED_NEGATIVE[d] equals (d <<
	 * 4) | 0x0D, so digit 3 positive is 0x3C and negative is 0x3D.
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
	 * The zoned branches test the high nibble of the last byte against 0xD0 for negative and 0xC0
	 * for positive; ZONED_POSITIVE[d] equals 0xC0 | d and ZONED_NEGATIVE[d] equals 0xD0 | d, so a
	 * last byte of 0xD3 is a negative value ending in 3.
	 */
	private static final byte ZONED_NEG_NIBBLE = (byte) 0xD0;
	/**
	 * 0xCC lies above every ZONED_POSITIVE byte (0xC0 to 0xC9) and below every ZONED_NEGATIVE byte
	 * (0xD0 to 0xD9), so one LT or GT test against it separates positive from negative last bytes.
	 * The expansions spell the same byte as (byte) 0xCC or as -0x34, since 256 - 52 is 204, which
	 * is 0xCC.
	 */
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
	 * Full constructor: runs the chain below, then records whether GBO support is on. With it off,
	 * addCommandCode refuses command code O and the signed packed and zoned fields pass through
	 * buildQualificationStatement unexpanded.
	 */
	SSAImpl(DatabaseSegment databaseSegment, boolean isLeafSSA,boolean isSignedCompareEnabled,
			boolean isGBOEnabled) {
		// The leaf marking inside the base constructor runs before either flag is set here, which
		// does not matter because field marking reads neither flag.
		this(databaseSegment, isLeafSSA, isSignedCompareEnabled);
		this.isGBOEnabled = isGBOEnabled;
	}
	/**
	 * Same as the full constructor with GBO support left at its initial value of true.
	 */
	SSAImpl(DatabaseSegment databaseSegment, boolean isLeafSSA,boolean isSignedCompareEnabled) {
		this(databaseSegment, isLeafSSA);
		this.isSignedCompareEnabled = isSignedCompareEnabled;
	}
	/**
	 * Base constructor; databaseSegment must not be null because both names are read from it
	 * straight away.
	 */
	SSAImpl(DatabaseSegment databaseSegment, boolean isLeafSSA) {
		// The IMS name is what gets padded into the first eight bytes of every built SSA; the
		// alias is what getSegmentName returns and what prefixes each retrieveFields key.
		this.segmentIMSName = databaseSegment.getIMSName();
		this.segmentAliasName = databaseSegment.getName();
		this.databaseSegment = databaseSegment;
		this.isLeafSSA = isLeafSSA;
		// Automatically marks leaf SSAs for data retrieval
		if (isLeafSSA) {
			// A leaf SSA is retrieved without command code D, so it is marked directly and every
			// eligible field is marked; markAllFieldsForRetrieval adds no D because isLeafSSA is
			// already set. The first markFieldForRetrieval call later replaces this default set.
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
		// Returns the alias name, not the IMS name that goes into the SSA bytes.
		return this.segmentAliasName;
	}

	/**
	 * Returns the command codes that have been added to this SSA.
	 * 
	 * @return a Vector of Bytes representing the current command codes
	 */
	@Override
	public Vector<Byte> getCommandCodes() {
		// The live vector is returned; its element order is the order the code bytes follow the
		// separator in the built SSA.
		return this.commandCodes;
	}

	/**
	 * Returns the lock class that is associated with this SSA.
	 * 
	 * @return the lock class indicator
	 */
	@Override
	public byte getLockClass() {
		// Zero means no lock class is set, and then nothing is written for it.
		return lockClass;
	}

	/**
	 * Returns a list of qualification statements actively assigned to this SSA.
	 * 
	 * @return a Vector of QualificationStatements
	 */
	@Override
	public Vector<QualificationStatement> getQualificationStatements() {
		// The live vector is returned, so statements added or removed through it take effect on
		// the next build.
		return qualificationStatements;
	}

	/**
	 * Marks this SSA for data retrieval.
	 * 
	 * @param markedForRetrieval - flag stating if this SSA is marked for
	 * retrieval
	 */
	public void markForRetrieval(boolean markedForRetrieval) {
		// Only the flag changes; retrieveFields and command code D are left as they are.
		this.markedForRetrieval = markedForRetrieval;
	}

	/**
	 * Returns fields that are marked for data retrieval.
	 * 
	 * @return a Hashtable of field entries that are marked for retrieval
	 */
	@Override
	public Hashtable<String, FieldEntry> getRetrieveFields() {
		// The live table is returned; its values are the FieldEntry objects resolved from the
		// segment when each field was marked.
		return retrieveFields;
	}

	/**
	 * Returns true if there are no qualifications else false.
	 * @return true if the SSA has no qualification statements
	 */
	public boolean isUnqualified() {
		// True when the vector is null or empty; an SSA built in that state ends with a single
		// blank instead of a parenthesised list, unless it carries a concatenated key.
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

	/**
	 * Accepts only the ten codes the text form prints as D, F, L, N, P, U, V, A, G and O (bytes
	 * 0xC4, 0xC6, 0xD3, 0xD5, 0xD7, 0xE4, 0xE5, 0xC1, 0xC7, 0xD6); C and Q are set through
	 * addConcatenatedKey and addLockClass instead. A code already present is not added again.
	 */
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
		if (commandCode != (byte) 0xC4 && commandCode != (byte) 0xC6 && commandCode != (byte) 0xD3
				&& commandCode != (byte) 0xD5 && commandCode != (byte) 0xD7
				&& commandCode != (byte) 0xE4 && commandCode != (byte) 0xE5
				&& commandCode != (byte) 0xC1 && commandCode != (byte) 0xC7
				&& commandCode != (byte) 0xD6) {
			// The byte is sign-extended before hex conversion, so a rejected code such as 0xC3
			// appears in the message as FFFFFFC3.
			Object[] inserts = { Integer.toHexString(commandCode).toUpperCase() };
			throw new InvalidCommandCodeException(DLIErrorMessages
					.getIMSBundle().getString("INVALID_COMMAND_CODE",
							inserts));
		} else if (commandCode == (byte) 0xD6 && !isGBOEnabled) {
			// O command code requires GBO support
			throw new InvalidCommandCodeException("INVALID_COMMAND_CODE_O");
		}
		// Vector.contains compares with equals, so a newly boxed Byte matches any stored Byte of
		// the same value.
		Byte cc = new Byte(commandCode);
		// D on a leaf SSA is accepted but dropped, since the leaf already retrieves. On any other
		// SSA it also marks the segment and every eligible field, so an earlier field-by-field
		// selection is widened to all fields.
		if (commandCode == (byte) 0xC4) {
			// D command
			if (!isLeafSSA) {
				if (!commandCodes.contains(cc)) {
					commandCodes.addElement(cc);
				}
				markedForRetrieval = true;
				// Since we mark the segment for retrieval, we mark
				// all fields of the segment for retrieval
				markAllFieldsForRetrieval(true);
			}
		} else {
			// Codes keep their insertion order, which is the order their bytes follow the
			// separator when the SSA is built.
			if (!commandCodes.contains(cc)) {
				commandCodes.addElement(cc);
			}
		}
		if (logger.isLoggable(Level.FINEST))
			logger.exiting(this.getClass().getName(), "addCommandCode(byte)");
	}

	/**
	 * Adds D to a non-leaf SSA without touching markedForRetrieval or retrieveFields, unlike
	 * addCommandCode with 0xC4, which marks every field.
	 */
	public void addCommandCodeD() {
		if (logger.isLoggable(Level.FINEST)) {
			logger.entering(this.getClass().getName(), "addCommandCodeD()");
			logger.finer("hc: " + Integer.toHexString(hashCode()) + " tid: "
					+ Thread.currentThread().getId());
		}
		// The byte literal is boxed to a Byte here, so contains compares by value as in
		// addCommandCode.
		if (!isLeafSSA && !commandCodes.contains((byte) 0xC4))
			commandCodes.addElement((byte) 0xC4);
		if (logger.isLoggable(Level.FINEST)) {
			logger.exiting(this.getClass().getName(), "addCommandCodeD()");
		}
	}

	/**
	 * Removing a code that is not present does nothing.
	 */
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
		// Dropping D from a non-leaf SSA also drops its retrieval marks; a leaf SSA keeps them
		// because its marking never depended on D.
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
		// Reports membership only; D that addCommandCode dropped on a leaf SSA is reported as
		// absent.
		boolean value = commandCodes.contains(new Byte(commandCode));
		if (logger.isLoggable(Level.FINEST)) {
			logger.exiting(this.getClass().getName(), "hasCommandCode(byte)",
					Boolean.valueOf(value));
		}
		return value;
	}

	/**
	 * Accepts only the ten classes the text form prints as A to J (bytes 0xC1 to 0xC9 and 0xD1); a
	 * valid call replaces any earlier class, since only one is kept.
	 */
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
		// Stored as given; the byte builders write it right after 0xD8, so for class A the two
		// bytes are D8 C1.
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
		// D is tested before the vector is cleared; tested afterwards it would always be absent
		// and the retrieval marks would survive the call.
		if (hasCommandCode((byte) 0xC4)) { // C4 ==> D command code
			markedForRetrieval = false;
			retrieveFields.clear();
		}
		// Lock class and concatenated key are held in separate fields and are kept.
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
		// Afterwards appendQualification refuses to run until addInitialQualification starts a new
		// list.
		qualificationStatements.clear();
		if (logger.isLoggable(Level.FINEST)) {
			logger.exiting(this.getClass().getName(),
					"removeAllQualificationStatements()");
		}
	}

	/**
	 * Resolves the field on the segment, refuses secondary-index fields, then adds or removes one
	 * retrieveFields entry. On a non-leaf SSA command code D follows the table: it is added with
	 * the first marked field and removed, together with the retrieval flag, when the last one is
	 * unmarked.
	 */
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
			// Any DLIException from the lookup is rethrown as FieldNotFoundException whose message
			// carries the field name, the segment alias and the cause text.
			fieldEntry = databaseSegment.getFieldEntry(fieldName);
		} catch (DLIException e) {
			Object[] inserts = { fieldName, this.segmentAliasName, e.toString() };
			FieldNotFoundException fe = new FieldNotFoundException(DLIErrorMessages
					.getIMSBundle().getString("FIELD_NOT_FOUND_WITH_ERROR",
							inserts), e);
			throw fe;
		}
		// Secondary-index fields cannot be retrieved, so this fails whether enableRetrieval is
		// true or false.
		if (fieldEntry.getBaseField() instanceof SecondaryIndexDatabaseField) {
			Object[] inserts = { fieldName, this.segmentAliasName };
			DLIException e = new DLIException(DLIErrorMessages.getIMSBundle()
					.getString("INVALID_RETRIEVE_FIELD", inserts));
			throw e;
		}
		if (enableRetrieval == true) {
			// The first explicit mark on a leaf SSA clears the default all-fields set, so marking
			// NAME on segment SEGA leaves only SEGA.NAME; initialMarkDone stops later marks from
			// clearing again.
			if (isLeafSSA && !initialMarkDone) {
				// Had all fields marked by default, now mark one for retrieval
				// thus clear all others
				markAllFieldsForRetrieval(false);
				initialMarkDone = true;
			}
			markedForRetrieval = true;
			// The field name is upper-cased in the key, so marking name and NAME reach the same
			// entry.
			retrieveFields.put(
					segmentAliasName + "." + fieldName.toUpperCase(),
					fieldEntry);
			// D is added directly rather than through addCommandCode, which would mark every field
			// again and undo the selection.
			if (!isLeafSSA && !commandCodes.contains((byte) 0xC4))
				commandCodes.addElement((byte) 0xC4);
		} else {
			// Unmarking a name that was never marked is a no-op, since Hashtable.remove just
			// returns null.
			retrieveFields.remove(segmentAliasName + "."
					+ fieldName.toUpperCase());
			// When the last field of a non-leaf SSA is unmarked, removeCommandCode also clears
			// markedForRetrieval; a leaf SSA keeps its flag even with an empty table.
			if (!isLeafSSA && retrieveFields.isEmpty())
				removeCommandCode((byte) 0xC4);
		}
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(),
					"markFieldForRetrieval(String,boolean)");
		}
	}

	/**
	 * Clearing empties the table and, on a non-leaf SSA, drops D and the retrieval flag. Setting
	 * adds every eligible field on top of whatever entries are already present.
	 */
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
			if (!isLeafSSA)
				removeCommandCode((byte) 0xC4);
		} else {
			// Every field entry of the segment is visited; secondary-index fields and fields
			// flagged hidden for metadata are skipped.
			Collection<FieldEntry> fields = databaseSegment.getFieldEntries();
			Iterator<FieldEntry> iter = fields.iterator();
			FieldEntry entry = null;
			while (iter.hasNext()) {
				entry = iter.next();
				if (!(entry.field instanceof SecondaryIndexDatabaseField) && 
					!entry.field.isHiddenFieldDBMD) {  // don't mark hidden fields for DBMD
					// The key uses the base field's name as stored, without upper-casing.
					retrieveFields.put(segmentAliasName + "."
							+ entry.getBaseField().getName(), entry);
				}
			}
			// The flag is set only together with a newly added D; if D was already present the
			// flag is left as it is, and on a leaf SSA the constructor has already set it.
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

	/**
	 * Starts the qualification list and throws if it already holds a statement. The statement is
	 * added only after its constructor returns, so an exception from building it leaves the list
	 * empty.
	 */
	@Override
	public void addInitialQualification(String fieldName, short relationalOp,
			Object value) throws InvalidQualificationException,
			FieldNotFoundException {
		if (logger.isLoggable(Level.FINER)) {
			Object[] parms = new Object[3];
			parms[0] = "fieldName: " + fieldName;
			parms[1] = "relationalOp: " + getRelationalOpString(relationalOp);
			// The value is logged as hex of its toString characters, so 5 shows as 35.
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
		QualificationStatement qualification = new QualificationStatement(
				fieldName, relationalOp, value, this);
		qualificationStatements.addElement(qualification);
		if (logger.isLoggable(Level.FINER))
			logger.exiting(this.getClass().getName(),
					"addInitialQualification(String,short,Object)");
	}

	/**
	 * Same rules as the Object overload, with the value held as a PreparedValue; after a
	 * successful byte build its isPVUpdated flag is cleared.
	 */
	@Override
	public void addInitialQualification(String fieldName, short relationalOp,
			PreparedValue value) throws InvalidQualificationException,
			FieldNotFoundException {
		if (logger.isLoggable(Level.FINER)) {
			Object[] parms = new Object[3];
			parms[0] = "fieldName: " + fieldName;
			parms[1] = "relationalOp: " + getRelationalOpString(relationalOp);
			// Logging shows the wrapped value when one is set and falls back to the
			// PreparedValue's own text otherwise.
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

	/**
	 * Appends a statement joined to the previous one by booleanOperator; the list must already
	 * hold an initial qualification.
	 */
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
		// Statements are kept in call order, which is the order they are written and the order
		// splitClause reads their AND and OR connectors.
		QualificationStatement qualification = new QualificationStatement(
				booleanOperator, fieldName, relationalOp, value, this);
		qualificationStatements.addElement(qualification);
		if (logger.isLoggable(Level.FINER)) {
			logger
					.exiting(this.getClass().getName(),
							"appendQualification(byte,String,short,Object)");
		}
	}

  /**
   * Same as appendQualification with an Object value, except that the statement is built with a
   * trailing false argument whose effect lies inside QualificationStatement.
   */
  public void appendQualificationForSpecialSSA(byte booleanOp, String fieldName, short relationalOp, Object value) throws InvalidQualificationException, FieldNotFoundException
  {
    if (logger.isLoggable(Level.FINER)){
      Object[] parms = new Object[4];
      parms[0] = "booleanOperator: " + getStringRepresentation(booleanOp);
      parms[1] = "filedName: " + fieldName;
      parms[2] = "relationalOp: " + getRelationalOpString(relationalOp);
      parms[3] = "value: " + objectToHexString(value);
      logger.entering(getClass().getName(), "appendQualification(byte,String,short,Object)", parms);
      logger.finer("hc: " + Integer.toHexString(hashCode()) + " tid: " + Thread.currentThread().getId());
    }
    if (qualificationStatements.isEmpty()){
      throw new InvalidQualificationException(DLIErrorMessages.getIMSBundle().getString("INITIAL_QUAL_NOT_ADDED"));
    }

    QualificationStatement qualification = new QualificationStatement(booleanOp, fieldName, relationalOp, value, this, false);
    qualificationStatements.addElement(qualification);
    if (logger.isLoggable(Level.FINER)){
      logger.exiting(getClass().getName(), "appendQualification(byte,String,short,Object)");
    }
  }

  /**
   * PreparedValue form of appendQualification, with the same requirement that an initial
   * qualification exists.
   */
  @Override
  public void appendQualification(byte booleanOp, String fieldName, short relationalOp, PreparedValue value) throws InvalidQualificationException, FieldNotFoundException
  {
    if (logger.isLoggable(Level.FINER)){
      Object[] parms = new Object[4];
      parms[0] = "booleanOperator: " + getStringRepresentation(booleanOp);
      parms[1] = "fieldName: " + fieldName;
      parms[2] = "relationalOp: " + getRelationalOpString(relationalOp);
      if (value != null){
        if (value.getValue() != null){
          parms[3] = "value: " + value.getValue().toString();
        }else{
          parms[3] = "value: " + value.toString();
        }
      }else
        parms[3] = "value: null";
      logger.entering(getClass().getName(), "appendQualification(byte,String,short,PreparedValue)", parms);
      logger.finer("hc: " + Integer.toHexString(hashCode()) + " tid: " + Thread.currentThread().getId());
    }
    if (qualificationStatements.isEmpty()){
      throw new InvalidQualificationException(DLIErrorMessages.getIMSBundle().getString("INITIAL_QUAL_NOT_ADDED"));
    }

    QualificationStatement qualification = new QualificationStatement(booleanOp, fieldName, relationalOp, value, this);
    qualificationStatements.addElement(qualification);
    if (logger.isLoggable(Level.FINER)){
      logger.exiting(getClass().getName(), "appendQualification(byte,String,short,PreparedValue)");
    }
    return;
  }

  /**
   * Builds the SSA bytes in this order: segment IMS name padded to eight and encoded in Cp1047,
   * then 0x5C and the command codes if any, then 0xD8 and the lock class, then 0xC3 0x4D, the
   * concatenated key and 0x5D, then the qualification list or a blank. Every failure, the two size
   * checks included, reaches the caller as SSAConversionException.
   */
  @Override
  public byte[] buildSSAInBytes() throws SSAConversionException
  {
    if (logger.isLoggable(Level.FINEST)){
      logger.entering(getClass().getName(), "buildSSAInBytes()");
      logger.finer("hc: " + Integer.toHexString(hashCode()) + " tid: " + Thread.currentThread().getId());
    }
    byte[] result = null;
    try{
      ByteArrayOutputStream bos = new ByteArrayOutputStream();
      // Tracks whether the 0x5C separator (the text form's '*') has been written, so the lock
      // class and the C code add it only when no command code did.
      boolean commandCodes = false;
      // stringPad adds blanks up to eight characters and leaves a longer name as it is; PART
      // becomes PART followed by four blanks.
      String segmentName = stringPad(segmentIMSName, 8, ' ');
      // An unsupported charset raises an exception that the catch at the end turns into
      // SSAConversionException.
      byte[] segmentNameArray = segmentName.getBytes("Cp1047");
      bos.write(segmentNameArray, 0, segmentNameArray.length);

      if (!this.commandCodes.isEmpty()){
        commandCodes = true;
        bos.write('\\');
        // Code bytes follow the single separator in vector order, e.g. 5C C4 for command code D
        // alone.
        Enumeration<Byte> enumer = this.commandCodes.elements();
        Byte cc = null;
        while (enumer.hasMoreElements()){
          cc = enumer.nextElement();
          bos.write(cc.byteValue());
        }
      }

      // With lock class A and no command code the bytes after the name are 5C D8 C1; with codes
      // present the separator is not repeated.
      if (lockClass != 0){
        if (!commandCodes){
          bos.write('\\');
          commandCodes = true;
        }
        bos.write(0xD8);
        bos.write(lockClass);
      }
      // The key bytes are written as stored between 0xC3 0x4D and 0x5D; processSSA refuses
      // qualifications alongside a key, so the 0x5D closes the SSA.
      if (haveCommandCodeC){
        if (!commandCodes){
          bos.write('\\');
        }
        bos.write(0xC3);
        bos.write(0x4D);
        bos.write(concatenatedKey);
        bos.write(']');
      }

      // processSSA appends the qualification list and may splice in command code O; it returns the
      // number of statements written, which after expansion can far exceed the number the caller
      // added.
      int numQuals = processSSA(bos);
      result = bos.toByteArray();
      // Both limits are checked only after the whole SSA is built, and the RuntimeExceptions
      // thrown here are caught by the catch below, so they reach the caller wrapped in
      // SSAConversionException.
      if (numQuals > MAX_QUALS_ALLOWED) {
        Object[] inserts = { MAX_QUALS_ALLOWED, numQuals };
        RuntimeException e = new RuntimeException(DLIErrorMessages.getIMSBundle().getString("SSA_QUALS_ALLOWED_EXCEEDED",inserts));
        if (logger.isLoggable(Level.FINER)){
          logger.throwing(getClass().getName(), "buildSSAInBytes()", e);
        }
        throw e;
      } else if (result.length > MAX_SSA_BYTE_LENGTH) {
        Object[] inserts = { MAX_SSA_BYTE_LENGTH, result.length };
        RuntimeException e = new RuntimeException(DLIErrorMessages.getIMSBundle().getString("SSA_BYTE_LENGTH_EXCEEDED",inserts));
        if (logger.isLoggable(Level.FINER)){
          logger.throwing(getClass().getName(), "buildSSAInBytes()", e);
        }
        throw e;
      }
      // since any changes to the QualificationStatement are known to be
      // transient, they are set back to normal now
      numQuals = qualificationStatements.size();
      for (int i = 0; i < numQuals; i++) {
        Object value = ((QualificationStatement)qualificationStatements.get(i)).value;
        if (value instanceof PreparedValueImpl){
          ((PreparedValueImpl)value).isPVUpdated = false;
        }
      }
    }
    catch (Exception e){
      Object[] inserts = { segmentAliasName, e.toString() };
      SSAConversionException se = new SSAConversionException(DLIErrorMessages.getIMSBundle().getString("SSA_CONVERSION_ERROR",inserts), e);
      throw se;
    }
    if (logger.isLoggable(Level.FINEST)){
      logger.exiting(getClass().getName(), "buildSSAInBytes()", bytesToHexString(result));
    }
    return result;
  }
  /**
   * Text overload, used by toString; both overloads run the one shared path below.
   */
  public int processSSA(StringBuffer ssa) throws Exception
  {
    return processSSA((Object)ssa);
  }
  public int processSSA(ByteArrayOutputStream bos) throws Exception
  {
    return processSSA((Object)bos);
  }
  /**
   * A buffer that is not a ByteArrayOutputStream is cast to StringBuffer; every step below writes
   * the byte form to bos and the text form to ssa.
   */
  private int processSSA(Object buffer) throws Exception
  {
    StringBuffer ssa = null;
    ByteArrayOutputStream bos = null;
    if(buffer instanceof ByteArrayOutputStream){
      bos = (ByteArrayOutputStream)buffer;
    }else{
      ssa = (StringBuffer)buffer;
    }

    // Expanding a null test adds command code O to this.commandCodes after the command-code bytes
    // have already been written, so the state before expansion is recorded to tell whether O has
    // to be spliced in at the end.
    boolean CC_O_Existed_Previously = commandCodes.contains(Byte.valueOf((byte)0xD6));
    int numQuals = 0;

    if (!qualificationStatements.isEmpty()){
      // A concatenated key cannot be combined with qualifications; the exception is wrapped by the
      // calling builder.
      if (haveCommandCodeC){
        RuntimeException e = new RuntimeException(DLIErrorMessages.getIMSBundle().getString("COMMAND_CODE_C_WITH_QUALS"));
        if (logger.isLoggable(Level.FINER)){
          logger.throwing(getClass().getName(), "toString()", e);
        }
        throw e;
      }
      if (bos != null){
        // The char 'M' is written as byte 0x4D.
        bos.write('M');  // EBCDIC open paren
      }else{
        ssa.append("(");  // Open Paren
      }
      boolean specialProcessingRequired = false;
      boolean hasRangedRelOp = false;
      boolean isNullOrIsNotNull = false;
      QualificationStatement ssaQual = null;
      short relOp = 0;
      // iterate through and determine if we need to work hard or lite in terms of byte representation
      for (int i = 0; i < qualificationStatements.size(); i++){
        // Any operator other than EQ and NE counts as ranged; an EQ or NE statement against null
        // counts as a null test. For A EQ 5 and B GT 3 with signed compare on, expansion is
        // needed; with signed compare off only a null test triggers it.
        relOp = ((QualificationStatement)qualificationStatements.get(i)).relationalOp;
        if (relOp != (short)0xC5D8 && relOp != (short)0xD5C5){
          hasRangedRelOp = true;
        }else{
          if (((QualificationStatement)qualificationStatements.get(i)).isNullEquality){
            isNullOrIsNotNull = true;
          }
        }
        // Both flags only ever turn true, so after the loop this holds if any single statement
        // needed it.
        specialProcessingRequired = (isSignedCompareEnabled && hasRangedRelOp) || isNullOrIsNotNull;
      } // end for loop

      // The whole list is expanded together, because one statement may become several OR groups
      // that must be redistributed across its AND neighbours.
      if (specialProcessingRequired) {
        // work on clones so the stored QualificationStatement objects are not modified
        QualificationStatement[] whereClause = new QualificationStatement[qualificationStatements.size()];
        for (int index = 0; index < qualificationStatements.size(); index++) {
          // Clones keep the stored statements' operators intact, since the expansion rewrites
          // boolean and relational operators in place.
          whereClause[index] = (QualificationStatement)((QualificationStatement)qualificationStatements.get(index)).clone();
        }
        // Each array returned is one AND group; the groups are joined by OR in the order returned.
        Vector<QualificationStatement[]> finishedWhereClause = handleWhereClause(whereClause);

        QualificationStatement[] ssaQuals = null;
        int iterationCount = 0;
        for (Iterator<QualificationStatement[]> qualIter = finishedWhereClause.iterator(); qualIter.hasNext();) {
          ssaQuals = (QualificationStatement[])qualIter.next();
          // Counts expanded statements, which is what MAX_QUALS_ALLOWED is checked against; one
          // signed packed range on a multi-byte field alone expands to 30 statements.
          numQuals += ssaQuals.length;
          // set the sub clause boolean operator; the size check guards against empty sub clauses
          if (ssaQuals.length > 0) {
            // The first group gets no connector and each later group gets 'N', which is byte 78,
            // the OR operator.
            if (iterationCount == 0) {
              ssaQuals[0].booleanOp = 0;
            } else {
              ssaQuals[0].booleanOp = 'N';
            }
          }
          // Each group is written right after its head operator is set, so a statement that
          // crossProduct placed at the head of several groups is written each time with the
          // operator for that group.
          for (QualificationStatement eachSSAQual : ssaQuals) {
            if (bos != null){
              byte[] ssaAsBytes = eachSSAQual.buildQualificationStatementInBytes();
              bos.write(ssaAsBytes);
            }else{
              ssa.append(eachSSAQual.toString());
            }
          }
          iterationCount++;
        }
      }else{
        // Without expansion the statements are written exactly as added.
        numQuals += qualificationStatements.size();
        // plug the value into SSA based on the conversion from Java to Byte and bytes converted to EBCDIC
        for (Iterator<QualificationStatement> iter = qualificationStatements.iterator(); iter.hasNext();) {
          ssaQual = iter.next();
          if (bos != null){
            byte[] ssaAsBytes = ssaQual.buildQualificationStatementInBytes();
            bos.write(ssaAsBytes);
          }else{
            ssa.append(ssaQual.toString());
          }
        }
      }
      if (bos != null){
        bos.write(']'); // EBCDIC close paren
      }else{
        ssa.append(")"); // Close Paren
      }
    } else if (!haveCommandCodeC){
      if (bos != null){
        bos.write('@');
      }else{
        ssa.append(" ");
      }
    }
    // O is spliced in only when this build added it; in text, for PART with no other code, '*'
    // goes in at index 8 and 'O' at 9, giving PART, four blanks, *O and then the list.
    if (!CC_O_Existed_Previously && commandCodes.contains(Byte.valueOf((byte)0xD6))){
      boolean isOnlyCommandCode = (commandCodes.size() == 1);
      if (bos != null){
        byte[] bytes = bos.toByteArray();
        // A ByteArrayOutputStream cannot insert, so its bytes are copied out, the stream emptied,
        // and the pieces written back around the new code.
        bos.reset();
        // The stream is rebuilt as the first 8 bytes plus any existing separator, an optional new
        // separator, 0xD6, and then the remainder. For example, a 9-byte name plus '@' becomes 11 bytes.
        int splitAt = isOnlyCommandCode ? 8 : 9;
        bos.write(bytes, 0, splitAt);
        if (isOnlyCommandCode){
          bos.write('\\');
        }
        bos.write(0xD6);
        bos.write(bytes, splitAt, bytes.length - splitAt);
      }else{
        if (isOnlyCommandCode){
          // Text form: '*' goes in at index 8 only when O is the only code; 'O' then lands at
          // index 9, right after the separator.
          ssa.insert(8, '*');
        }
        ssa.insert(9, 'O');
      }
    } // end if O is to be added at the end
    return numQuals;
  }

  /**
   * Turns one AND/OR list into OR-joined AND groups that give the right answer under byte
   * comparison: split at OR, merge ranges on one field, expand each statement, then multiply out
   * the ORs the expansion introduced. The statements in the input array are modified in place.
   */
  public Vector<QualificationStatement[]> handleWhereClause(QualificationStatement[] qualificationStatements) throws Exception
  {
    if (logger.isLoggable(Level.FINEST)){
      logger.entering(getClass().getName(), "handleWhereClause(QualificationStatement[])", "qualificationStatements: " + qualificationStatements);
      logger.finer("hc: " + Integer.toHexString(hashCode()) + " tid: " + Thread.currentThread().getId());
    }
    /*
     * split clauses into sub-clauses which are independent of each other and do not have boolean operators OR or AND
     */
    Vector<Vector<QualificationStatement>> independentClauses = splitClause(qualificationStatements);

    /*
     * Combine the ranged qualifications on the same field within each sub-clause into one bounded qualification.
     */
    Vector<Vector<QualificationStatement>> boundedIndependentClauses = new Vector<Vector<QualificationStatement>>(3);
    // Statements are taken from the front, and later range statements on the same field are folded
    // into a BoundedQualificationStatement that takes the first one's place; A GE 1, B EQ 2, A LE
    // 9 becomes bounded(A GE 1, A LE 9), B EQ 2.
    for (Vector<QualificationStatement> independentClause : independentClauses){
      Vector<QualificationStatement> boundedIndependentClause = new Vector<QualificationStatement>(3);
      while (!independentClause.isEmpty()){
        QualificationStatement ssaQual = independentClause.get(0);
        // Removing from the front makes the loop end once every statement has been placed, alone
        // or inside a bounded statement.
        independentClause.remove(0);
        BoundedQualificationStatement boundedSSAQual = null;
        // search for sub-clauses that can be bounded.
        String fieldName = ssaQual.getFieldName();
        // Only GE, GT, LE and LT on a named field take part; EQ, NE and statements without a field
        // name are placed as they are.
        boolean hasRangedRelOps = ((fieldName != null) &&
        (ssaQual.relationalOp == (short)0xC7C5 || ssaQual.relationalOp == (short)0xC7E3 ||
         (ssaQual.relationalOp == (short)0xD3C5 || ssaQual.relationalOp == (short)0xD3E3)));
        boolean useBounded = false;
        if (hasRangedRelOps && fieldName != null){
          // The bounded statement starts from this statement and takes in each matching one found
          // in the rest of the group.
          boundedSSAQual = new BoundedQualificationStatement(ssaQual, this);
          // The scan runs from the end, so removing an element never shifts an index still to be
          // visited.
          for (int index = independentClause.size() - 1; index >= 0 && hasRangedRelOps; index--){
            QualificationStatement currQual = independentClause.get(index);
            if (currQual.getFieldName().equals(fieldName)
                && (currQual.relationalOp == (short)0xC7C5 || currQual.relationalOp == (short)0xC7E3
                    || currQual.relationalOp == (short)0xD3C5 || currQual.relationalOp == (short)0xD3E3)){
              useBounded = true;
              boundedSSAQual.addQualificationStatement(independentClause.get(index));
              // A merged statement is removed so it is not placed a second time.
              independentClause.remove(index);
            }
          }
        }
        // Without a partner the plain statement is kept and the bounded object is dropped.
        if (useBounded){
          boundedIndependentClause.add(boundedSSAQual);
        }else{
          boundedIndependentClause.add(ssaQual);
        }
      } // end while (!independentClause.isEmpty())
      boundedIndependentClauses.add(boundedIndependentClause);
    } // end for(Vector<QualificationStatement> independentClause: independentClauses)

    /*
     * Build the expanded qualifications for each (bounded) qualification and split them into their sub-clauses.
     */
    Vector<Vector<Vector<Vector<QualificationStatement>>>> preCrossProductQuals = new Vector<Vector<Vector<Vector<QualificationStatement>>>>(3);
    Vector<Vector<QualificationStatement>> splitQuals = null;
    Vector<Vector<QualificationStatement[]>> postCrossProductQuals = new Vector<Vector<QualificationStatement[]>>(3);
    // Each placed statement is expanded to an array and that array is split at its own ORs, giving
    // for each statement a list of AND groups.
    for (Vector<QualificationStatement> independentClause : boundedIndependentClauses){
      Vector<Vector<Vector<QualificationStatement>>> builtIndependentClause = new Vector<Vector<Vector<QualificationStatement>>>(3);
      for (QualificationStatement ssaQual : independentClause){
        // A further clone keeps the builders' in-place operator changes off the statement held in
        // the group.
        QualificationStatement[] builtSSAQual = buildQualificationStatement((QualificationStatement)ssaQual.clone());
        splitQuals = splitClause(builtSSAQual);
        builtIndependentClause.add(splitQuals);
      }
      preCrossProductQuals.add(builtIndependentClause);
    }

    // Cross Product for sub-clauses
    Vector<Vector<Vector<QualificationStatement>>> independentClause = null;
    Vector<Vector<QualificationStatement>> mergeClause = null;
    Vector<Vector<QualificationStatement>> clause2 = null;
    for (Iterator<Vector<Vector<Vector<QualificationStatement>>>> clauseIter = preCrossProductQuals.iterator(); clauseIter.hasNext();){
      independentClause = clauseIter.next();
      // fold the cross product over all built qualifications of this independent clause
      mergeClause = independentClause.get(0);
      for (int i = 1; i < independentClause.size(); i++){
        clause2 = independentClause.elementAt(i);
        mergeClause = crossProduct(mergeClause, clause2);
      }
      postCrossProductQuals.add(mergeClause);
    }

    // convert the joined sub-clauses into arrays
    Vector<QualificationStatement[]> joinedClauses = new Vector<QualificationStatement[]>(3);
    // All groups of all independent clauses are flattened into one list in order; processSSA joins
    // them with OR.
    for (Iterator<Vector<Vector<QualificationStatement>>> clauseIter = postCrossProductQuals.iterator(); clauseIter.hasNext();){
      mergeClause = clauseIter.next();
      for (Iterator<Vector<QualificationStatement>> finalQualsIter = mergeClause.iterator(); finalQualsIter.hasNext();){
        Vector<QualificationStatement> ssaQuals = finalQualsIter.next();
        QualificationStatement[] qualsArr = new QualificationStatement[ssaQuals.size()];
        ssaQuals.toArray(qualsArr);
        joinedClauses.add(qualsArr);
      }
    }
    if (logger.isLoggable(Level.FINEST)){
      logger.exiting(getClass().getName(), "handleWhereClause(QualificationStatement[])", joinedClauses);
    }
    return joinedClauses;
  }

  /**
   * Distributes AND over OR: every group of clause1 is joined with every group of clause2, so two
   * groups and three groups give six. The joined lists hold the same statement objects rather than
   * copies.
   */
  public Vector<Vector<QualificationStatement>> crossProduct(Vector<Vector<QualificationStatement>> clause1, Vector<Vector<QualificationStatement>> clause2)
  {
    if (logger.isLoggable(Level.FINEST)){
      Object[] parms = { "clause1: " + clause1, " clause2: " + clause2 };
      logger.entering(getClass().getName(), "joinClauses(Vector<Vector<QualificationStatement>>, Vector<Vector<QualificationStatement>>)", parms);
      logger.finer("hc: " + Integer.toHexString(hashCode()) + " tid: " + Thread.currentThread().getId());
    }
    Vector<Vector<QualificationStatement>> result = new Vector<Vector<QualificationStatement>>();
    if (clause1 == null && clause2 == null){
      return new Vector<Vector<QualificationStatement>>();
    }
    // A null side returns the other list itself, not a copy.
    if (clause1 == null){
      return clause2;
    }
    if (clause2 == null){
      return clause1;
    }
    // process OR (cross product) of both clauses
    Vector<QualificationStatement> joinedQuals = null;
    for (Iterator<Vector<QualificationStatement>> iter1 = clause1.iterator(); iter1.hasNext();){
      Vector<QualificationStatement> subClause1 = iter1.next();
      // The left group's head gets 'N' (byte 78, OR); processSSA later sets the head of the first
      // emitted group to 0 and every other head to 'N'.
      subClause1.get(0).booleanOp = 'N';
      for (Iterator<Vector<QualificationStatement>> iter2 = clause2.iterator(); iter2.hasNext();){
        Vector<QualificationStatement> subClause2 = iter2.next();
        // A fresh list for each pair leaves the input groups' membership unchanged.
        joinedQuals = new Vector<QualificationStatement>();
        for (QualificationStatement ssaQual1 : subClause1){
          joinedQuals.add(ssaQual1);
        }
        for (QualificationStatement ssaQual2 : subClause2){
          joinedQuals.add(ssaQual2);
        }
        result.add(joinedQuals);
      }
    }
    if (logger.isLoggable(Level.FINEST)){
      logger.exiting(getClass().getName(), "joinClauses(Vector<Vector<QualificationStatement>>, Vector<Vector<QualificationStatement>>)");
    }
    return result;
  }

  /**
   * Cuts the list before every OR except at the first statement and changes that statement's
   * connector to 'P' (byte 80, AND), since it now starts its own group; A &B +C &D becomes [A, &B]
   * and [&C, &D]. An empty array yields one empty group.
   */
  public Vector<Vector<QualificationStatement>> splitClause(QualificationStatement[] clause)
  {
    if (logger.isLoggable(Level.FINEST)){
      logger.entering(getClass().getName(), "splitClause(QualificationStatement[])", "clause: " + clause);
      logger.finer("hc: " + Integer.toHexString(hashCode()) + " tid: " + Thread.currentThread().getId());
    }
    Vector<Vector<QualificationStatement>> independentClauses = new Vector<Vector<QualificationStatement>>(3);
    Vector<QualificationStatement> independentClause = new Vector<QualificationStatement>(3);

    int iterationCount = 0;

    for (QualificationStatement ssaQual : clause){
      // getBooleanOp returns a byte, compared here with 'N', which is 78, the OR operator.
      if (ssaQual.getBooleanOp() == 'N' && iterationCount > 0){ // split if 'OR'
        ssaQual.booleanOp = 'P';
        independentClauses.add(independentClause);
        independentClause = new Vector<QualificationStatement>();
      }
      independentClause.add(ssaQual);
      iterationCount++;
    }
    // The last group is added after the loop, so the result always holds at least one group.
    independentClauses.add(independentClause);
    if (logger.isLoggable(Level.FINEST)){
      logger.exiting(getClass().getName(), "splitClause(QualificationStatement[])");
    }
    return independentClauses;
  }

	/**
	 * Rewrites a lower and an upper bound on one field into statements that give the numeric
	 * answer under byte comparison, picking the pattern from the field's type converter and from
	 * the signs of the two bounds.
	 */
	public QualificationStatement[] buildQualificationStatement(BoundedQualificationStatement ssaQual) throws Exception {
		if (logger.isLoggable(Level.FINEST)) {
			logger.entering(getClass().getName(), "buildQualificationStatement(BoundedQualificationStatement)",
					"ssaQual: " + ssaQual);
			logger.finer("hc: " + Integer.toHexString(hashCode()) + " tid: " + Thread.currentThread().getId());
		}

		// Relational operators are EBCDIC character pairs:
		// 0xC5D8 "EQ", 0xC7C5 "GE", 0xC7E3 "GT", 0xD3C5 "LE", 0xD3E3 "LT"
		ArrayList<QualificationStatement> ssaData = new ArrayList<>();
		// The field and its converter decide which branch applies; the bound values are read back
		// from their stored bytes through that converter.
		DatabaseField qualField = ssaQual.getDatabaseField();
		TypeConverter typeConverter = qualField.getTypeConverter();

		// Retrieve reference to qualification statements
		QualificationStatement loQual = ssaQual.getLoQualificationStatement();
		// Both bounds come from the BoundedQualificationStatement that handleWhereClause assembled
		// from range statements on one field.
		QualificationStatement hiQual = ssaQual.getHiQualificationStatement();

		// If only one bound is present, build a regular qualification
		// statement from it
		if (loQual == null && hiQual != null) {
			// With one bound absent the plain overload expands the other by its own operator.
			return buildQualificationStatement(hiQual);
		} else if (loQual != null && hiQual == null) {
			return buildQualificationStatement(loQual);
		}

		// Both bounds start joined by AND; branches below switch a connector to OR where the range
		// wraps in byte order.
		loQual.booleanOp = (byte) 'P';
		hiQual.booleanOp = (byte) 'P';

		if (typeConverter instanceof ByteConverter) {
			// Reads each bound's stored byte back as a signed value for the sign tests.
			byte loValue = ((Byte) typeConverter.readObject(loQual.getValue(), 0, 1, Byte.class, null)).byteValue();
			byte hiValue = ((Byte) typeConverter.readObject(hiQual.getValue(), 0, 1, Byte.class, null)).byteValue();
			// The byte values are promoted to int, so hi - lo cannot overflow.
			if (hiValue - loValue >= 0) {
				// hiValue is the same value or greater than loValue
				if (loValue >= 0) {
					// loValue and hiValue both positive so normal range
					// operation acceptable
					ssaData.add(loQual);
					// When both bounds share a sign the byte order matches numeric order within
					// that sign, so lo AND hi works unchanged.
					ssaData.add(hiQual);
				} else if (hiValue >= 0) {
					// loValue is negative, hiValue is positive
					ssaData.add(loQual);
					// Across zero the range wraps, because negatives have the top bit set and sort
					// above 0x7F; lo and hi are therefore joined by OR, so -3..5 becomes bytes at
					// or above 0xFD, or bytes at or below 0x05.
					hiQual.booleanOp = (byte) 'N';
					ssaData.add(hiQual);
				} else {
					// hiValue and loValue both negative so returning normal
					// range operation acceptable
					ssaData.add(loQual);
					ssaData.add(hiQual);
				}
			} else {
				// loValue is greater than hiValue
				// set relational operator to equal
				loQual.relationalOp = (short) 0xC5D8;
				// An inverted range becomes x EQ lo AND x EQ hi, which no value meets; 9..2
				// becomes x EQ 9 AND x EQ 2.
				ssaData.add(loQual);

				// set relational operator to equal
				hiQual.relationalOp = (short) 0xC5D8;
				ssaData.add(hiQual);
			}
		} else if (typeConverter instanceof ShortConverter) {
			// Short, int and long bounds follow the byte pattern above at their own widths.
			short loValue = ((Short) typeConverter.readObject(loQual.getValue(), 0, 2, Short.class, null)).shortValue();
			short hiValue = ((Short) typeConverter.readObject(hiQual.getValue(), 0, 2, Short.class, null)).shortValue();
			if (hiValue - loValue >= 0) {
				// hiValue is the same value or greater than loValue
				if (loValue >= 0) {
					// loValue and hiValue both positive so normal range
					// operation acceptable
					ssaData.add(loQual);
					ssaData.add(hiQual);
				} else if (hiValue >= 0) {
					// loValue is negative, hiValue is positive
					ssaData.add(loQual);
					hiQual.booleanOp = (byte) 'N';
					ssaData.add(hiQual);
				} else {
					// hiValue and loValue both negative so returning normal
					// range operation acceptable
					ssaData.add(loQual);
					ssaData.add(hiQual);
				}
			} else {
				// loValue is greater than hiValue
				// set relational operator to equal
				loQual.relationalOp = (short) 0xC5D8;
				ssaData.add(loQual);

				// set relational operator to equal
				hiQual.relationalOp = (short) 0xC5D8;
				ssaData.add(hiQual);
			}
		} else if (typeConverter instanceof IntegerConverter) {
			int loValue = ((Integer) typeConverter.readObject(loQual.getValue(), 0, 4, Integer.class, null)).intValue();
			int hiValue = ((Integer) typeConverter.readObject(hiQual.getValue(), 0, 4, Integer.class, null)).intValue();
			// Ints and longs are compared directly, as hi - lo could overflow at these widths,
			// e.g. 2000000000 - (-2000000000).
			if (hiValue >= loValue) {
				// hiValue is the same value or greater than loValue
				if (loValue >= 0) {
					// loValue and hiValue both positive so normal range
					// operation acceptable
					ssaData.add(loQual);
					ssaData.add(hiQual);
				} else if (hiValue >= 0) {
					// loValue is negative, hiValue is positive
					ssaData.add(loQual);
					hiQual.booleanOp = (byte) 'N';
					ssaData.add(hiQual);
				} else {
					// hiValue and loValue both negative so returning normal
					// range operation acceptable
					ssaData.add(loQual);
					ssaData.add(hiQual);
				}
			} else {
				// loValue is greater than hiValue
				// set relational operator to equal
				loQual.relationalOp = (short) 0xC5D8;
				ssaData.add(loQual);

				// set relational operator to equal
				hiQual.relationalOp = (short) 0xC5D8;
				ssaData.add(hiQual);
			}
		} else if (typeConverter instanceof LongConverter) {
			long loValue = ((Long) typeConverter.readObject(loQual.getValue(), 0, 8, Long.class, null)).longValue();
			long hiValue = ((Long) typeConverter.readObject(hiQual.getValue(), 0, 8, Long.class, null)).longValue();
			if (hiValue >= loValue) {
				// hiValue is the same value or greater than loValue
				if (loValue >= 0) {
					// loValue and hiValue both positive so normal range
					// operation acceptable
					ssaData.add(loQual);
					ssaData.add(hiQual);
				} else if (hiValue >= 0) {
					// loValue is negative, hiValue is positive
					ssaData.add(loQual);
					hiQual.booleanOp = (byte) 'N';
					ssaData.add(hiQual);
				} else {
					// hiValue and loValue both negative so returning normal
					// range operation acceptable
					ssaData.add(loQual);
					ssaData.add(hiQual);
				}
			} else {
				// loValue is greater than hiValue
				// set relational operator to equal
				loQual.relationalOp = (short) 0xC5D8;
				ssaData.add(loQual);

				// set relational operator to equal
				hiQual.relationalOp = (short) 0xC5D8;
				ssaData.add(hiQual);
			}
		} else if (typeConverter instanceof FloatConverter) {
			// Floats keep sign and magnitude apart, so among negatives a larger magnitude has
			// larger bytes and -2.0 sorts above -1.0.
			float loValue = ((Float) typeConverter.readObject(loQual.getValue(), 0, 4, Float.class, null)).floatValue();
			float hiValue = ((Float) typeConverter.readObject(hiQual.getValue(), 0, 4, Float.class, null)).floatValue();
			// Float.compare of at least zero means hi is not below lo.
			if (Float.compare(hiValue, loValue) >= 0) {
				// hiValue is the same value or greater than loValue
				if (loValue >= 0) {
					// loValue and hiValue both positive so normal range
					// operation acceptable
					ssaData.add(loQual);
					ssaData.add(hiQual);
				} else if (hiValue >= 0) {
					// loValue is negative, hiValue is positive
					if (loQual.getRelationalOp() == (short) 0xC7C5) {
						loQual.relationalOp = (short) 0xD3C5;
					} else {
						loQual.relationalOp = (short) 0xD3E3;
					}
					ssaData.add(loQual);

					QualificationStatement qualification = new QualificationStatement((byte) 'P', loQual.getFieldName(),
							(short) 0xC7C5, Integer.valueOf(32768), this);
					ssaData.add(qualification);

					hiQual.booleanOp = (byte) 'N';
					ssaData.add(hiQual);
				} else {
					// hiValue and loValue both negative: reverse the
					// relational operators of both bounds
					if (loQual.getRelationalOp() == (short) 0xC7C5) {
						// Both negative: each operator is reversed and the values kept, so GE -2.0
						// with LE -1.0 becomes LE -2.0 AND GE -1.0 in byte terms, which covers
						// -1.0 through -2.0.
						loQual.relationalOp = (short) 0xD3C5;
					} else {
						loQual.relationalOp = (short) 0xD3E3;
					}
					ssaData.add(loQual);

					hiQual.booleanOp = (byte) 'P';
					if (hiQual.getRelationalOp() == (short) 0xD3C5) {
						hiQual.relationalOp = (short) 0xC7C5;
					} else {
						hiQual.relationalOp = (short) 0xC7E3;
					}
					ssaData.add(hiQual);
				}
			} else {
				// loValue is greater than hiValue
				// set relational operator to equal
				loQual.relationalOp = (short) 0xC5D8;
				ssaData.add(loQual);

				// set relational operator to equal
				hiQual.relationalOp = (short) 0xC5D8;
				ssaData.add(hiQual);
			}
		} else if (typeConverter instanceof DoubleConverter) {
			// Doubles take the same three paths as floats.
			double loValue = ((Double) typeConverter.readObject(loQual.getValue(), 0, 8, Double.class, null))
					.doubleValue();
			double hiValue = ((Double) typeConverter.readObject(hiQual.getValue(), 0, 8, Double.class, null))
					.doubleValue();
			if (Double.compare(hiValue, loValue) >= 0) {
				// hiValue is the same value or greater than loValue
				if (loValue >= 0) {
					// loValue and hiValue both positive so normal range
					// operation acceptable
					ssaData.add(loQual);
					ssaData.add(hiQual);
				} else if (hiValue >= 0) {
					// loValue is negative, hiValue is positive
					if (loQual.getRelationalOp() == (short) 0xC7C5) {
						loQual.relationalOp = (short) 0xD3C5;
					} else {
						loQual.relationalOp = (short) 0xD3E3;
					}
					ssaData.add(loQual);

					QualificationStatement qualification = new QualificationStatement((byte) 'P', loQual.getFieldName(),
							(short) 0xC7C5, Integer.valueOf(32768), this);
					ssaData.add(qualification);

					hiQual.booleanOp = (byte) 'N';
					ssaData.add(hiQual);
				} else {
					// hiValue and loValue both negative: reverse the
					// relational operators of both bounds
					if (loQual.getRelationalOp() == (short) 0xC7C5) {
						loQual.relationalOp = (short) 0xD3C5;
					} else {
						loQual.relationalOp = (short) 0xD3E3;
					}
					ssaData.add(loQual);

					hiQual.booleanOp = (byte) 'P';
					if (hiQual.getRelationalOp() == (short) 0xD3C5) {
						hiQual.relationalOp = (short) 0xC7C5;
					} else {
						hiQual.relationalOp = (short) 0xC7E3;
					}
					ssaData.add(hiQual);
				}
			} else {
				// loValue is greater than hiValue
				// set relational operator to equal
				loQual.relationalOp = (short) 0xC5D8;
				ssaData.add(loQual);

				// set relational operator to equal
				hiQual.relationalOp = (short) 0xC5D8;
				ssaData.add(hiQual);
			}
		} else if (typeConverter instanceof BytesConverter && ((BytesConverter) typeConverter).isBinaryDecimal()
				&& ((BytesConverter) typeConverter).isSigned()) {
			// special support for halfword, fullword and doubleword
			int length = qualField.getLength();
			// Signed binary fields of 2, 4 or 8 bytes are read as short, int or long and then
			// follow the integral patterns above.
			if (length == 2) {
				short loValue = ((Short) typeConverter.readObject(loQual.getValue(), 0, 2, Short.class, null))
						.shortValue();
				short hiValue = ((Short) typeConverter.readObject(hiQual.getValue(), 0, 2, Short.class, null))
						.shortValue();
				loQual.booleanOp = (byte) 'N';
				hiQual.booleanOp = (byte) 'P';

				if (hiValue - loValue >= 0) {
					// hiValue is the same value or greater than loValue
					if (loValue >= 0) {
						// loValue and hiValue both positive so normal range
						// operation acceptable
						ssaData.add(loQual);
						ssaData.add(hiQual);
					} else if (hiValue >= 0) {
						// loValue is negative, hiValue is positive
						ssaData.add(loQual);

						hiQual.booleanOp = (byte) 'N';
						ssaData.add(hiQual);
					} else {
						// hiValue and loValue both negative so returning
						// normal
						// range operation acceptable
						ssaData.add(loQual);
						ssaData.add(hiQual);
					}
				} else {
					// loValue is greater than hiValue
					// set relational operator to equal
					loQual.relationalOp = (short) 0xC5D8;
					ssaData.add(loQual);

					// set relational operator to equal
					hiQual.relationalOp = (short) 0xC5D8;
					ssaData.add(hiQual);
				}
			} else if (length == 4) {
				int loValue = ((Integer) typeConverter.readObject(loQual.getValue(), 0, 4, Integer.class, null))
						.intValue();
				int hiValue = ((Integer) typeConverter.readObject(hiQual.getValue(), 0, 4, Integer.class, null))
						.intValue();

				loQual.booleanOp = (byte) 'N';
				hiQual.booleanOp = (byte) 'P';
				if (hiValue >= loValue) {
					// hiValue is the same value or greater than loValue
					if (loValue >= 0) {
						// loValue and hiValue both positive so normal range
						// operation acceptable
						ssaData.add(loQual);
						ssaData.add(hiQual);
					} else if (hiValue >= 0) {
						// loValue is negative, hiValue is positive
						ssaData.add(loQual);

						hiQual.booleanOp = (byte) 'N';
						ssaData.add(hiQual);
					} else {
						// hiValue and loValue both negative so returning
						// normal
						// range operation acceptable
						ssaData.add(loQual);

						ssaData.add(hiQual);
					}
				} else {
					// loValue is greater than hiValue
					// set relational operator to equal
					loQual.relationalOp = (short) 0xC5D8;
					ssaData.add(loQual);

					// set relational operator to equal
					hiQual.relationalOp = (short) 0xC5D8;
					ssaData.add(hiQual);
				}
			} else if (length == 8) {
				long loValue = ((Long) typeConverter.readObject(loQual.getValue(), 0, 8, Long.class, null)).longValue();
				long hiValue = ((Long) typeConverter.readObject(hiQual.getValue(), 0, 8, Long.class, null)).longValue();
				if (hiValue >= loValue) {
					// hiValue is the same value or greater than loValue
					if (loValue >= 0) {
						// loValue and hiValue both positive so normal range
						// operation acceptable
						ssaData.add(loQual);
						ssaData.add(hiQual);
					} else if (hiValue >= 0) {
						// loValue is negative, hiValue is positive
						ssaData.add(loQual);
						hiQual.booleanOp = (byte) 'N';
						ssaData.add(hiQual);
					} else {
						// hiValue and loValue both negative so returning
						// normal
						// range operation acceptable
						ssaData.add(loQual);
						ssaData.add(hiQual);
					}
				} else {
					// loValue is greater than hiValue
					// set relational operator to equal
					loQual.relationalOp = (short) 0xC5D8;
					ssaData.add(loQual);

					// set relational operator to equal
					hiQual.relationalOp = (short) 0xC5D8;
					ssaData.add(hiQual);
				}
			}
		} else if (typeConverter instanceof PackedDecimalConverter) {
			// Signed packed fields are expanded only with GBO support; otherwise, and for unsigned
			// packed fields, both bounds pass through unchanged.
			if (((PackedDecimalConverter) typeConverter).isSigned() && isGBOEnabled) {
				String fieldName = ssaQual.getFieldName();
				byte[] loBytes = loQual.getValue();
				byte[] hiBytes = hiQual.getValue();
				// create flag for tracking if there are leading bytes
				boolean hasMultipleBytes = loBytes.length > 1;
				// the last byte holds the last digit in its high nibble and
				// the sign in its low nibble
				byte loLastDigit = (byte) ((loBytes[loBytes.length - 1] & 0xF0) >> 4 & 0x0F);
				byte hiLastDigit = (byte) ((hiBytes[hiBytes.length - 1] & 0xF0) >> 4 & 0x0F);
				byte loSign = (byte) (loBytes[loBytes.length - 1] & 0x0F);
				byte hiSign = (byte) (hiBytes[hiBytes.length - 1] & 0x0F);

				// Because the sign sits in the last byte, the field is split: the leading bytes
				// hold only digits and compare correctly as one block, while the last byte is
				// tested one possible digit at a time.
				if (hasMultipleBytes) {
					// create arrays to store the raw data for the leading bytes
					int leadDigitsLen = loBytes.length - 1;
					// The last byte sits at offset length - 1, and the leading-byte statements
					// cover offsets 0 to length - 2 through the offset-and-length constructor.
					int lastByteOffset = loBytes.length - 1;
					// Copies of each bound's leading bytes are the values for the leading-byte
					// statements.
					byte[] loLeadingDigits = new byte[leadDigitsLen];
					byte[] hiLeadingDigits = new byte[leadDigitsLen];
					System.arraycopy(loBytes, 0, loLeadingDigits, 0, leadDigitsLen);
					System.arraycopy(hiBytes, 0, hiLeadingDigits, 0, leadDigitsLen);

					if (loSign == 0x0C && hiSign == 0x0C) {
						// positive, positive
						int loLimit = loQual.getRelationalOp() == (short) 0xC7C5 ? loLastDigit : loLastDigit + 1;
						// loLimit is the first last digit allowed when the leading bytes equal
						// lo's, hiLimit the first one excluded when they equal hi's; for GE 123
						// and LE 456, loLimit is 3 and hiLimit 7.
						int hiLimit = hiQual.getRelationalOp() == (short) 0xD3C5 ? hiLastDigit + 1 : hiLastDigit;

						// For each digit d the last byte must be d with a positive sign and the
						// leading bytes must be above lo's (d below loLimit) or at least lo's, and
						// at most hi's (d below hiLimit) or below them; with the limits above, 12d
						// passes for d of 3 or more and 45d for d up to 6.
						for (int i = 0; i <= 9; i++) {
							// for each possible last byte, qualify the leading
							// bytes against the lo and hi leading digits
							QualificationStatement digit = new QualificationStatement((byte) 'N', fieldName, lastByteOffset, 1, (short) 0xC5D8, new byte[] { PACKED_POSITIVE[i] }, this);
							QualificationStatement loLead;
							QualificationStatement hiLead;
							// At a digit below loLimit a value with lo's leading bytes would be
							// too small, so the leading bytes must be strictly greater.
							if (i < loLimit) {
								loLead = new QualificationStatement((byte) 'P', fieldName, 0, leadDigitsLen, (short) 0xC7E3, loLeadingDigits, this);
							} else {
								loLead = new QualificationStatement((byte) 'P', fieldName, 0, leadDigitsLen, (short) 0xC7C5, loLeadingDigits, this);
							}

							// From hiLimit up a value with hi's leading bytes would be too large,
							// so the leading bytes must be strictly smaller.
							if (i < hiLimit) {
								hiLead = new QualificationStatement((byte) 'P', fieldName, 0, leadDigitsLen, (short) 0xD3C5, hiLeadingDigits, this);
							} else {
								hiLead = new QualificationStatement((byte) 'P', fieldName, 0, leadDigitsLen, (short) 0xD3E3, hiLeadingDigits, this);
							}

							ssaData.add(digit);
							ssaData.add(loLead);
							ssaData.add(hiLead);
						}
					} else if ((loSign == 0x0D) && (hiSign == 0x0C)) {
						// negative, positive
						int loLimit = loQual.getRelationalOp() == (short) 0xC7C5 ? loLastDigit + 1 : loLastDigit;
						// Negative lo, positive hi: for each digit one group admits negatives
						// whose magnitude stays within lo's and another admits positives up to hi.
						// GE -123 gives loLimit 4, so negative last digits 0 to 3 need leading
						// bytes at most 12 and 4 to 9 need them below 12; 40 statements result.
						int hiLimit = hiQual.getRelationalOp() == (short) 0xD3C5 ? hiLastDigit + 1 : hiLastDigit;

						for (int i = 0; i <= 9; i++) {
							QualificationStatement negDigit = new QualificationStatement((byte) 'N', fieldName, lastByteOffset, 1, (short) 0xC5D8, new byte[] { PACKED_NEGATIVE[i] }, this);

							QualificationStatement loLead;
							// For negatives a larger magnitude is a smaller value, so lo limits
							// the magnitude from above.
							if (i < loLimit) {
								loLead = new QualificationStatement((byte) 'P', fieldName, 0, leadDigitsLen, (short) 0xD3C5, loLeadingDigits, this);
							} else {
								loLead = new QualificationStatement((byte) 'P', fieldName, 0, leadDigitsLen, (short) 0xD3E3, loLeadingDigits, this);
							}

							// The positive half for the same digit, bounded by hi.
							QualificationStatement posDigit = new QualificationStatement((byte) 'N', fieldName, lastByteOffset, 1, (short) 0xC5D8, new byte[] { PACKED_POSITIVE[i] }, this);
							QualificationStatement hiLead;
							if (i < hiLimit) {
								hiLead = new QualificationStatement((byte) 'P', fieldName, 0, leadDigitsLen, (short) 0xD3C5, hiLeadingDigits, this);
							} else {
								hiLead = new QualificationStatement((byte) 'P', fieldName, 0, leadDigitsLen, (short) 0xD3E3, hiLeadingDigits, this);
							}

							ssaData.add(negDigit);
							ssaData.add(loLead);
							ssaData.add(posDigit);
							ssaData.add(hiLead);
						}
					} else if ((loSign == 0x0D) && (hiSign == 0x0D)) {
						// negative, negative
						int loLimit = loQual.getRelationalOp() == (short) 0xC7C5 ? loLastDigit + 1 : loLastDigit;
						// Both negative: magnitudes must lie between hi's and lo's, so lo bounds
						// the leading bytes from above and hi from below; GE -456 with LE -123
						// gives loLimit 7 and hiLimit 3.
						int hiLimit = hiQual.getRelationalOp() == (short) 0xD3C5 ? hiLastDigit : hiLastDigit + 1;

						for (int i = 0; i <= 9; i++) {
							QualificationStatement digit = new QualificationStatement((byte) 'N', fieldName, lastByteOffset, 1, (short) 0xC5D8, new byte[] { PACKED_NEGATIVE[i] }, this);

							QualificationStatement loLead;
							QualificationStatement hiLead;

							if (i < loLimit) {
								loLead = new QualificationStatement((byte) 'P', fieldName, 0, leadDigitsLen, (short) 0xD3C5, loLeadingDigits, this);
							} else {
								loLead = new QualificationStatement((byte) 'P', fieldName, 0, leadDigitsLen, (short) 0xD3E3, loLeadingDigits, this);
							}

							if (i < hiLimit) {
								hiLead = new QualificationStatement((byte) 'P', fieldName, 0, leadDigitsLen, (short) 0xC7E3, hiLeadingDigits, this);
							} else {
								hiLead = new QualificationStatement((byte) 'P', fieldName, 0, leadDigitsLen, (short) 0xC7C5, hiLeadingDigits, this);
							}

							ssaData.add(digit);
							ssaData.add(loLead);
							ssaData.add(hiLead);
						}
					} else {
						// error case, signs are not valid for a range
						// generate relational error
						loQual.relationalOp = (short) 0xC5D8;
						// Any other sign pair, such as positive lo with negative hi or a sign
						// nibble other than C or D, becomes lo EQ AND hi EQ, which can hold only
						// when both bounds carry the same bytes.
						ssaData.add(loQual);

						hiQual.relationalOp = (short) 0xC5D8;
						ssaData.add(hiQual);
					}
				} else {
					// there are no leading bytes, the packed value is only one
					// byte so we can shortcut the checks
					if (loSign == 0x0C && hiSign == 0x0C) {
						// positive, positive
						int loLimit = loQual.getRelationalOp() == (short) 0xC7C5 ? loLastDigit : loLastDigit + 1;
						// One-byte values hold a single digit, so the allowed digits are listed
						// outright: GT 2 with LE 7 gives loLimit 3 and hiLimit 8, and EQ tests for
						// 3C to 7C joined by OR.
						int hiLimit = hiQual.getRelationalOp() == (short) 0xD3C5 ? hiLastDigit + 1 : hiLastDigit;
						if (hiLimit > loLimit) {
							// Each listed digit is one EQ test on the whole byte, e.g. 0x5C for 5.
							for (int i = loLimit; i < hiLimit; i++) {
								// generate positive qualifications set
								QualificationStatement qualification = new QualificationStatement((byte) 'N', fieldName, 0, 1, (short) 0xC5D8, new byte[] { PACKED_POSITIVE[i] }, this);
								ssaData.add(qualification);
							}
						} else {
							// return error invalid range
							QualificationStatement errorQual = new QualificationStatement((byte) 'N', fieldName, 0, 1, (short) 0xC5D8, new byte[] { (byte) 0xFF },
									this);
							// An empty range is emitted as a single EQ test against 0xFF.
							ssaData.add(errorQual);
						}
					} else if (loSign == 0x0D && hiSign == 0x0C) {
						// negative, positive
						int loLimit = loQual.getRelationalOp() == (short) 0xC7C5 ? loLastDigit + 1 : loLastDigit;
						// Negative lo, positive hi: GE -3 with LE 2 lists negative digits 3, 2, 1
						// and positive digits 0, 1, 2, six EQ tests; negative zero (0x0D) is not
						// listed, positive zero covers zero.
						int hiLimit = hiQual.getRelationalOp() == (short) 0xD3C5 ? hiLastDigit + 1 : hiLastDigit;
						int qualAdded = 0;
						// Negative digits are listed from loLimit - 1 down to 1, positive ones
						// from 0 up.
						for (int i = loLimit - 1; i >= 1; i--) {
							qualAdded++;
							QualificationStatement qualification = new QualificationStatement((byte) 'N', fieldName, 0, 1, (short) 0xC5D8, new byte[] { PACKED_NEGATIVE[i] }, this);
							ssaData.add(qualification);
						}
						for (int i = 0; i < hiLimit; i++) {
							qualAdded++;
							QualificationStatement qualification = new QualificationStatement((byte) 'N', fieldName, 0, 1, (short) 0xC5D8, new byte[] { PACKED_POSITIVE[i] }, this);
							ssaData.add(qualification);
						}
						// When neither loop ran, the single 0xFF test is used as in the positive
						// case.
						if (qualAdded == 0) {
							// if no qualification are added, return an error
							QualificationStatement errorQual = new QualificationStatement((byte) 'N', fieldName, 0, 1, (short) 0xC5D8, new byte[] { (byte) 0xFF },
									this);
							ssaData.add(errorQual);
						}
					} else if (loSign == 0x0D && hiSign == 0x0D) {
						// negative, negative
						int loLimit = loQual.getRelationalOp() == (short) 0xC7C5 ? loLastDigit + 1 : loLastDigit;
						// Both negative: GE -5 with LE -2 gives loLimit 6 and hiLimit 2, so EQ
						// tests for 2D to 5D; hiLimit above 9 or above loLimit leaves no digit and
						// the 0xFF test is used.
						int hiLimit = hiQual.getRelationalOp() == (short) 0xD3C5 ? hiLastDigit : hiLastDigit + 1;
						if (hiLimit > 9 || loLimit > 10 || hiLimit > loLimit) {
							// return error invalid range
							QualificationStatement errorQual = new QualificationStatement((byte) 'N', fieldName, 0, 1, (short) 0xC5D8, new byte[] { (byte) 0xFF },
									this);
							ssaData.add(errorQual);
						} else {
							for (int i = hiLimit; i < loLimit; i++) {
								// generate negative qualifications
								QualificationStatement qualification = new QualificationStatement((byte) 'N', fieldName, 0, 1, (short) 0xC5D8, new byte[] { PACKED_NEGATIVE[i] }, this);
								ssaData.add(qualification);
							}
						}
					} else {
						// signs are not valid for a range, generate relational error
						loQual.relationalOp = (short) 0xC5D8;
						ssaData.add(loQual);
						hiQual.relationalOp = (short) 0xC5D8;
						ssaData.add(hiQual);

					}
				}
			} else {
				if (((PackedDecimalConverter) typeConverter).isSigned()) {
				}
				// Unexpanded bounds stay as lo AND hi.
				ssaData.add(loQual);
				ssaData.add(hiQual);
			}
		} else if (typeConverter instanceof ZonedDecimalConverter) {
			// zoned decimal

			if (((ZonedDecimalConverter) typeConverter).isSigned() && isGBOEnabled) {
				String fieldName = ssaQual.getFieldName();
				byte[] loBytes = loQual.getValue();
				byte[] hiBytes = hiQual.getValue();
				// create flag for tracking if there are leading bytes
				boolean hasMultipleBytes = loBytes.length > 1;
				// the last byte holds the sign in its high nibble and the
				// last digit in its low nibble
				byte loLastDigit = (byte) (loBytes[loBytes.length - 1] & 0x0F);
				// For a last byte of 0xD3 the digit is 3 and the zone 0xD0, a negative value.
				byte hiLastDigit = (byte) (hiBytes[hiBytes.length - 1] & 0x0F);
				byte loSign = (byte) (loBytes[loBytes.length - 1] & 0xF0);
				byte hiSign = (byte) (hiBytes[hiBytes.length - 1] & 0xF0);

				// As with packed data, the leading bytes are compared as one block and the last
				// byte separately, since its zone carries the sign.
				if (hasMultipleBytes) {
					// create arrays to store the raw data for the leading bytes
					int leadDigitsLen = loBytes.length - 1;
					int lastByteOffset = loBytes.length - 1;
					byte[] loLeadingDigits = new byte[leadDigitsLen];
					byte[] hiLeadingDigits = new byte[leadDigitsLen];
					System.arraycopy(loBytes, 0, loLeadingDigits, 0, leadDigitsLen);
					System.arraycopy(hiBytes, 0, hiLeadingDigits, 0, leadDigitsLen);

					if (loSign == (byte) 0xC0 && hiSign == (byte) 0xC0) {
						// positive, positive
						int loLimit = loQual.getRelationalOp() == (short) 0xC7C5 ? loLastDigit : loLastDigit + 1;
						// With GE 123 and LT 456, loLimit is 3 and hiLimit 6; hiLimitIsMaxLimit
						// tells which of the two is the larger last digit.
						int hiLimit = hiQual.getRelationalOp() == (short) 0xD3C5 ? hiLastDigit + 1 : hiLastDigit;

						// is hiLimit always after loLimit
						boolean hiLimitIsMaxLimit = loLimit <= hiLimit;

						// The OR groups cover last-byte bands below loLimit, from loLimit up to
						// hiLimit, and from hiLimit to 0xCC, each paired with the leading-byte
						// bounds that band needs; a limit of 10 is written as 0xCC, above every
						// positive digit byte.
						if (hiLimitIsMaxLimit) {

							if (loLimit != 0) {
								QualificationStatement lastDigitLoQual = new QualificationStatement(
										(byte) 'N', fieldName, lastByteOffset, 1, (short) 0xD3E3,
										new byte[] { loLimit < 10 ? ZONED_POSITIVE[loLimit] : (byte) 0xCC }, this);
								// leading bytes of the lo value by themselves
								QualificationStatement loLeadDigitsQual = new QualificationStatement(
										(byte) 'P', fieldName, 0, leadDigitsLen, (short) 0xC7E3, loLeadingDigits, this);
								// leading bytes of the hi value by themselves
								QualificationStatement hiLeadDigitsQual = new QualificationStatement(
										(byte) 'P', fieldName, 0, leadDigitsLen, (short) 0xD3C5, hiLeadingDigits, this);
								ssaData.add(lastDigitLoQual);
								ssaData.add(loLeadDigitsQual);
								ssaData.add(hiLeadDigitsQual);
							}

							if (loLimit <= 9 && hiLimit - loLimit > 0) {
								QualificationStatement lastDigitLoQual = new QualificationStatement(
										(byte) 'N', fieldName, lastByteOffset, 1, (short) 0xC7C5,
										new byte[] { ZONED_POSITIVE[loLimit] }, this);
								QualificationStatement lastDigitHiQual = new QualificationStatement(
										(byte) 'P', fieldName, lastByteOffset, 1, (short) 0xD3E3,
										new byte[] { hiLimit <= 9 ? ZONED_POSITIVE[hiLimit] : (byte) 0xCC }, this);
								QualificationStatement loLeadDigitsQual = new QualificationStatement(
										(byte) 'P', fieldName, 0, leadDigitsLen, (short) 0xC7C5, loLeadingDigits, this);
								QualificationStatement hiLeadDigitsQual = new QualificationStatement(
										(byte) 'P', fieldName, 0, leadDigitsLen, (short) 0xD3C5, hiLeadingDigits, this);
								ssaData.add(lastDigitLoQual);
								ssaData.add(lastDigitHiQual);
								ssaData.add((QualificationStatement) loLeadDigitsQual.clone());
								ssaData.add((QualificationStatement) hiLeadDigitsQual.clone());
							}

							if (hiLimit <= 9) {
								QualificationStatement lastDigitHiQual = new QualificationStatement(
										(byte) 'N', fieldName, lastByteOffset, 1, (short) 0xC7C5,
										new byte[] { ZONED_POSITIVE[hiLimit] }, this);
								QualificationStatement lastDigitMaxQual = new QualificationStatement(
										(byte) 'P', fieldName, lastByteOffset, 1, (short) 0xD3E3,
										new byte[] { (byte) 0xCC }, this);
								QualificationStatement loLeadDigitsQual = new QualificationStatement(
										(byte) 'P', fieldName, 0, leadDigitsLen, (short) 0xC7C5, loLeadingDigits, this);
								QualificationStatement hiLeadDigitsQual = new QualificationStatement(
										(byte) 'P', fieldName, 0, leadDigitsLen, (short) 0xD3E3, hiLeadingDigits, this);
								ssaData.add(lastDigitHiQual);
								ssaData.add(lastDigitMaxQual);
								ssaData.add(loLeadDigitsQual);
								ssaData.add(hiLeadDigitsQual);
							}

						} else {
							// The same three bands with loLimit and hiLimit trading places, used
							// when loLimit is the larger.
							if (hiLimit != 0) {
								QualificationStatement lastDigitLoQual = new QualificationStatement(
										(byte) 'N', fieldName, lastByteOffset, 1, (short) 0xD3E3,
										new byte[] { hiLimit < 10 ? ZONED_POSITIVE[hiLimit] : (byte) 0xCC }, this);
								QualificationStatement loLeadDigitsQual = new QualificationStatement(
										(byte) 'P', fieldName, 0, leadDigitsLen, (short) 0xC7E3, loLeadingDigits, this);
								QualificationStatement hiLeadDigitsQual = new QualificationStatement(
										(byte) 'P', fieldName, 0, leadDigitsLen, (short) 0xD3C5, hiLeadingDigits, this);
								ssaData.add(lastDigitLoQual);
								ssaData.add(loLeadDigitsQual);
								ssaData.add(hiLeadDigitsQual);
							}

							if (hiLimit <= 9 && loLimit - hiLimit > 0) {
								QualificationStatement lastDigitLoQual = new QualificationStatement(
										(byte) 'N', fieldName, lastByteOffset, 1, (short) 0xC7C5,
										new byte[] { ZONED_POSITIVE[hiLimit] }, this);
								QualificationStatement lastDigitHiQual = new QualificationStatement(
										(byte) 'P', fieldName, lastByteOffset, 1, (short) 0xD3E3,
										new byte[] { loLimit <= 9 ? ZONED_POSITIVE[loLimit] : (byte) 0xCC }, this);
								QualificationStatement loLeadDigitsQual = new QualificationStatement(
										(byte) 'P', fieldName, 0, leadDigitsLen, (short) 0xC7E3, loLeadingDigits, this);
								QualificationStatement hiLeadDigitsQual = new QualificationStatement(
										(byte) 'P', fieldName, 0, leadDigitsLen, (short) 0xD3E3, hiLeadingDigits, this);
								ssaData.add(lastDigitLoQual);
								ssaData.add(lastDigitHiQual);
								ssaData.add((QualificationStatement) loLeadDigitsQual.clone());
								ssaData.add((QualificationStatement) hiLeadDigitsQual.clone());
							}

							if (loLimit <= 9) {
								QualificationStatement lastDigitHiQual = new QualificationStatement(
										(byte) 'N', fieldName, lastByteOffset, 1, (short) 0xC7C5,
										new byte[] { ZONED_POSITIVE[loLimit] }, this);
								QualificationStatement lastDigitMaxQual = new QualificationStatement(
										(byte) 'P', fieldName, lastByteOffset, 1, (short) 0xD3E3,
										new byte[] { (byte) 0xCC }, this);
								QualificationStatement loLeadDigitsQual = new QualificationStatement(
										(byte) 'P', fieldName, 0, leadDigitsLen, (short) 0xC7C5, loLeadingDigits, this);
								QualificationStatement hiLeadDigitsQual = new QualificationStatement(
										(byte) 'P', fieldName, 0, leadDigitsLen, (short) 0xD3E3, hiLeadingDigits, this);
								ssaData.add(lastDigitHiQual);
								ssaData.add(lastDigitMaxQual);
								ssaData.add(loLeadDigitsQual);
								ssaData.add(hiLeadDigitsQual);
							}
						}
					} else if (loSign == (byte) 0xD0 && hiSign == (byte) 0xC0) {
						// negative, positive
						int loLimit = loQual.getRelationalOp() == (short) 0xC7C5 ? loLastDigit + 1 : loLastDigit;
						// Negative lo, positive hi: the first groups admit negative last bytes
						// between 0xCC and ZONED_NEGATIVE[loLimit] with leading bytes up to lo's,
						// the later ones positive last bytes below ZONED_POSITIVE[hiLimit] with
						// leading bytes up to hi's, each followed by a group for the remaining
						// digits whose leading bytes must be strictly below.
						int hiLimit = hiQual.getRelationalOp() == (short) 0xD3C5 ? hiLastDigit + 1 : hiLastDigit;

						QualificationStatement loLastDigitMin = new QualificationStatement(
								(byte) 'N', fieldName, lastByteOffset, 1, (short) 0xC7E3,
								new byte[] { (byte) 0xCC }, this);
						QualificationStatement loLastDigitLimit = null;
						if (loLimit <= 9) {
							loLastDigitLimit = new QualificationStatement((byte) 'P', fieldName, lastByteOffset, 1, (short) 0xD3E3,
									new byte[] { ZONED_NEGATIVE[loLimit] }, this);
						}
						QualificationStatement loLeadDigitsQual = new QualificationStatement(
								(byte) 'P', fieldName, 0, leadDigitsLen, (short) 0xD3C5, loLeadingDigits, this);

						ssaData.add(loLastDigitMin);
						if (loLastDigitLimit != null) {
							ssaData.add(loLastDigitLimit);
						}
						ssaData.add(loLeadDigitsQual);
						if (loLimit <= 9) {
							QualificationStatement loLastDigitGELimit = new QualificationStatement(
									(byte) 'N', fieldName, lastByteOffset, 1, (short) 0xC7C5,
									new byte[] { ZONED_NEGATIVE[loLimit] }, this);
							QualificationStatement loLeadDigitsLTQual = new QualificationStatement(
									(byte) 'P', fieldName, 0, leadDigitsLen, (short) 0xD3E3,
									loLeadingDigits, this);
							ssaData.add(loLastDigitGELimit);
							ssaData.add(loLeadDigitsLTQual);
						}

						byte[] hiLastDigitMax = new byte[] { (byte) 0xCC };
						if (hiLimit <= 9) {
							hiLastDigitMax = new byte[] { ZONED_POSITIVE[hiLimit] };
						}
						QualificationStatement hiLastDigitLimit = new QualificationStatement(
								(byte) 'N', fieldName, lastByteOffset, 1, (short) 0xD3E3,
								hiLastDigitMax, this);
						QualificationStatement hiLeadDigitsQual = new QualificationStatement(
								(byte) 'P', fieldName, 0, leadDigitsLen, (short) 0xD3C5, hiLeadingDigits, this);

						ssaData.add(hiLastDigitLimit);
						ssaData.add(hiLeadDigitsQual);

						if (hiLimit <= 9) {
							QualificationStatement hiLastDigitGELimit = new QualificationStatement(
									(byte) 'N', fieldName, lastByteOffset, 1, (short) 0xC7C5,
									new byte[] { ZONED_POSITIVE[hiLimit] }, this);
							QualificationStatement hiLastDigitMaxQual = new QualificationStatement(
									(byte) 'P', fieldName, lastByteOffset, 1, (short) 0xD3E3,
									new byte[] { (byte) 0xCC }, this);
							QualificationStatement hiLeadDigitsGEQual = new QualificationStatement(
									(byte) 'P', fieldName, 0, leadDigitsLen, (short) 0xD3E3,
									hiLeadingDigits, this);
							ssaData.add(hiLastDigitGELimit);
							ssaData.add(hiLastDigitMaxQual);
							ssaData.add(hiLeadDigitsGEQual);
						}
					} else if (loSign == (byte) 0xD0 && hiSign == (byte) 0xD0) {
						// negative, negative
						int loLimit = loQual.getRelationalOp() == (short) 0xC7C5 ? loLastDigit + 1 : loLastDigit;
						// Both negative: the same banding as the positive pair, using
						// ZONED_NEGATIVE bytes, with lo bounding the leading bytes from above and
						// hi from below.
						int hiLimit = hiQual.getRelationalOp() == (short) 0xD3C5 ? hiLastDigit : hiLastDigit + 1;

						// is hiLimit always after loLimit
						boolean hiLimitIsMaxLimit = loLimit <= hiLimit;

						if (hiLimitIsMaxLimit) {

							if (loLimit != 0) {
								QualificationStatement lastDigitMinQual = new QualificationStatement(
										(byte) 'N', fieldName, lastByteOffset, 1, (short) 0xC7E3,
										new byte[] { (byte) 0xCC }, this);
								QualificationStatement lastDigitLoQual = null;
								if (loLimit <= 9) {
									lastDigitLoQual = new QualificationStatement((byte) 'P', fieldName, lastByteOffset, 1, (short) 0xD3E3,
											new byte[] { ZONED_NEGATIVE[loLimit] }, this);
								}
								QualificationStatement loLeadDigitsQual = new QualificationStatement(
										(byte) 'P', fieldName, 0, leadDigitsLen, (short) 0xD3C5, loLeadingDigits, this);
								QualificationStatement hiLeadDigitsQual = new QualificationStatement(
										(byte) 'P', fieldName, 0, leadDigitsLen, (short) 0xC7E3, hiLeadingDigits, this);
								ssaData.add(lastDigitMinQual);
								if (lastDigitLoQual != null) {
									ssaData.add(lastDigitLoQual);
								}
								ssaData.add(loLeadDigitsQual);
								ssaData.add(hiLeadDigitsQual);
							}

							if (loLimit <= 9 && hiLimit - loLimit > 0) {
								QualificationStatement lastDigitLoQual = new QualificationStatement(
										(byte) 'N', fieldName, lastByteOffset, 1, (short) 0xC7C5,
										new byte[] { ZONED_NEGATIVE[loLimit] }, this);
								QualificationStatement lastDigitHiQual = null;
								if (hiLimit <= 9) {
									lastDigitHiQual = new QualificationStatement(
											(byte) 'P', fieldName, lastByteOffset, 1, (short) 0xD3E3,
											new byte[] { ZONED_NEGATIVE[hiLimit] }, this);
								}
								QualificationStatement loLeadDigitsQual = new QualificationStatement(
										(byte) 'P', fieldName, 0, leadDigitsLen, (short) 0xD3E3, loLeadingDigits, this);
								QualificationStatement hiLeadDigitsQual = new QualificationStatement(
										(byte) 'P', fieldName, 0, leadDigitsLen, (short) 0xC7E3, hiLeadingDigits, this);
								ssaData.add(lastDigitLoQual);
								if (lastDigitHiQual != null) {
									ssaData.add(lastDigitHiQual);
								}
								ssaData.add((QualificationStatement) loLeadDigitsQual.clone());
								ssaData.add((QualificationStatement) hiLeadDigitsQual.clone());
							}

							if (hiLimit <= 9) {
								QualificationStatement lastDigitHiQual = new QualificationStatement(
										(byte) 'N', fieldName, lastByteOffset, 1, (short) 0xC7C5,
										new byte[] { ZONED_NEGATIVE[hiLimit] }, this);
								QualificationStatement loLeadDigitsQual = new QualificationStatement(
										(byte) 'P', fieldName, 0, leadDigitsLen, (short) 0xD3E3, loLeadingDigits, this);
								QualificationStatement hiLeadDigitsQual = new QualificationStatement(
										(byte) 'P', fieldName, 0, leadDigitsLen, (short) 0xC7C5, hiLeadingDigits, this);
								ssaData.add(lastDigitHiQual);
								ssaData.add(loLeadDigitsQual);
								ssaData.add(hiLeadDigitsQual);
							}

						} else {
							if (hiLimit != 0) {
								QualificationStatement lastDigitMinQual = new QualificationStatement(
										(byte) 'N', fieldName, lastByteOffset, 1, (short) 0xC7E3,
										new byte[] { (byte) 0xCC }, this);
								QualificationStatement lastDigitLoQual = null;
								if (hiLimit <= 9) {
									lastDigitLoQual = new QualificationStatement((byte) 'P', fieldName, lastByteOffset, 1, (short) 0xD3E3,
											new byte[] { ZONED_NEGATIVE[hiLimit] }, this);
								}
								QualificationStatement loLeadDigitsQual = new QualificationStatement(
										(byte) 'P', fieldName, 0, leadDigitsLen, (short) 0xD3C5, loLeadingDigits, this);
								QualificationStatement hiLeadDigitsQual = new QualificationStatement(
										(byte) 'P', fieldName, 0, leadDigitsLen, (short) 0xC7E3, hiLeadingDigits, this);
								ssaData.add(lastDigitMinQual);
								if (lastDigitLoQual != null) {
									ssaData.add(lastDigitLoQual);
								}
								ssaData.add(loLeadDigitsQual);
								ssaData.add(hiLeadDigitsQual);
							}

							if (hiLimit <= 9 && loLimit - hiLimit > 0) {
								QualificationStatement lastDigitLoQual = new QualificationStatement(
										(byte) 'N', fieldName, lastByteOffset, 1, (short) 0xC7C5,
										new byte[] { ZONED_NEGATIVE[hiLimit] }, this);
								QualificationStatement lastDigitHiQual = null;
								if (loLimit <= 9) {
									lastDigitHiQual = new QualificationStatement(
											(byte) 'P', fieldName, lastByteOffset, 1, (short) 0xD3E3,
											new byte[] { ZONED_NEGATIVE[loLimit] }, this);
								}
								QualificationStatement loLeadDigitsQual = new QualificationStatement(
										(byte) 'P', fieldName, 0, leadDigitsLen, (short) 0xD3C5, loLeadingDigits, this);
								QualificationStatement hiLeadDigitsQual = new QualificationStatement(
										(byte) 'P', fieldName, 0, leadDigitsLen, (short) 0xC7C5, hiLeadingDigits, this);
								ssaData.add(lastDigitLoQual);
								if (lastDigitHiQual != null) {
									ssaData.add(lastDigitHiQual);
								}
								ssaData.add(loLeadDigitsQual);
								ssaData.add(hiLeadDigitsQual);
							}

							if (loLimit <= 9) {
								QualificationStatement lastDigitHiQual = new QualificationStatement(
										(byte) 'N', fieldName, lastByteOffset, 1, (short) 0xC7C5,
										new byte[] { ZONED_NEGATIVE[loLimit] }, this);
								QualificationStatement loLeadDigitsQual = new QualificationStatement(
										(byte) 'P', fieldName, 0, leadDigitsLen, (short) 0xD3E3, loLeadingDigits, this);
								QualificationStatement hiLeadDigitsQual = new QualificationStatement(
										(byte) 'P', fieldName, 0, leadDigitsLen, (short) 0xC7C5, hiLeadingDigits, this);
								ssaData.add(lastDigitHiQual);
								ssaData.add(loLeadDigitsQual);
								ssaData.add(hiLeadDigitsQual);
							}
						}
					} else {
						// not considered a valid sign error
						loQual.relationalOp = (short) 0xC5D8;
						ssaData.add(loQual);
						hiQual.relationalOp = (short) 0xC5D8;
						ssaData.add(hiQual);
					}

				} else {
					// there are no leading bytes, the zoned value is only one
					// byte so we can shortcut the checks
					if (loSign == (byte) 0xC0 && hiSign == (byte) 0xC0) {
						// positive, positive
						int loLimit = loQual.getRelationalOp() == (short) 0xC7C5 ? loLastDigit : loLastDigit + 1;
						// One-byte positive pair: a single band from ZONED_POSITIVE[loLimit] up to
						// but not including ZONED_POSITIVE[hiLimit]; GT 2 with LE 7 gives C3 to
						// C7.
						int hiLimit = hiQual.getRelationalOp() == (short) 0xD3C5 ? hiLastDigit + 1 : hiLastDigit;

						// Low Limit
						QualificationStatement loDigitQual = new QualificationStatement(
								(byte) 'N', fieldName, 0, 1, (short) 0xC7C5,
								new byte[] { loLimit <= 9 ? ZONED_POSITIVE[loLimit] : (byte) 0xCC },
								this);

						// High Limit
						QualificationStatement hiDigitQual = new QualificationStatement(
								(byte) 'P', fieldName, 0, 1, (short) 0xD3E3,
								new byte[] { hiLimit <= 9 ? ZONED_POSITIVE[hiLimit] : (byte) 0xCC },
								this);

						ssaData.add(loDigitQual);
						ssaData.add(hiDigitQual);
					} else if (loSign == (byte) 0xD0 && hiSign == (byte) 0xC0) {
						// negative, positive
						int loLimit = loQual.getRelationalOp() == (short) 0xC7C5 ? loLastDigit + 1
								: loLastDigit;
						int hiLimit = hiQual.getRelationalOp() == (short) 0xD3C5 ? hiLastDigit + 1
								: hiLastDigit;

						// Low Limit
						QualificationStatement loDigitQual = new QualificationStatement(
								(byte) 'N', fieldName, 0, 1, (short) 0xD3E3,
								new byte[] { loLimit <= 9 ? ZONED_NEGATIVE[loLimit] : (byte) 0xDA },
								this);

						// High Limit
						QualificationStatement hiDigitQual = new QualificationStatement(
								(byte) 'P', fieldName, 0, 1, (short) 0xD3E3,
								new byte[] { hiLimit <= 9 ? ZONED_POSITIVE[hiLimit] : (byte) 0xCC },
								this);

						ssaData.add(loDigitQual);
						ssaData.add(hiDigitQual);
					} else if (loSign == (byte) 0xD0 && hiSign == (byte) 0xD0) {
						// negative, negative
						int loLimit = loQual.getRelationalOp() == (short) 0xC7C5 ? loLastDigit + 1
								: loLastDigit;
						// One-byte negative pair: GE -5 with LE -2 gives loLimit 6 and hiLimit 2,
						// so last bytes from D2 up to but not including D6; 0xDA lies above D9 for
						// a loLimit of 10.
						int hiLimit = hiQual.getRelationalOp() == (short) 0xD3C5 ? hiLastDigit
								: hiLastDigit + 1;

						// Low Limit
						QualificationStatement loDigitQual = new QualificationStatement(
								(byte) 'N', fieldName, 0, 1, (short) 0xD3E3,
								new byte[] { loLimit <= 9 ? ZONED_NEGATIVE[loLimit] : (byte) 0xDA },
								this);

						// High Limit
						QualificationStatement hiDigitQual = new QualificationStatement(
								(byte) 'P', fieldName, 0, 1, (short) 0xC7C5,
								new byte[] { hiLimit <= 9 ? ZONED_NEGATIVE[hiLimit] : (byte) 0xCC },
								this);

						ssaData.add(loDigitQual);
						ssaData.add(hiDigitQual);
					} else {
						// not considered a valid sign error
						loQual.relationalOp = (short) 0xC5D8;
						// Any other zone pair becomes lo EQ AND hi EQ, as in the packed branch.
						ssaData.add(loQual);
						hiQual.relationalOp = (short) 0xC5D8;
						ssaData.add(hiQual);
					}
				}
			} else {
				if (((ZonedDecimalConverter) typeConverter).isSigned()) {
				}
				ssaData.add(loQual);
				ssaData.add(hiQual);
			}
		} else {
			// Cannot handle generic qualification
			// append both 'lo' and 'hi' qualification statements to SSA data
			ssaData.add(loQual);
			ssaData.add(hiQual);
		}

		QualificationStatement[] result = new QualificationStatement[ssaData.size()];
		ssaData.toArray(result);

		if (logger.isLoggable(Level.FINEST)) {
			logger.exiting(getClass().getName(), "buildQualificationStatement(BoundedQualificationStatement)");
		}
		return result;
	}

    /**
     * Expands one statement by its relational operator: the GE, GT, LE and LT arms rewrite signed
     * values so byte comparison gives the numeric answer, the default arm rewrites null tests, and
     * everything else passes through. The first statement of each expansion carries the incoming
     * connector, so it links to its neighbours as the unexpanded statement did.
     */
    public QualificationStatement[] buildQualificationStatement(QualificationStatement ssaQual) throws Exception {

        if (logger.isLoggable(Level.FINEST)) {
            logger.entering(this.getClass().getName(),
                    "buildQualificationStatement(BoundedQualificationStatement)", "ssaQual: " + ssaQual);
            logger.finer("hc: " + Integer.toHexString(this.hashCode()) + " tid: " + Thread.currentThread().getId());
        }

        // Bounded statements go to the range overload.
        if (ssaQual instanceof BoundedQualificationStatement) {
            return buildQualificationStatement((BoundedQualificationStatement) ssaQual);
        } else {
            // Qualification statements that replace the given one
            ArrayList<QualificationStatement> ssaData = new ArrayList<QualificationStatement>();

            short relOp = ssaQual.getRelationalOp();

            // Common variables for use below

            DatabaseField qualField = null;
            TypeConverter typeConverter = null;

            // Relational operators are two EBCDIC characters held in a short
            // (-14395 "GE", -14365 "GT", -11323 "LE", -11293 "LT", -14888 "EQ",
            // -10811 "NE"); boolean operator 80 is '&' (AND) and 78 is '+' (OR)
            switch (relOp) {
                // GE: packed and zoned fields are handled in this arm and break; every other type
                // falls through into the GT arm, which checks relOp wherever GE and GT differ.
                case -14395:
                    // x >= value
                    if (!this.isSignedCompareEnabled) {
                        // Without signed compare the statement is kept as it is.
                        ssaData.add(ssaQual);
                        break;
                    }

                    // Get the type converter for the field
                    qualField = ssaQual.getDatabaseField();
                    typeConverter = qualField.getTypeConverter();

                    if (typeConverter instanceof PackedDecimalConverter) {
                        // Only signed packed fields with GBO support are expanded.
                        if (((PackedDecimalConverter) typeConverter).isSigned() && this.isGBOEnabled) {
                            // getValue returns the bound's stored bytes, which the digit and sign
                            // tests below read.
                            byte[] rawBytes = ssaQual.getValue();
                            // Checking to see if we have multiple bytes or not
                            boolean cHasMultipleBytes = rawBytes.length > 1;

                            // The high nibble of the last byte holds the last
                            // digit, the low nibble holds the sign (C positive)
                            byte cLastDigit = (byte) ((rawBytes[rawBytes.length - 1] & 0xF0) >> 4 & 0xF);
                            // For 123 stored as 12 3C the last digit is 3 and the sign nibble
                            // 0x0C.
                            byte cSignNibble = (byte) (rawBytes[rawBytes.length - 1] & 0xF);

                            String fieldName = ssaQual.getFieldName();

                            // Multi-byte values: the leading bytes hold only digits and are
                            // compared as one block, while the last byte, which carries the sign,
                            // is enumerated digit by digit.
                            if (cHasMultipleBytes) {

                                // The last byte is at offset length - 1 and the leading block
                                // covers every byte before it.
                                int leadDigitsLen = rawBytes.length - 1;
                                int lastByteOffset = leadDigitsLen;

                                QualificationStatement lastDigitQual;
                                QualificationStatement leadingDigitsQual;
                                int lastDigitCounter;

                                byte[] cLeadingDigits = new byte[rawBytes.length - 1];
                                System.arraycopy(rawBytes, 0, cLeadingDigits, 0, rawBytes.length - 1);

                                // Positive bound: a value qualifies when its leading bytes are
                                // above the bound's, or equal with a last digit at least the
                                // bound's; negatives never qualify.
                                if (cSignNibble == 0x0C) {

                                    // Digit 0 comes first and carries the incoming connector; for
                                    // 123 it needs leading bytes above 12 because 0 is below 3.
                                    lastDigitQual = new QualificationStatement(ssaQual.getBooleanOp(), fieldName,
                                            lastByteOffset, 1, (short) -14888,
                                            new byte[] { PACKED_POSITIVE[0] }, this);
                                    ssaData.add(lastDigitQual);

                                    // A bound ending in 0 lets digit 0 accept equal leading bytes.
                                    if (cLastDigit > 0) {
                                        leadingDigitsQual = new QualificationStatement((byte) 80, fieldName,
                                                0, leadDigitsLen, (short) -14365, cLeadingDigits, this);
                                    } else {
                                        leadingDigitsQual = new QualificationStatement((byte) 80, fieldName,
                                                0, leadDigitsLen, (short) -14395, cLeadingDigits, this);
                                    }
                                    ssaData.add(leadingDigitsQual);

                                    // Digits below the bound's last digit need strictly greater
                                    // leading bytes; each pair is an OR group (78) of digit test
                                    // AND (80) leading test.
                                    for (lastDigitCounter = 1; lastDigitCounter < cLastDigit; lastDigitCounter++) {

                                        lastDigitQual = new QualificationStatement((byte) 78, fieldName,
                                                lastByteOffset, 1, (short) -14888,
                                                new byte[] { PACKED_POSITIVE[lastDigitCounter] }, this);
                                        leadingDigitsQual = new QualificationStatement((byte) 80, fieldName,
                                                0, leadDigitsLen, (short) -14365, cLeadingDigits, this);
                                        ssaData.add(lastDigitQual);
                                        ssaData.add(leadingDigitsQual);
                                    }

                                    // From the bound's last digit up, equal leading bytes suffice,
                                    // so 123 to 129 qualify.
                                    for (; lastDigitCounter <= 9; lastDigitCounter++) {

                                        lastDigitQual = new QualificationStatement((byte) 78, fieldName,
                                                lastByteOffset, 1, (short) -14888,
                                                new byte[] { PACKED_POSITIVE[lastDigitCounter] }, this);
                                        leadingDigitsQual = new QualificationStatement((byte) 80, fieldName,
                                                0, leadDigitsLen, (short) -14395, cLeadingDigits, this);
                                        ssaData.add(lastDigitQual);
                                        ssaData.add(leadingDigitsQual);
                                    }

                                }
                                // Otherwise the value is negative
                                else {

                                    // Negative bound: every positive value qualifies, and
                                    // negatives qualify while their magnitude does not exceed the
                                    // bound's.
                                    lastDigitQual = new QualificationStatement(ssaQual.getBooleanOp(), fieldName,
                                            lastByteOffset, 1, (short) -14888,
                                            new byte[] { PACKED_POSITIVE[0] }, this);
                                    ssaData.add(lastDigitQual);

                                    // All ten positive last bytes are listed with OR, leaving the
                                    // leading bytes free.
                                    for (lastDigitCounter = 1; lastDigitCounter <= 9; lastDigitCounter++) {
                                        lastDigitQual = new QualificationStatement((byte) 78, fieldName,
                                                lastByteOffset, 1, (short) -14888,
                                                new byte[] { PACKED_POSITIVE[lastDigitCounter] }, this);
                                        ssaData.add(lastDigitQual);
                                    }

                                    // For -123, negative digits 0 to 3 need leading bytes at most
                                    // 12.
                                    for (lastDigitCounter = 0; lastDigitCounter <= cLastDigit; lastDigitCounter++) {

                                        lastDigitQual = new QualificationStatement((byte) 78, fieldName,
                                                lastByteOffset, 1, (short) -14888,
                                                new byte[] { PACKED_NEGATIVE[lastDigitCounter] }, this);
                                        leadingDigitsQual = new QualificationStatement((byte) 80, fieldName,
                                                0, leadDigitsLen, (short) -11323, cLeadingDigits, this);
                                        ssaData.add(lastDigitQual);
                                        ssaData.add(leadingDigitsQual);
                                    }

                                    // Digits above the bound's last digit need strictly smaller
                                    // leading bytes, so -124 to -129 are left out.
                                    for (; lastDigitCounter <= 9; lastDigitCounter++) {

                                        lastDigitQual = new QualificationStatement((byte) 78, fieldName,
                                                lastByteOffset, 1, (short) -14888,
                                                new byte[] { PACKED_NEGATIVE[lastDigitCounter] }, this);
                                        leadingDigitsQual = new QualificationStatement((byte) 80, fieldName,
                                                0, leadDigitsLen, (short) -11293, cLeadingDigits, this);
                                        ssaData.add(lastDigitQual);
                                        ssaData.add(leadingDigitsQual);
                                    }
                                }
                            } else {
                                // If the sign nibble is positive
                                if (cSignNibble == 0x0C) {

                                    // One-byte positive bound: the digits from the bound up, so 3C
                                    // gives EQ tests for 3C to 9C.
                                    int lastDigitCounter = cLastDigit;

                                    QualificationStatement lastDigitQual = new QualificationStatement(
                                            ssaQual.getBooleanOp(), fieldName, 0, 1, (short) -14888,
                                            new byte[] { PACKED_POSITIVE[lastDigitCounter] }, this);
                                    ssaData.add(lastDigitQual);
                                    lastDigitCounter++;

                                    for (; lastDigitCounter <= 9; lastDigitCounter++) {
                                        lastDigitQual = new QualificationStatement((byte) 78, fieldName, 0,
                                                1, (short) -14888,
                                                new byte[] { PACKED_POSITIVE[lastDigitCounter] }, this);
                                        ssaData.add(lastDigitQual);
                                    }
                                } else {

                                    // One-byte negative bound: all positive digits, then negative
                                    // digits from the bound down to 1; -3 gives 0 to 9, -3, -2,
                                    // -1, thirteen tests.
                                    int lastDigitCounter = 0;

                                    QualificationStatement lastDigitQual = new QualificationStatement(
                                            ssaQual.getBooleanOp(), fieldName, 0, 1, (short) -14888,
                                            new byte[] { PACKED_POSITIVE[0] }, this);
                                    ssaData.add(lastDigitQual);
                                    lastDigitCounter++;

                                    for (; lastDigitCounter <= 9; lastDigitCounter++) {
                                        lastDigitQual = new QualificationStatement((byte) 78, fieldName, 0,
                                                1, (short) -14888,
                                                new byte[] { PACKED_POSITIVE[lastDigitCounter] }, this);
                                        ssaData.add(lastDigitQual);
                                    }

                                    for (lastDigitCounter = cLastDigit; lastDigitCounter >= 1; lastDigitCounter--) {

                                        lastDigitQual = new QualificationStatement((byte) 78, fieldName, 0,
                                                1, (short) -14888,
                                                new byte[] { PACKED_NEGATIVE[lastDigitCounter] }, this);
                                        ssaData.add(lastDigitQual);
                                    }
                                }
                            }
                        } else {
                            if (((PackedDecimalConverter) typeConverter).isSigned()) {
                            }

                            // Passed through unchanged
                            ssaData.add(ssaQual);
                        }
                        break;
                    }

                    // Signed zoned fields with GBO support; the zone of the last byte carries the
                    // sign.
                    if (typeConverter instanceof ZonedDecimalConverter) {
                        if (((ZonedDecimalConverter) typeConverter).isSigned() && this.isGBOEnabled) {

                            byte[] rawBytes = ssaQual.getValue();

                            // Checking to see if we have multiple bytes or not
                            boolean cHasMultipleBytes = rawBytes.length > 1;

                            // The low nibble of the last byte holds the last
                            // digit, the high nibble holds the sign zone
                            byte cLastDigit = (byte) (rawBytes[rawBytes.length - 1] & 0x0F);
                            // For a last byte of 0xC3 the digit is 3 and the zone 0xC0.
                            byte cSignZone = (byte) (rawBytes[rawBytes.length - 1] & 0xF0);
                            String fieldName = ssaQual.getFieldName();

                            if (cHasMultipleBytes) {

                                // Used to shorten code below
                                int leadDigitsLen = rawBytes.length - 1;
                                int lastByteOffset = leadDigitsLen;

                                QualificationStatement lastDigitQual;
                                QualificationStatement leadingDigitsQual;

                                byte[] cLeadingDigits = new byte[rawBytes.length - 1];
                                System.arraycopy(rawBytes, 0, cLeadingDigits, 0, rawBytes.length - 1);

                                // If are dealing with a positive number
                                if (cSignZone == -64) {

                                    // The first test carries the incoming connector.
                                    lastDigitQual = new QualificationStatement(ssaQual.getBooleanOp(), fieldName,
                                            lastByteOffset, 1, (short) -11293,
                                            new byte[] { ZONED_POSITIVE[cLastDigit] }, this);
                                    ssaData.add(lastDigitQual);

                                    leadingDigitsQual = new QualificationStatement((byte) 80, fieldName, 0,
                                            leadDigitsLen, (short) -14365, cLeadingDigits, this);
                                    ssaData.add(leadingDigitsQual);

                                    // The second group starts with OR (78).
                                    lastDigitQual = new QualificationStatement((byte) 78, fieldName,
                                            lastByteOffset, 1, (short) -14395,
                                            new byte[] { ZONED_POSITIVE[cLastDigit] }, this);
                                    ssaData.add(lastDigitQual);

                                    // Paired with last byte below 0xCC (-0x34) so that negative
                                    // zones stay out.
                                    lastDigitQual = new QualificationStatement((byte) 80, fieldName,
                                            lastByteOffset, 1, (short) -11293, new byte[] { -0x34 }, this);
                                    ssaData.add(lastDigitQual);

                                    leadingDigitsQual = new QualificationStatement((byte) 80, fieldName, 0,
                                            leadDigitsLen, (short) -14395, cLeadingDigits, this);
                                    ssaData.add(leadingDigitsQual);
                                }
                                // Otherwise the number is negative
                                else {
                                    // Negative bound: any positive last byte (below 0xCC), OR a
                                    // negative last byte up to the bound's with leading bytes at
                                    // most equal, OR a higher negative digit with leading bytes
                                    // strictly below.
                                    lastDigitQual = new QualificationStatement(ssaQual.getBooleanOp(), fieldName,
                                            lastByteOffset, 1, (short) -11293, new byte[] { -0x34 }, this);
                                    ssaData.add(lastDigitQual);

                                    lastDigitQual = new QualificationStatement((byte) 78, fieldName,
                                            lastByteOffset, 1, (short) -11323,
                                            new byte[] { ZONED_NEGATIVE[cLastDigit] }, this);
                                    ssaData.add(lastDigitQual);

                                    leadingDigitsQual = new QualificationStatement((byte) 80, fieldName, 0,
                                            leadDigitsLen, (short) -11323, cLeadingDigits, this);
                                    ssaData.add(leadingDigitsQual);

                                    lastDigitQual = new QualificationStatement((byte) 78, fieldName,
                                            lastByteOffset, 1, (short) -14365,
                                            new byte[] { ZONED_NEGATIVE[cLastDigit] }, this);
                                    ssaData.add(lastDigitQual);

                                    leadingDigitsQual = new QualificationStatement((byte) 80, fieldName, 0,
                                            leadDigitsLen, (short) -11293, cLeadingDigits, this);
                                    ssaData.add(leadingDigitsQual);
                                }
                            } else {
                                // One byte, positive bound: last below 0xCC AND at least
                                // ZONED_POSITIVE[digit].
                                if (cSignZone == -64) {
                                    QualificationStatement lastDigitQual = new QualificationStatement(
                                            ssaQual.getBooleanOp(), fieldName, 0, 1, (short) -11293,
                                            new byte[] { -0x34 }, this);
                                    ssaData.add(lastDigitQual);

                                    lastDigitQual = new QualificationStatement((byte) 80, fieldName, 0, 1,
                                            (short) -14395, new byte[] { ZONED_POSITIVE[cLastDigit] }, this);
                                    ssaData.add(lastDigitQual);
                                } else {
                                    // One byte, negative bound: last at most
                                    // ZONED_NEGATIVE[digit], which also takes in every positive
                                    // byte since they all lie below 0xD0.
                                    QualificationStatement lastDigitQual = new QualificationStatement(
                                            ssaQual.getBooleanOp(), fieldName, 0, 1, (short) -11323,
                                            new byte[] { ZONED_NEGATIVE[cLastDigit] }, this);
                                    ssaData.add(lastDigitQual);
                                }
                            }
                        } else {
                            if (((ZonedDecimalConverter) typeConverter).isSigned()) {
                            }

                            // Passed through unchanged
                            ssaData.add(ssaQual);
                        }
                        break;
                    }

                    // Other types are handled together with GT below

                case -14365:
                    // x > value
                    if (!this.isSignedCompareEnabled) {
                        // Without signed compare the statement is kept as it is.
                        ssaData.add(ssaQual);
                    } else {
                        qualField = ssaQual.getDatabaseField();
                        typeConverter = qualField.getTypeConverter();

                        // Integral types: a non-negative bound adds AND x at most the type's
                        // maximum, shutting out negatives whose bytes sort above it; a negative
                        // bound adds OR x at most the maximum, taking in every non-negative value.
                        if (typeConverter instanceof ByteConverter) {
                            byte byteValue = ((Byte) typeConverter.readObject(ssaQual.getValue(), 0, 1, Byte.class,
                                    null)).byteValue();

                            // For byte GT 5: bytes above 0x05 AND at most 0x7F, that is 6 to 127.
                            if (byteValue >= 0) {
                                ssaData.add(ssaQual);

                                QualificationStatement qualification = new QualificationStatement((byte) 80,
                                        ssaQual.getFieldName(), (short) -11323, new Byte("127"), this);
                                ssaData.add(qualification);
                            } else {
                                // For byte GT -3: bytes above 0xFD (-2 and -1) OR at most 0x7F (0
                                // to 127).
                                ssaData.add(ssaQual);

                                QualificationStatement qualification = new QualificationStatement((byte) 78,
                                        ssaQual.getFieldName(), (short) -11323, new Byte("127"), this);
                                ssaData.add(qualification);
                            }
                        } else if (typeConverter instanceof ShortConverter) {
                            short shortValue = ((Short) typeConverter.readObject(ssaQual.getValue(), 0, 2, Short.class,
                                    null)).shortValue();

                            if (shortValue >= 0) {
                                ssaData.add(ssaQual);

                                QualificationStatement qualification = new QualificationStatement((byte) 80,
                                        ssaQual.getFieldName(), (short) -11323, new Short("32767"), this);
                                ssaData.add(qualification);
                            } else {
                                ssaData.add(ssaQual);

                                QualificationStatement qualification = new QualificationStatement((byte) 78,
                                        ssaQual.getFieldName(), (short) -11323, new Short("32767"), this);
                                ssaData.add(qualification);
                            }
                        }

                        else if (typeConverter instanceof IntegerConverter) {
                            int intValue = ((Integer) typeConverter.readObject(ssaQual.getValue(), 0, 4, Integer.class,
                                    null)).intValue();

                            if (intValue >= 0) {
                                ssaData.add(ssaQual);

                                QualificationStatement qualification = new QualificationStatement((byte) 80,
                                        ssaQual.getFieldName(), (short) -11323, new Integer("2147483647"), this);
                                ssaData.add(qualification);
                            } else {
                                ssaData.add(ssaQual);

                                QualificationStatement qualification = new QualificationStatement((byte) 78,
                                        ssaQual.getFieldName(), (short) -11323, new Integer("2147483647"), this);
                                ssaData.add(qualification);
                            }
                        } else if (typeConverter instanceof LongConverter) {
                            long longValue = ((Long) typeConverter.readObject(ssaQual.getValue(), 0, 8, Long.class,
                                    null)).longValue();

                            if (longValue >= 0L) {
                                ssaData.add(ssaQual);

                                QualificationStatement qualification = new QualificationStatement((byte) 80,
                                        ssaQual.getFieldName(), (short) -11323, new Long("9223372036854775807"),
                                        this);
                                ssaData.add(qualification);
                            } else {
                                ssaData.add(ssaQual);

                                QualificationStatement qualification = new QualificationStatement((byte) 78,
                                        ssaQual.getFieldName(), (short) -11323, new Long("9223372036854775807"),
                                        this);
                                ssaData.add(qualification);
                            }
                        } else if (typeConverter instanceof FloatConverter) {
                            float floatValue = ((Float) typeConverter.readObject(ssaQual.getValue(), 0, 4, Float.class,
                                    null)).floatValue();

                            // Non-negative float: the statement AND bytes at most
                            // SIGNED_S390_FLOAT_MAX (7FFFFFFF), which leaves out every value with
                            // the sign bit set.
                            if (floatValue >= 0.0F) {

                                ssaData.add(ssaQual);

                                QualificationStatement qualification = new QualificationStatement((byte) 80,
                                        ssaQual.getFieldName(), (short) -11323, SIGNED_S390_FLOAT_MAX, this,
                                        false);
                                ssaData.add(qualification);
                            } else {

                                // Negative float: among negatives a larger magnitude has larger
                                // bytes, so GE becomes LE and GT becomes LT on the same value; x >
                                // -2.0 becomes bytes below -2.0's, which takes in smaller
                                // negatives and every positive.
                                byte boolOp = ssaQual.getBooleanOp();

                                // relOp still holds GE or GT, telling which arm fell through; a
                                // zero connector selects the constructor that takes none.
                                if (boolOp == 0) {
                                    if (relOp == -14395) {
                                        QualificationStatement qualification = new QualificationStatement(
                                                ssaQual.getFieldName(), (short) -11323, new Float(floatValue), this);
                                        ssaData.add(qualification);
                                    } else {
                                        QualificationStatement qualification = new QualificationStatement(
                                                ssaQual.getFieldName(), (short) -11293, new Float(floatValue), this);
                                        ssaData.add(qualification);
                                    }
                                } else if (relOp == -14395) {
                                    QualificationStatement qualification = new QualificationStatement(boolOp,
                                            ssaQual.getFieldName(), (short) -11323, new Float(floatValue), this);
                                    ssaData.add(qualification);
                                } else {
                                    QualificationStatement qualification = new QualificationStatement(boolOp,
                                            ssaQual.getFieldName(), (short) -11293, new Float(floatValue), this);
                                    ssaData.add(qualification);
                                }
                            }
                        } else if (typeConverter instanceof DoubleConverter) {
                            // Doubles follow the float rules with SIGNED_S390_DOUBLE_MAX.
                            double doubleValue = ((Double) typeConverter.readObject(ssaQual.getValue(), 0, 8,
                                    Double.class, null)).doubleValue();

                            if (doubleValue >= 0.0) {

                                ssaData.add(ssaQual);

                                QualificationStatement qualification = new QualificationStatement((byte) 80,
                                        ssaQual.getFieldName(), (short) -11323, SIGNED_S390_DOUBLE_MAX, this,
                                        false);
                                ssaData.add(qualification);
                            } else {

                                byte boolOp = ssaQual.getBooleanOp();

                                if (boolOp == 0) {
                                    if (relOp == -14395) {
                                        QualificationStatement qualification = new QualificationStatement(
                                                ssaQual.getFieldName(), (short) -11323, new Double(doubleValue),
                                                this);
                                        ssaData.add(qualification);
                                    } else {
                                        QualificationStatement qualification = new QualificationStatement(
                                                ssaQual.getFieldName(), (short) -11293, new Double(doubleValue),
                                                this);
                                        ssaData.add(qualification);
                                    }
                                } else if (relOp == -14395) {
                                    QualificationStatement qualification = new QualificationStatement(boolOp,
                                            ssaQual.getFieldName(), (short) -11323, new Double(doubleValue), this);
                                    ssaData.add(qualification);
                                } else {
                                    QualificationStatement qualification = new QualificationStatement(boolOp,
                                            ssaQual.getFieldName(), (short) -11293, new Double(doubleValue), this);
                                    ssaData.add(qualification);
                                }
                            }
                        } else if (typeConverter instanceof BytesConverter
                                && ((BytesConverter) typeConverter).isBinaryDecimal()
                                && ((BytesConverter) typeConverter).isSigned()) {
                            // Signed binary fields are read at the field's length and then follow
                            // the integral pattern with the byte-array maximum constants.
                            int length = qualField.getLength();
                            if (length == 2) {
                                // A new ShortConverter reads the stored bytes as a signed short
                                // whatever the field's own converter is.
                                ShortConverter shortConverter = new ShortConverter();

                                short shortValue = ((Short) shortConverter.readObject(ssaQual.getValue(), 0, 2,
                                        Short.class, null)).shortValue();

                                if (shortValue >= 0) {
                                    ssaData.add(ssaQual);
                                    QualificationStatement qualification = new QualificationStatement((byte) 80,
                                            ssaQual.getFieldName(), (short) -11323, SIGNED_SHORT_MAX, this, false);
                                    ssaData.add(qualification);
                                } else {
                                    ssaData.add(ssaQual);

                                    QualificationStatement qualification = new QualificationStatement((byte) 78,
                                            ssaQual.getFieldName(), (short) -11323, SIGNED_SHORT_MAX, this, false);
                                    ssaData.add(qualification);
                                }
                            } else if (length == 4) {
                                IntegerConverter intConverter = new IntegerConverter();

                                int intValue = ((Integer) intConverter.readObject(ssaQual.getValue(), 0, 4,
                                        Integer.class, null)).intValue();
                                if (intValue >= 0) {
                                    ssaData.add(ssaQual);
                                    QualificationStatement qualification = new QualificationStatement((byte) 80,
                                            ssaQual.getFieldName(), (short) -11323, SIGNED_INT_MAX, this, false);
                                    ssaData.add(qualification);
                                } else {
                                    ssaData.add(ssaQual);

                                    QualificationStatement qualification = new QualificationStatement((byte) 78,
                                            ssaQual.getFieldName(), (short) -11323, SIGNED_INT_MAX, this, false);
                                    ssaData.add(qualification);
                                }
                            } else if (length == 8) {
                                LongConverter longConverter = new LongConverter();

                                long longValue = ((Long) longConverter.readObject(ssaQual.getValue(), 0, 8,
                                        Long.class, null)).longValue();

                                if (longValue >= 0L) {
                                    ssaData.add(ssaQual);
                                    QualificationStatement qualification = new QualificationStatement((byte) 80,
                                            ssaQual.getFieldName(), (short) -11323, SIGNED_LONG_MAX, this, false);
                                    ssaData.add(qualification);
                                } else {
                                    ssaData.add(ssaQual);

                                    QualificationStatement qualification = new QualificationStatement((byte) 78,
                                            ssaQual.getFieldName(), (short) -11323, SIGNED_LONG_MAX, this, false);
                                    ssaData.add(qualification);
                                }
                            }
                        } else if (typeConverter instanceof PackedDecimalConverter) {
                            // Packed GT mirrors GE with the boundary digit moved up: for 123,
                            // digits 0 to 3 need leading bytes above 12.
                            if (((PackedDecimalConverter) typeConverter).isSigned() && this.isGBOEnabled) {

                                byte[] rawBytes = ssaQual.getValue();

                                // Checking to see if we have multiple bytes or
                                // not
                                boolean cHasMultipleBytes = rawBytes.length > 1;

                                // For 123 stored as 12 3C, cLastDigit is 3.
                                byte cLastDigit = (byte) ((rawBytes[rawBytes.length - 1] & 0xF0) >> 4 & 0xF);

                                byte cSignNibble = (byte) (rawBytes[rawBytes.length - 1] & 0xF);

                                String fieldName = ssaQual.getFieldName();

                                if (cHasMultipleBytes) {

                                    int leadDigitsLen = rawBytes.length - 1;
                                    int lastByteOffset = leadDigitsLen;

                                    QualificationStatement lastDigitQual;
                                    QualificationStatement leadingDigitsQual;
                                    int lastDigitCounter;

                                    byte[] cLeadingDigits = new byte[rawBytes.length - 1];
                                    System.arraycopy(rawBytes, 0, cLeadingDigits, 0, rawBytes.length - 1);

                                    if (cSignNibble == 0x0C) {

                                        lastDigitQual = new QualificationStatement(ssaQual.getBooleanOp(), fieldName,
                                                lastByteOffset, 1, (short) -14888,
                                                new byte[] { PACKED_POSITIVE[0] }, this);
                                        leadingDigitsQual = new QualificationStatement((byte) 80, fieldName, 0,
                                                leadDigitsLen, (short) -14365, cLeadingDigits, this);
                                        ssaData.add(lastDigitQual);
                                        ssaData.add(leadingDigitsQual);

                                        for (lastDigitCounter = 1; lastDigitCounter <= cLastDigit; lastDigitCounter++) {

                                            lastDigitQual = new QualificationStatement((byte) 78, fieldName,
                                                    lastByteOffset, 1, (short) -14888,
                                                    new byte[] { PACKED_POSITIVE[lastDigitCounter] }, this);
                                            leadingDigitsQual = new QualificationStatement((byte) 80,
                                                    fieldName, 0, leadDigitsLen, (short) -14365, cLeadingDigits,
                                                    this);
                                            ssaData.add(lastDigitQual);
                                            ssaData.add(leadingDigitsQual);
                                        }

                                        // From digit c + 1 up, equal leading bytes suffice, giving
                                        // 124 to 129.
                                        for (; lastDigitCounter <= 9; lastDigitCounter++) {

                                            lastDigitQual = new QualificationStatement((byte) 78, fieldName,
                                                    lastByteOffset, 1, (short) -14888,
                                                    new byte[] { PACKED_POSITIVE[lastDigitCounter] }, this);
                                            leadingDigitsQual = new QualificationStatement((byte) 80,
                                                    fieldName, 0, leadDigitsLen, (short) -14395, cLeadingDigits,
                                                    this);
                                            ssaData.add(lastDigitQual);
                                            ssaData.add(leadingDigitsQual);
                                        }

                                    } else {

                                        // Negative bound: every positive value, then negative
                                        // digits whose magnitude stays below the bound's.
                                        lastDigitQual = new QualificationStatement(ssaQual.getBooleanOp(), fieldName,
                                                lastByteOffset, 1, (short) -14888,
                                                new byte[] { PACKED_POSITIVE[0] }, this);
                                        ssaData.add(lastDigitQual);

                                        for (lastDigitCounter = 1; lastDigitCounter <= 9; lastDigitCounter++) {
                                            lastDigitQual = new QualificationStatement((byte) 78, fieldName,
                                                    lastByteOffset, 1, (short) -14888,
                                                    new byte[] { PACKED_POSITIVE[lastDigitCounter] }, this);
                                            ssaData.add(lastDigitQual);
                                        }

                                        // For -123, digits 0 to 2 accept leading bytes at most 12.
                                        for (lastDigitCounter = 0; lastDigitCounter < cLastDigit; lastDigitCounter++) {

                                            lastDigitQual = new QualificationStatement((byte) 78, fieldName,
                                                    lastByteOffset, 1, (short) -14888,
                                                    new byte[] { PACKED_NEGATIVE[lastDigitCounter] }, this);
                                            leadingDigitsQual = new QualificationStatement((byte) 80,
                                                    fieldName, 0, leadDigitsLen, (short) -11323, cLeadingDigits,
                                                    this);
                                            ssaData.add(lastDigitQual);
                                            ssaData.add(leadingDigitsQual);
                                        }

                                        // Digits from the bound's up need strictly smaller leading
                                        // bytes, so -123 itself is left out.
                                        for (; lastDigitCounter <= 9; lastDigitCounter++) {

                                            lastDigitQual = new QualificationStatement((byte) 78, fieldName,
                                                    lastByteOffset, 1, (short) -14888,
                                                    new byte[] { PACKED_NEGATIVE[lastDigitCounter] }, this);
                                            leadingDigitsQual = new QualificationStatement((byte) 80,
                                                    fieldName, 0, leadDigitsLen, (short) -11293, cLeadingDigits,
                                                    this);
                                            ssaData.add(lastDigitQual);
                                            ssaData.add(leadingDigitsQual);
                                        }
                                    }
                                } else if (cSignNibble == 0x0C && cLastDigit < 9) {

                                    // One-byte positive bound below 9: the digits above it, so 3C
                                    // gives 4C to 9C.
                                    int lastDigitCounter = cLastDigit + 1;

                                    QualificationStatement lastDigitQual = new QualificationStatement(
                                            ssaQual.getBooleanOp(), fieldName, 0, 1, (short) -14888,
                                            new byte[] { PACKED_POSITIVE[lastDigitCounter] }, this);
                                    ssaData.add(lastDigitQual);
                                    lastDigitCounter++;

                                    for (; lastDigitCounter <= 9; lastDigitCounter++) {
                                        lastDigitQual = new QualificationStatement((byte) 78, fieldName, 0, 1,
                                                (short) -14888, new byte[] { PACKED_POSITIVE[lastDigitCounter] },
                                                this);
                                        ssaData.add(lastDigitQual);
                                    }
                                } else if (cSignNibble == 0x0D) {

                                    // One-byte negative bound: every positive digit, then negative
                                    // digits below the bound down to 1; -3 gives 0 to 9, -2, -1.
                                    int lastDigitCounter = 0;

                                    QualificationStatement lastDigitQual = new QualificationStatement(
                                            ssaQual.getBooleanOp(), fieldName, 0, 1, (short) -14888,
                                            new byte[] { PACKED_POSITIVE[0] }, this);
                                    ssaData.add(lastDigitQual);

                                    for (lastDigitCounter = 1; lastDigitCounter <= 9; lastDigitCounter++) {
                                        lastDigitQual = new QualificationStatement((byte) 78, fieldName, 0, 1,
                                                (short) -14888, new byte[] { PACKED_POSITIVE[lastDigitCounter] },
                                                this);
                                        ssaData.add(lastDigitQual);
                                    }

                                    for (lastDigitCounter = cLastDigit - 1; lastDigitCounter >= 1; lastDigitCounter--) {
                                        lastDigitQual = new QualificationStatement((byte) 78, fieldName, 0, 1,
                                                (short) -14888, new byte[] { PACKED_NEGATIVE[lastDigitCounter] },
                                                this);
                                        ssaData.add(lastDigitQual);
                                    }
                                } else {
                                    // No value can match
                                    QualificationStatement errorQual = new QualificationStatement(fieldName, 0, 1,
                                            (short) -14888, new byte[] { -1 }, this);
                                    // Any other one-byte case, such as GT 9, admits nothing and
                                    // becomes a single EQ test against 0xFF.
                                    ssaData.add(errorQual);
                                }
                            } else {
                                if (((PackedDecimalConverter) typeConverter).isSigned()) {
                                }

                                ssaData.add(ssaQual);
                            }
                        } else if (typeConverter instanceof ZonedDecimalConverter) {
                            // Zoned GT follows GE with strict tests at the bound: for a positive
                            // bound, last at most the bound's byte with leading bytes above, or a
                            // higher last byte below 0xCC with leading bytes at least equal.
                            if (((ZonedDecimalConverter) typeConverter).isSigned() && this.isGBOEnabled) {

                                byte[] rawBytes = ssaQual.getValue();

                                // Checking to see if we have multiple bytes or
                                // not
                                boolean cHasMultipleBytes = rawBytes.length > 1;

                                // Get the last digit in the field
                                byte cLastDigit = (byte) (rawBytes[rawBytes.length - 1] & 0x0F);
                                byte cSignZone = (byte) (rawBytes[rawBytes.length - 1] & 0xF0);

                                String fieldName = ssaQual.getFieldName();

                                if (cHasMultipleBytes) {

                                    int leadDigitsLen = rawBytes.length - 1;
                                    int lastByteOffset = leadDigitsLen;

                                    QualificationStatement lastDigitQual;
                                    QualificationStatement leadingDigitsQual;

                                    byte[] cLeadingDigits = new byte[rawBytes.length - 1];
                                    System.arraycopy(rawBytes, 0, cLeadingDigits, 0, rawBytes.length - 1);

                                    // If we have a positive number
                                    if (cSignZone == -64) {

                                        lastDigitQual = new QualificationStatement(ssaQual.getBooleanOp(), fieldName,
                                                lastByteOffset, 1, (short) -11323,
                                                new byte[] { ZONED_POSITIVE[cLastDigit] }, this);
                                        ssaData.add(lastDigitQual);

                                        leadingDigitsQual = new QualificationStatement((byte) 80, fieldName, 0,
                                                leadDigitsLen, (short) -14365, cLeadingDigits, this);
                                        ssaData.add(leadingDigitsQual);

                                        lastDigitQual = new QualificationStatement((byte) 78, fieldName,
                                                lastByteOffset, 1, (short) -14365,
                                                new byte[] { ZONED_POSITIVE[cLastDigit] }, this);
                                        ssaData.add(lastDigitQual);

                                        lastDigitQual = new QualificationStatement((byte) 80, fieldName,
                                                lastByteOffset, 1, (short) -11293, new byte[] { -0x34 }, this);
                                        ssaData.add(lastDigitQual);

                                        leadingDigitsQual = new QualificationStatement((byte) 80, fieldName, 0,
                                                leadDigitsLen, (short) -14395, cLeadingDigits, this);
                                        ssaData.add(leadingDigitsQual);

                                    }

                                    // Otherwise the number is negative
                                    else {
                                        // Negative bound: any positive byte, or negative digits
                                        // below the bound's with leading bytes at most equal, or
                                        // from the bound's digit up with leading bytes strictly
                                        // below.
                                        lastDigitQual = new QualificationStatement(ssaQual.getBooleanOp(), fieldName,
                                                lastByteOffset, 1, (short) -11293, new byte[] { -0x34 }, this);
                                        ssaData.add(lastDigitQual);

                                        lastDigitQual = new QualificationStatement((byte) 78, fieldName,
                                                lastByteOffset, 1, (short) -11293,
                                                new byte[] { ZONED_NEGATIVE[cLastDigit] }, this);
                                        ssaData.add(lastDigitQual);

                                        leadingDigitsQual = new QualificationStatement((byte) 80, fieldName, 0,
                                                leadDigitsLen, (short) -11323, cLeadingDigits, this);
                                        ssaData.add(leadingDigitsQual);

                                        lastDigitQual = new QualificationStatement((byte) 78, fieldName,
                                                lastByteOffset, 1, (short) -14395,
                                                new byte[] { ZONED_NEGATIVE[cLastDigit] }, this);
                                        ssaData.add(lastDigitQual);

                                        leadingDigitsQual = new QualificationStatement((byte) 80, fieldName, 0,
                                                leadDigitsLen, (short) -11293, cLeadingDigits, this);
                                        ssaData.add(leadingDigitsQual);
                                    }
                                } else if (cSignZone == -64) {
                                    // One byte, positive bound: last below 0xCC AND above the
                                    // bound's byte.
                                    QualificationStatement lastDigitQual = new QualificationStatement(
                                            ssaQual.getBooleanOp(), fieldName, 0, 1, (short) -11293,
                                            new byte[] { -0x34 }, this);
                                    ssaData.add(lastDigitQual);

                                    lastDigitQual = new QualificationStatement((byte) 80, fieldName, 0, 1,
                                            (short) -14365, new byte[] { ZONED_POSITIVE[cLastDigit] }, this);
                                    ssaData.add(lastDigitQual);
                                } else {
                                    // One byte, negative bound: last below ZONED_NEGATIVE[digit],
                                    // covering every positive byte and the smaller negative
                                    // digits.
                                    QualificationStatement lastDigitQual = new QualificationStatement(
                                            ssaQual.getBooleanOp(), fieldName, 0, 1, (short) -11293,
                                            new byte[] { ZONED_NEGATIVE[cLastDigit] }, this);
                                    ssaData.add(lastDigitQual);
                                }
                            } else {
                                if (((ZonedDecimalConverter) typeConverter).isSigned()) {
                                }

                                ssaData.add(ssaQual);
                            }
                        } else {
                            ssaData.add(ssaQual);
                        }
                    }
                    break;

                // LE: the integral patterns mirror GT, using x above the maximum to take in or
                // shut out negatives.
                case -11323:
                    // x <= value
                    if (!this.isSignedCompareEnabled) {
                        ssaData.add(ssaQual);
                    } else {
                        qualField = ssaQual.getDatabaseField();
                        typeConverter = qualField.getTypeConverter();

                        if (typeConverter instanceof ByteConverter) {
                            byte byteValue = ((Byte) typeConverter.readObject(ssaQual.getValue(), 0, 1, Byte.class,
                                    null)).byteValue();

                            // Byte LE -3: bytes at most 0xFD AND above 0x7F, that is -128 to -3.
                            if (byteValue < 0) {
                                ssaData.add(ssaQual);

                                QualificationStatement qualification = new QualificationStatement((byte) 80,
                                        ssaQual.getFieldName(), (short) -14365, new Byte("127"), this);
                                ssaData.add(qualification);
                            } else if (byteValue > 0) {
                                // Byte LE 5: bytes at most 0x05 OR above 0x7F, that is 0 to 5 and
                                // every negative.
                                ssaData.add(ssaQual);

                                QualificationStatement qualification = new QualificationStatement((byte) 78,
                                        ssaQual.getFieldName(), (short) -14365, new Byte("127"), this);
                                ssaData.add(qualification);
                            } else {

                                // LE 0 is written as EQ 0 OR above the maximum, keeping the
                                // incoming connector on the first test.
                                byte boolOp = ssaQual.getBooleanOp();

                                if (boolOp == 0) {
                                    QualificationStatement qualification = new QualificationStatement(
                                            ssaQual.getFieldName(), (short) -14888, new Byte("0"), this);
                                    ssaData.add(qualification);

                                    qualification = new QualificationStatement((byte) 78,
                                            ssaQual.getFieldName(), (short) -14365, new Byte("127"), this);
                                    ssaData.add(qualification);
                                } else {
                                    QualificationStatement qualification = new QualificationStatement(boolOp,
                                            ssaQual.getFieldName(), (short) -14888, new Byte("0"), this);
                                    ssaData.add(qualification);

                                    qualification = new QualificationStatement((byte) 78,
                                            ssaQual.getFieldName(), (short) -14365, new Byte("127"), this);
                                    ssaData.add(qualification);
                                }
                            }
                        } else if (typeConverter instanceof ShortConverter) {
                            short shortValue = ((Short) typeConverter.readObject(ssaQual.getValue(), 0, 2, Short.class,
                                    null)).shortValue();

                            if (shortValue < 0) {
                                ssaData.add(ssaQual);

                                QualificationStatement qualification = new QualificationStatement((byte) 80,
                                        ssaQual.getFieldName(), (short) -14365, new Short("32767"), this);
                                ssaData.add(qualification);
                            } else if (shortValue > 0) {
                                ssaData.add(ssaQual);

                                QualificationStatement qualification = new QualificationStatement((byte) 78,
                                        ssaQual.getFieldName(), (short) -14365, new Short("32767"), this);
                                ssaData.add(qualification);
                            } else {

                                byte boolOp = ssaQual.getBooleanOp();

                                if (boolOp == 0) {
                                    QualificationStatement qualification = new QualificationStatement(
                                            ssaQual.getFieldName(), (short) -14888, new Short("0"), this);
                                    ssaData.add(qualification);

                                    qualification = new QualificationStatement((byte) 78,
                                            ssaQual.getFieldName(), (short) -14365, new Short("32767"), this);
                                    ssaData.add(qualification);
                                } else {
                                    QualificationStatement qualification = new QualificationStatement(boolOp,
                                            ssaQual.getFieldName(), (short) -14888, new Short("0"), this);
                                    ssaData.add(qualification);

                                    qualification = new QualificationStatement((byte) 78,
                                            ssaQual.getFieldName(), (short) -14365, new Short("32767"), this);
                                    ssaData.add(qualification);
                                }
                            }
                        }

                        else if (typeConverter instanceof IntegerConverter) {
                            int intValue = ((Integer) typeConverter.readObject(ssaQual.getValue(), 0, 4, Integer.class,
                                    null)).intValue();

                            if (intValue < 0) {
                                ssaData.add(ssaQual);

                                QualificationStatement qualification = new QualificationStatement((byte) 80,
                                        ssaQual.getFieldName(), (short) -14365, new Integer("2147483647"), this);
                                ssaData.add(qualification);
                            } else if (intValue > 0) {
                                ssaData.add(ssaQual);

                                QualificationStatement qualification = new QualificationStatement((byte) 78,
                                        ssaQual.getFieldName(), (short) -14365, new Integer("2147483647"), this);
                                ssaData.add(qualification);
                            } else {

                                byte boolOp = ssaQual.getBooleanOp();

                                if (boolOp == 0) {
                                    QualificationStatement qualification = new QualificationStatement(
                                            ssaQual.getFieldName(), (short) -14888, new Integer("0"), this);
                                    ssaData.add(qualification);

                                    qualification = new QualificationStatement((byte) 78,
                                            ssaQual.getFieldName(), (short) -14365, new Integer("2147483647"), this);
                                    ssaData.add(qualification);
                                } else {
                                    QualificationStatement qualification = new QualificationStatement(boolOp,
                                            ssaQual.getFieldName(), (short) -14888, new Integer("0"), this);
                                    ssaData.add(qualification);

                                    qualification = new QualificationStatement((byte) 78,
                                            ssaQual.getFieldName(), (short) -14365, new Integer("2147483647"), this);
                                    ssaData.add(qualification);
                                }
                            }
                        } else if (typeConverter instanceof LongConverter) {
                            long longValue = ((Long) typeConverter.readObject(ssaQual.getValue(), 0, 8, Long.class,
                                    null)).longValue();

                            if (longValue < 0L) {
                                ssaData.add(ssaQual);

                                QualificationStatement qualification = new QualificationStatement((byte) 80,
                                        ssaQual.getFieldName(), (short) -14365, new Long("9223372036854775807"),
                                        this);
                                ssaData.add(qualification);
                            } else if (longValue > 0L) {
                                ssaData.add(ssaQual);

                                QualificationStatement qualification = new QualificationStatement((byte) 78,
                                        ssaQual.getFieldName(), (short) -14365, new Long("9223372036854775807"),
                                        this);
                                ssaData.add(qualification);
                            } else {

                                byte boolOp = ssaQual.getBooleanOp();

                                if (boolOp == 0) {
                                    QualificationStatement qualification = new QualificationStatement(
                                            ssaQual.getFieldName(), (short) -14888, new Long("0"), this);
                                    ssaData.add(qualification);

                                    qualification = new QualificationStatement((byte) 78,
                                            ssaQual.getFieldName(), (short) -14365, new Long("9223372036854775807"),
                                            this);
                                    ssaData.add(qualification);
                                } else {
                                    QualificationStatement qualification = new QualificationStatement(boolOp,
                                            ssaQual.getFieldName(), (short) -14888, new Long("0"), this);
                                    ssaData.add(qualification);

                                    qualification = new QualificationStatement((byte) 78,
                                            ssaQual.getFieldName(), (short) -14365, new Long("9223372036854775807"),
                                            this);
                                    ssaData.add(qualification);
                                }
                            }
                        } else if (typeConverter instanceof FloatConverter) {
                            float floatValue = ((Float) typeConverter.readObject(ssaQual.getValue(), 0, 4, Float.class,
                                    null)).floatValue();

                            // Negative float: LE becomes GE on the same value, since more negative
                            // values have larger bytes; x LE -2.0 takes bytes at least -2.0's.
                            if (floatValue < 0.0F) {

                                byte boolOp = ssaQual.getBooleanOp();

                                if (boolOp == 0) {

                                    QualificationStatement qualification = new QualificationStatement(
                                            ssaQual.getFieldName(), (short) -14395, new Float(floatValue), this);
                                    ssaData.add(qualification);

                                } else {

                                    QualificationStatement qualification = new QualificationStatement(boolOp,
                                            ssaQual.getFieldName(), (short) -14395, new Float(floatValue), this);
                                    ssaData.add(qualification);

                                }
                            } else if (floatValue > 0.0F) {
                                // Positive float: the statement OR bytes above the maximum, which
                                // takes in every negative.
                                ssaData.add(ssaQual);

                                QualificationStatement qualification = new QualificationStatement((byte) 78,
                                        ssaQual.getFieldName(), (short) -14365, SIGNED_S390_FLOAT_MAX, this,
                                        false);
                                ssaData.add(qualification);
                            } else {

                                // Float zero: EQ 0 OR every negative.
                                byte boolOp = ssaQual.getBooleanOp();

                                if (boolOp == 0) {
                                    // equals 0
                                    QualificationStatement qualification = new QualificationStatement(
                                            ssaQual.getFieldName(), (short) -14888, new Float("0"), this);
                                    ssaData.add(qualification);

                                    qualification = new QualificationStatement((byte) 78,
                                            ssaQual.getFieldName(), (short) -14365, SIGNED_S390_FLOAT_MAX, this,
                                            false);
                                    ssaData.add(qualification);
                                } else {

                                    QualificationStatement qualification = new QualificationStatement(boolOp,
                                            ssaQual.getFieldName(), (short) -14888, new Float("0"), this);
                                    ssaData.add(qualification);

                                    qualification = new QualificationStatement((byte) 78,
                                            ssaQual.getFieldName(), (short) -14365, SIGNED_S390_FLOAT_MAX, this,
                                            false);
                                    ssaData.add(qualification);
                                }
                            }

                        } else if (typeConverter instanceof DoubleConverter) {

                            double doubleValue = ((Double) typeConverter.readObject(ssaQual.getValue(), 0, 8,
                                    Double.class, null)).doubleValue();

                            if (doubleValue < 0.0) {

                                byte boolOp = ssaQual.getBooleanOp();

                                if (boolOp == 0) {

                                    QualificationStatement qualification = new QualificationStatement(
                                            ssaQual.getFieldName(), (short) -14395, new Double(doubleValue),
                                            this);
                                    ssaData.add(qualification);

                                } else {

                                    QualificationStatement qualification = new QualificationStatement(boolOp,
                                            ssaQual.getFieldName(), (short) -14395, new Double(doubleValue),
                                            this);
                                    ssaData.add(qualification);

                                }
                            } else if (doubleValue > 0.0) {
                                ssaData.add(ssaQual);

                                QualificationStatement qualification = new QualificationStatement((byte) 78,
                                        ssaQual.getFieldName(), (short) -14365, SIGNED_S390_DOUBLE_MAX, this,
                                        false);
                                ssaData.add(qualification);
                            } else {

                                byte boolOp = ssaQual.getBooleanOp();

                                if (boolOp == 0) {
                                    // equals 0
                                    QualificationStatement qualification = new QualificationStatement(
                                            ssaQual.getFieldName(), (short) -14888, new Double("0"), this);
                                    ssaData.add(qualification);

                                    qualification = new QualificationStatement((byte) 78,
                                            ssaQual.getFieldName(), (short) -14365, SIGNED_S390_DOUBLE_MAX, this,
                                            false);
                                    ssaData.add(qualification);
                                } else {

                                    QualificationStatement qualification = new QualificationStatement(boolOp,
                                            ssaQual.getFieldName(), (short) -14888, new Double("0"), this);
                                    ssaData.add(qualification);

                                    qualification = new QualificationStatement((byte) 78,
                                            ssaQual.getFieldName(), (short) -14365, SIGNED_S390_DOUBLE_MAX, this,
                                            false);
                                    ssaData.add(qualification);
                                }
                            }
                        } else if (typeConverter instanceof BytesConverter
                                && ((BytesConverter) typeConverter).isBinaryDecimal()
                                && ((BytesConverter) typeConverter).isSigned()) {
                            // Signed binary fields are read through a new converter of the field's
                            // length, then follow the integral LE pattern.
                            int length = qualField.getLength();
                            if (length == 2) {
                                ShortConverter shortConverter = new ShortConverter();

                                short shortValue = ((Short) shortConverter.readObject(ssaQual.getValue(), 0, 2,
                                        Short.class, null)).shortValue();

                                if (shortValue < 0) {
                                    ssaData.add(ssaQual);
                                    QualificationStatement qualification = new QualificationStatement((byte) 80,
                                            ssaQual.getFieldName(), (short) -14365, SIGNED_SHORT_MAX, this, false);
                                    ssaData.add(qualification);
                                } else if (shortValue > 0) {
                                    ssaData.add(ssaQual);

                                    QualificationStatement qualification = new QualificationStatement((byte) 78,
                                            ssaQual.getFieldName(), (short) -14365, SIGNED_SHORT_MAX, this, false);
                                    ssaData.add(qualification);
                                } else {
                                    byte boolOp = ssaQual.getBooleanOp();

                                    if (boolOp == 0) {

                                        QualificationStatement qualification = new QualificationStatement(
                                                ssaQual.getFieldName(), (short) -14888, new Short("0"), this);
                                        ssaData.add(qualification);

                                        qualification = new QualificationStatement((byte) 78,
                                                ssaQual.getFieldName(), (short) -14365, SIGNED_SHORT_MAX, this,
                                                false);
                                        ssaData.add(qualification);
                                    } else {

                                        QualificationStatement qualification = new QualificationStatement(boolOp,
                                                ssaQual.getFieldName(), (short) -14888, new Short("0"), this);
                                        ssaData.add(qualification);

                                        qualification = new QualificationStatement((byte) 78,
                                                ssaQual.getFieldName(), (short) -14365, SIGNED_SHORT_MAX, this,
                                                false);
                                        ssaData.add(qualification);
                                    }
                                }
                            } else if (length == 4) {
                                IntegerConverter intConverter = new IntegerConverter();

                                int intValue = ((Integer) intConverter.readObject(ssaQual.getValue(), 0, 4,
                                        Integer.class, null)).intValue();

                                if (intValue < 0) {
                                    ssaData.add(ssaQual);
                                    QualificationStatement qualification = new QualificationStatement((byte) 80,
                                            ssaQual.getFieldName(), (short) -14365, SIGNED_INT_MAX, this, false);
                                    ssaData.add(qualification);
                                } else if (intValue > 0) {
                                    ssaData.add(ssaQual);

                                    QualificationStatement qualification = new QualificationStatement((byte) 78,
                                            ssaQual.getFieldName(), (short) -14365, SIGNED_INT_MAX, this, false);
                                    ssaData.add(qualification);
                                } else {
                                    byte boolOp = ssaQual.getBooleanOp();

                                    if (boolOp == 0) {

                                        QualificationStatement qualification = new QualificationStatement(
                                                ssaQual.getFieldName(), (short) -14888, new Integer("0"), this);
                                        ssaData.add(qualification);

                                        qualification = new QualificationStatement((byte) 78,
                                                ssaQual.getFieldName(), (short) -14365, SIGNED_INT_MAX, this,
                                                false);
                                        ssaData.add(qualification);
                                    } else {

                                        QualificationStatement qualification = new QualificationStatement(boolOp,
                                                ssaQual.getFieldName(), (short) -14888, new Integer("0"), this);
                                        ssaData.add(qualification);

                                        qualification = new QualificationStatement((byte) 78,
                                                ssaQual.getFieldName(), (short) -14365, SIGNED_INT_MAX, this,
                                                false);
                                        ssaData.add(qualification);
                                    }
                                }
                            } else if (length == 8) {
                                LongConverter longConverter = new LongConverter();

                                long longValue = ((Long) longConverter.readObject(ssaQual.getValue(), 0, 8,
                                        Long.class, null)).longValue();

                                if (longValue < 0L) {
                                    ssaData.add(ssaQual);
                                    QualificationStatement qualification = new QualificationStatement((byte) 80,
                                            ssaQual.getFieldName(), (short) -14365, SIGNED_LONG_MAX, this, false);
                                    ssaData.add(qualification);
                                } else if (longValue > 0L) {
                                    ssaData.add(ssaQual);

                                    QualificationStatement qualification = new QualificationStatement((byte) 78,
                                            ssaQual.getFieldName(), (short) -14365, SIGNED_LONG_MAX, this, false);
                                    ssaData.add(qualification);
                                } else {
                                    byte boolOp = ssaQual.getBooleanOp();

                                    if (boolOp == 0) {

                                        QualificationStatement qualification = new QualificationStatement(
                                                ssaQual.getFieldName(), (short) -14888, new Long("0"), this);
                                        ssaData.add(qualification);

                                        qualification = new QualificationStatement((byte) 78,
                                                ssaQual.getFieldName(), (short) -14365, SIGNED_LONG_MAX, this,
                                                false);
                                        ssaData.add(qualification);
                                    } else {

                                        QualificationStatement qualification = new QualificationStatement(boolOp,
                                                ssaQual.getFieldName(), (short) -14888, new Long("0"), this);
                                        ssaData.add(qualification);

                                        qualification = new QualificationStatement((byte) 78,
                                                ssaQual.getFieldName(), (short) -14365, SIGNED_LONG_MAX, this,
                                                false);
                                        ssaData.add(qualification);
                                    }
                                }
                            }
                        } else if (typeConverter instanceof PackedDecimalConverter) {
                            // Packed LE, positive bound: every negative, then positives whose
                            // leading bytes are below the bound's or equal with a last digit at
                            // most the bound's.
                            if (((PackedDecimalConverter) typeConverter).isSigned() && this.isGBOEnabled) {

                                byte[] rawBytes = ssaQual.getValue();

                                // Checking to see if we have multiple bytes or
                                // not
                                boolean cHasMultipleBytes = rawBytes.length > 1;

                                byte cLastDigit = (byte) ((rawBytes[rawBytes.length - 1] & 0xF0) >> 4 & 0xF);
                                byte cSignNibble = (byte) (rawBytes[rawBytes.length - 1] & 0xF);

                                String fieldName = ssaQual.getFieldName();

                                if (cHasMultipleBytes) {

                                    int leadDigitsLen = rawBytes.length - 1;
                                    int lastByteOffset = leadDigitsLen;

                                    QualificationStatement lastDigitQual;
                                    QualificationStatement leadingDigitsQual;
                                    int lastDigitCounter;

                                    byte[] cLeadingDigits = new byte[rawBytes.length - 1];
                                    System.arraycopy(rawBytes, 0, cLeadingDigits, 0, rawBytes.length - 1);

                                    // All ten negative last bytes come first, leaving the leading
                                    // bytes free.
                                    if (cSignNibble == 0x0C) {

                                        lastDigitCounter = 0;

                                        lastDigitQual = new QualificationStatement(ssaQual.getBooleanOp(), fieldName,
                                                lastByteOffset, 1, (short) -14888,
                                                new byte[] { PACKED_NEGATIVE[lastDigitCounter] }, this);
                                        ssaData.add(lastDigitQual);

                                        for (lastDigitCounter = 1; lastDigitCounter <= 9; lastDigitCounter++) {
                                            lastDigitQual = new QualificationStatement((byte) 78, fieldName,
                                                    lastByteOffset, 1, (short) -14888,
                                                    new byte[] { PACKED_NEGATIVE[lastDigitCounter] }, this);
                                            ssaData.add(lastDigitQual);
                                        }

                                        // For 123, positive digits 0 to 3 accept leading bytes at
                                        // most 12.
                                        for (lastDigitCounter = 0; lastDigitCounter <= cLastDigit; lastDigitCounter++) {

                                            lastDigitQual = new QualificationStatement((byte) 78, fieldName,
                                                    lastByteOffset, 1, (short) -14888,
                                                    new byte[] { PACKED_POSITIVE[lastDigitCounter] }, this);
                                            leadingDigitsQual = new QualificationStatement((byte) 80,
                                                    fieldName, 0, leadDigitsLen, (short) -11323, cLeadingDigits,
                                                    this);
                                            ssaData.add(lastDigitQual);
                                            ssaData.add(leadingDigitsQual);
                                        }

                                        // Higher positive digits need strictly smaller leading
                                        // bytes, so 124 to 129 are left out.
                                        for (; lastDigitCounter <= 9; lastDigitCounter++) {

                                            lastDigitQual = new QualificationStatement((byte) 78, fieldName,
                                                    lastByteOffset, 1, (short) -14888,
                                                    new byte[] { PACKED_POSITIVE[lastDigitCounter] }, this);
                                            leadingDigitsQual = new QualificationStatement((byte) 80,
                                                    fieldName, 0, leadDigitsLen, (short) -11293, cLeadingDigits,
                                                    this);
                                            ssaData.add(lastDigitQual);
                                            ssaData.add(leadingDigitsQual);
                                        }

                                    } else {

                                        // Negative bound: magnitudes at least the bound's are
                                        // wanted, so digit 9 first needs leading bytes at least
                                        // equal.
                                        lastDigitCounter = 9;

                                        lastDigitQual = new QualificationStatement(ssaQual.getBooleanOp(), fieldName,
                                                lastByteOffset, 1, (short) -14888,
                                                new byte[] { PACKED_NEGATIVE[lastDigitCounter] }, this);
                                        ssaData.add(lastDigitQual);

                                        leadingDigitsQual = new QualificationStatement((byte) 80, fieldName,
                                                0, leadDigitsLen, (short) -14395, cLeadingDigits, this);
                                        ssaData.add(leadingDigitsQual);

                                        // Digits 8 down to the bound's digit also accept equal
                                        // leading bytes; for -123 that is 3 to 8.
                                        for (lastDigitCounter = 8; lastDigitCounter >= cLastDigit; lastDigitCounter--) {

                                            lastDigitQual = new QualificationStatement((byte) 78, fieldName,
                                                    lastByteOffset, 1, (short) -14888,
                                                    new byte[] { PACKED_NEGATIVE[lastDigitCounter] }, this);
                                            leadingDigitsQual = new QualificationStatement((byte) 80,
                                                    fieldName, 0, leadDigitsLen, (short) -14395, cLeadingDigits,
                                                    this);
                                            ssaData.add(lastDigitQual);
                                            ssaData.add(leadingDigitsQual);
                                        }

                                        // Lower digits need strictly greater leading bytes, so
                                        // -120 to -122 are left out.
                                        for (; lastDigitCounter >= 0; lastDigitCounter--) {

                                            lastDigitQual = new QualificationStatement((byte) 78, fieldName,
                                                    lastByteOffset, 1, (short) -14888,
                                                    new byte[] { PACKED_NEGATIVE[lastDigitCounter] }, this);
                                            leadingDigitsQual = new QualificationStatement((byte) 80,
                                                    fieldName, 0, leadDigitsLen, (short) -14365, cLeadingDigits,
                                                    this);
                                            ssaData.add(lastDigitQual);
                                            ssaData.add(leadingDigitsQual);
                                        }
                                    }
                                } else {

                                    if (cSignNibble == 0x0C) {

                                        // One-byte positive bound: positive digits from the bound
                                        // down to 0, then every negative digit 1 to 9; 3C gives 3,
                                        // 2, 1, 0, -1 to -9.
                                        int lastDigitCounter = cLastDigit;

                                        QualificationStatement lastDigitQual = new QualificationStatement(
                                                ssaQual.getBooleanOp(), fieldName, 0, 1, (short) -14888,
                                                new byte[] { PACKED_POSITIVE[lastDigitCounter] }, this);
                                        ssaData.add(lastDigitQual);
                                        lastDigitCounter--;

                                        for (; lastDigitCounter >= 0; lastDigitCounter--) {
                                            lastDigitQual = new QualificationStatement((byte) 78, fieldName,
                                                    0, 1, (short) -14888,
                                                    new byte[] { PACKED_POSITIVE[lastDigitCounter] }, this);
                                            ssaData.add(lastDigitQual);
                                        }

                                        for (lastDigitCounter = 1; lastDigitCounter <= 9; lastDigitCounter++) {

                                            lastDigitQual = new QualificationStatement((byte) 78, fieldName,
                                                    0, 1, (short) -14888,
                                                    new byte[] { PACKED_NEGATIVE[lastDigitCounter] }, this);
                                            ssaData.add(lastDigitQual);
                                        }

                                    } else {

                                        // One-byte negative bound: negative digits from the bound
                                        // up to 9; -3 gives -3 to -9.
                                        int lastDigitCounter = cLastDigit;

                                        QualificationStatement lastDigitQual = new QualificationStatement(
                                                ssaQual.getBooleanOp(), fieldName, 0, 1, (short) -14888,
                                                new byte[] { PACKED_NEGATIVE[lastDigitCounter] }, this);
                                        ssaData.add(lastDigitQual);
                                        lastDigitCounter++;

                                        for (; lastDigitCounter <= 9; lastDigitCounter++) {
                                            lastDigitQual = new QualificationStatement((byte) 78, fieldName,
                                                    0, 1, (short) -14888,
                                                    new byte[] { PACKED_NEGATIVE[lastDigitCounter] }, this);
                                            ssaData.add(lastDigitQual);
                                        }
                                    }
                                }
                            } else {
                                if (((PackedDecimalConverter) typeConverter).isSigned()) {
                                }

                                ssaData.add(ssaQual);
                            }
                        } else if (typeConverter instanceof ZonedDecimalConverter) {
                            // Zoned LE, positive bound: any negative last byte (at or above 0xCC),
                            // OR last at most the bound's byte with leading bytes at most equal,
                            // OR a higher positive byte with leading bytes strictly below.
                            if (((ZonedDecimalConverter) typeConverter).isSigned() && this.isGBOEnabled) {

                                byte[] rawBytes = ssaQual.getValue();

                                // Checking to see if we have multiple bytes or
                                // not
                                boolean cHasMultipleBytes = rawBytes.length > 1;

                                // Get the last digit in the field
                                byte cLastDigit = (byte) (rawBytes[rawBytes.length - 1] & 0x0F);
                                byte cSignZone = (byte) (rawBytes[rawBytes.length - 1] & 0xF0);
                                String fieldName = ssaQual.getFieldName();

                                if (cHasMultipleBytes) {

                                    int leadDigitsLen = rawBytes.length - 1;
                                    int lastByteOffset = leadDigitsLen;

                                    QualificationStatement lastDigitQual;
                                    QualificationStatement leadingDigitsQual;

                                    byte[] cLeadingDigits = new byte[rawBytes.length - 1];
                                    System.arraycopy(rawBytes, 0, cLeadingDigits, 0, rawBytes.length - 1);

                                    if (cSignZone == -64) {
                                        lastDigitQual = new QualificationStatement(ssaQual.getBooleanOp(), fieldName,
                                                lastByteOffset, 1, (short) -14395, new byte[] { -0x34 }, this);
                                        ssaData.add(lastDigitQual);

                                        lastDigitQual = new QualificationStatement((byte) 78, fieldName,
                                                lastByteOffset, 1, (short) -11323,
                                                new byte[] { ZONED_POSITIVE[cLastDigit] }, this);
                                        ssaData.add(lastDigitQual);

                                        leadingDigitsQual = new QualificationStatement((byte) 80, fieldName, 0,
                                                leadDigitsLen, (short) -11323, cLeadingDigits, this);
                                        ssaData.add(leadingDigitsQual);

                                        lastDigitQual = new QualificationStatement((byte) 78, fieldName,
                                                lastByteOffset, 1, (short) -14365,
                                                new byte[] { ZONED_POSITIVE[cLastDigit] }, this);
                                        ssaData.add(lastDigitQual);

                                        lastDigitQual = new QualificationStatement((byte) 80, fieldName,
                                                lastByteOffset, 1, (short) -11293, new byte[] { -0x34 }, this);
                                        ssaData.add(lastDigitQual);

                                        leadingDigitsQual = new QualificationStatement((byte) 80, fieldName, 0,
                                                leadDigitsLen, (short) -11293, cLeadingDigits, this);
                                        ssaData.add(leadingDigitsQual);
                                    }
                                    // Otherwise the number is negative
                                    else {
                                        // Negative bound: negative last bytes below the bound's
                                        // with leading bytes above, OR from the bound's byte up
                                        // with leading bytes at least equal.
                                        lastDigitQual = new QualificationStatement(ssaQual.getBooleanOp(), fieldName,
                                                lastByteOffset, 1, (short) -14365, new byte[] { -0x34 }, this);
                                        ssaData.add(lastDigitQual);

                                        lastDigitQual = new QualificationStatement((byte) 80, fieldName,
                                                lastByteOffset, 1, (short) -11293,
                                                new byte[] { ZONED_NEGATIVE[cLastDigit] }, this);
                                        ssaData.add(lastDigitQual);

                                        leadingDigitsQual = new QualificationStatement((byte) 80, fieldName, 0,
                                                leadDigitsLen, (short) -14365, cLeadingDigits, this);
                                        ssaData.add(leadingDigitsQual);

                                        lastDigitQual = new QualificationStatement((byte) 78, fieldName,
                                                lastByteOffset, 1, (short) -14395,
                                                new byte[] { ZONED_NEGATIVE[cLastDigit] }, this);
                                        ssaData.add(lastDigitQual);

                                        leadingDigitsQual = new QualificationStatement((byte) 80, fieldName, 0,
                                                leadDigitsLen, (short) -14395, cLeadingDigits, this);
                                        ssaData.add(leadingDigitsQual);
                                    }

                                } else {
                                    // One byte, positive bound: last at most the bound's byte OR
                                    // above 0xCC.
                                    if (cSignZone == -64) {
                                        QualificationStatement lastDigitQual = new QualificationStatement(
                                                ssaQual.getBooleanOp(), fieldName, 0, 1, (short) -11323,
                                                new byte[] { ZONED_POSITIVE[cLastDigit] }, this);
                                        ssaData.add(lastDigitQual);

                                        lastDigitQual = new QualificationStatement((byte) 78, fieldName, 0,
                                                1, (short) -14365, new byte[] { -0x34 }, this);
                                        ssaData.add(lastDigitQual);

                                    } else {
                                        // One byte, negative bound: last at least
                                        // ZONED_NEGATIVE[digit].
                                        QualificationStatement lastDigitQual = new QualificationStatement(
                                                ssaQual.getBooleanOp(), fieldName, 0, 1, (short) -14395,
                                                new byte[] { ZONED_NEGATIVE[cLastDigit] }, this);
                                        ssaData.add(lastDigitQual);
                                    }
                                }
                            } else {
                                if (((ZonedDecimalConverter) typeConverter).isSigned()) {
                                }

                                ssaData.add(ssaQual);
                            }
                        } else {
                            ssaData.add(ssaQual);
                        }
                    }
                    break;

                // LT: the integral patterns match LE with a strict test kept on the incoming
                // statement.
                case -11293:
                    // x < value
                    if (!this.isSignedCompareEnabled) {
                        ssaData.add(ssaQual);
                    } else {
                        qualField = ssaQual.getDatabaseField();
                        typeConverter = qualField.getTypeConverter();

                        if (typeConverter instanceof ByteConverter) {
                            byte byteValue = ((Byte) typeConverter.readObject(ssaQual.getValue(), 0, 1, Byte.class,
                                    null)).byteValue();

                            // Byte LT -3: bytes below 0xFD AND above 0x7F, that is -128 to -4; LT
                            // 5 below gives 0 to 4 OR every negative.
                            if (byteValue < 0) {
                                ssaData.add(ssaQual);

                                QualificationStatement qualification = new QualificationStatement((byte) 80,
                                        ssaQual.getFieldName(), (short) -14365, new Byte("127"), this);
                                ssaData.add(qualification);
                            } else {
                                ssaData.add(ssaQual);

                                QualificationStatement qualification = new QualificationStatement((byte) 78,
                                        ssaQual.getFieldName(), (short) -14365, new Byte("127"), this);
                                ssaData.add(qualification);
                            }
                        } else if (typeConverter instanceof ShortConverter) {
                            short shortValue = ((Short) typeConverter.readObject(ssaQual.getValue(), 0, 2, Short.class,
                                    null)).shortValue();

                            if (shortValue < 0) {
                                ssaData.add(ssaQual);

                                QualificationStatement qualification = new QualificationStatement((byte) 80,
                                        ssaQual.getFieldName(), (short) -14365, new Short("32767"), this);
                                ssaData.add(qualification);
                            } else {
                                ssaData.add(ssaQual);

                                QualificationStatement qualification = new QualificationStatement((byte) 78,
                                        ssaQual.getFieldName(), (short) -14365, new Short("32767"), this);
                                ssaData.add(qualification);
                            }
                        }

                        else if (typeConverter instanceof IntegerConverter) {
                            int intValue = ((Integer) typeConverter.readObject(ssaQual.getValue(), 0, 4, Integer.class,
                                    null)).intValue();

                            if (intValue < 0) {
                                ssaData.add(ssaQual);

                                QualificationStatement qualification = new QualificationStatement((byte) 80,
                                        ssaQual.getFieldName(), (short) -14365, new Integer("2147483647"), this);
                                ssaData.add(qualification);
                            } else {
                                ssaData.add(ssaQual);

                                QualificationStatement qualification = new QualificationStatement((byte) 78,
                                        ssaQual.getFieldName(), (short) -14365, new Integer("2147483647"), this);
                                ssaData.add(qualification);
                            }
                        } else if (typeConverter instanceof LongConverter) {
                            long longValue = ((Long) typeConverter.readObject(ssaQual.getValue(), 0, 8, Long.class,
                                    null)).longValue();

                            if (longValue < 0L) {
                                ssaData.add(ssaQual);

                                QualificationStatement qualification = new QualificationStatement((byte) 80,
                                        ssaQual.getFieldName(), (short) -14365, new Long("9223372036854775807"),
                                        this);
                                ssaData.add(qualification);
                            } else {
                                ssaData.add(ssaQual);

                                QualificationStatement qualification = new QualificationStatement((byte) 78,
                                        ssaQual.getFieldName(), (short) -14365, new Long("9223372036854775807"),
                                        this);
                                ssaData.add(qualification);
                            }
                        } else if (typeConverter instanceof FloatConverter) {
                            float floatValue = ((Float) typeConverter.readObject(ssaQual.getValue(), 0, 4, Float.class,
                                    null)).floatValue();

                            // Negative float: LT becomes GT on the same value, so x LT -2.0 takes
                            // bytes above -2.0's.
                            if (floatValue < 0.0F) {

                                byte boolOp = ssaQual.getBooleanOp();

                                if (boolOp == 0) {

                                    QualificationStatement qualification = new QualificationStatement(
                                            ssaQual.getFieldName(), (short) -14365, new Float(floatValue), this);
                                    ssaData.add(qualification);

                                } else {

                                    QualificationStatement qualification = new QualificationStatement(boolOp,
                                            ssaQual.getFieldName(), (short) -14365, new Float(floatValue), this);
                                    ssaData.add(qualification);

                                }
                            } else {
                                // Non-negative float: the statement OR every negative.
                                ssaData.add(ssaQual);

                                QualificationStatement qualification = new QualificationStatement((byte) 78,
                                        ssaQual.getFieldName(), (short) -14365, SIGNED_S390_FLOAT_MAX, this,
                                        false);
                                ssaData.add(qualification);
                            }

                        } else if (typeConverter instanceof DoubleConverter) {

                            double doubleValue = ((Double) typeConverter.readObject(ssaQual.getValue(), 0, 8,
                                    Double.class, null)).doubleValue();

                            if (doubleValue < 0.0) {

                                byte boolOp = ssaQual.getBooleanOp();

                                if (boolOp == 0) {

                                    QualificationStatement qualification = new QualificationStatement(
                                            ssaQual.getFieldName(), (short) -14365, new Double(doubleValue),
                                            this);
                                    ssaData.add(qualification);

                                } else {

                                    QualificationStatement qualification = new QualificationStatement(boolOp,
                                            ssaQual.getFieldName(), (short) -14365, new Double(doubleValue),
                                            this);
                                    ssaData.add(qualification);

                                }
                            } else {
                                ssaData.add(ssaQual);

                                QualificationStatement qualification = new QualificationStatement((byte) 78,
                                        ssaQual.getFieldName(), (short) -14365, SIGNED_S390_DOUBLE_MAX, this,
                                        false);
                                ssaData.add(qualification);
                            }
                        } else if (typeConverter instanceof BytesConverter
                                && ((BytesConverter) typeConverter).isBinaryDecimal()
                                && ((BytesConverter) typeConverter).isSigned()) {
                            int length = qualField.getLength();
                            if (length == 2) {
                                ShortConverter shortConverter = new ShortConverter();

                                short shortValue = ((Short) shortConverter.readObject(ssaQual.getValue(), 0, 2,
                                        Short.class, null)).shortValue();

                                if (shortValue < 0) {
                                    ssaData.add(ssaQual);

                                    QualificationStatement qualification = new QualificationStatement((byte) 80,
                                            ssaQual.getFieldName(), (short) -14365, SIGNED_SHORT_MAX, this, false);
                                    ssaData.add(qualification);
                                } else {
                                    ssaData.add(ssaQual);

                                    QualificationStatement qualification = new QualificationStatement((byte) 78,
                                            ssaQual.getFieldName(), (short) -14365, SIGNED_SHORT_MAX, this, false);
                                    ssaData.add(qualification);
                                }
                            } else if (length == 4) {
                                IntegerConverter intConverter = new IntegerConverter();

                                int intValue = ((Integer) intConverter.readObject(ssaQual.getValue(), 0, 4,
                                        Integer.class, null)).intValue();

                                if (intValue < 0) {
                                    ssaData.add(ssaQual);

                                    QualificationStatement qualification = new QualificationStatement((byte) 80,
                                            ssaQual.getFieldName(), (short) -14365, SIGNED_INT_MAX, this, false);
                                    ssaData.add(qualification);
                                } else {
                                    ssaData.add(ssaQual);

                                    QualificationStatement qualification = new QualificationStatement((byte) 78,
                                            ssaQual.getFieldName(), (short) -14365, SIGNED_INT_MAX, this, false);
                                    ssaData.add(qualification);
                                }
                            } else if (length == 8) {
                                LongConverter longConverter = new LongConverter();

                                long longValue = ((Long) longConverter.readObject(ssaQual.getValue(), 0, 8,
                                        Long.class, null)).longValue();

                                if (longValue < 0L) {
                                    ssaData.add(ssaQual);

                                    QualificationStatement qualification = new QualificationStatement((byte) 80,
                                            ssaQual.getFieldName(), (short) -14365, SIGNED_LONG_MAX, this, false);
                                    ssaData.add(qualification);
                                } else {
                                    ssaData.add(ssaQual);

                                    QualificationStatement qualification = new QualificationStatement((byte) 78,
                                            ssaQual.getFieldName(), (short) -14365, SIGNED_LONG_MAX, this, false);
                                    ssaData.add(qualification);
                                }
                            }
                        } else if (typeConverter instanceof PackedDecimalConverter) {
                            // Packed LT, positive bound: every negative, then positives whose
                            // leading bytes are below the bound's or equal with a smaller last
                            // digit.
                            if (((PackedDecimalConverter) typeConverter).isSigned() && this.isGBOEnabled) {

                                byte[] rawBytes = ssaQual.getValue();

                                // Checking to see if we have multiple bytes or
                                // not
                                boolean cHasMultipleBytes = rawBytes.length > 1;

                                byte cLastDigit = (byte) ((rawBytes[rawBytes.length - 1] & 0xF0) >> 4 & 0xF);
                                byte cSignNibble = (byte) (rawBytes[rawBytes.length - 1] & 0xF);

                                if (cHasMultipleBytes) {

                                    int leadDigitsLen = rawBytes.length - 1;
                                    int lastByteOffset = leadDigitsLen;

                                    QualificationStatement lastDigitQual;
                                    QualificationStatement leadingDigitsQual;
                                    int lastDigitCounter;

                                    byte[] cLeadingDigits = new byte[rawBytes.length - 1];
                                    System.arraycopy(rawBytes, 0, cLeadingDigits, 0, rawBytes.length - 1);

                                    if (cSignNibble == 0x0C) {
                                        lastDigitCounter = 0;

                                        lastDigitQual = new QualificationStatement(ssaQual.getBooleanOp(),
                                                ssaQual.getFieldName(), lastByteOffset, 1, (short) -14888,
                                                new byte[] { PACKED_NEGATIVE[lastDigitCounter] }, this);
                                        ssaData.add(lastDigitQual);

                                        for (lastDigitCounter = 1; lastDigitCounter <= 9; lastDigitCounter++) {
                                            lastDigitQual = new QualificationStatement((byte) 78,
                                                    ssaQual.getFieldName(), lastByteOffset, 1, (short) -14888,
                                                    new byte[] { PACKED_NEGATIVE[lastDigitCounter] }, this);
                                            ssaData.add(lastDigitQual);
                                        }

                                        // For 123, positive digits 0 to 2 accept leading bytes at
                                        // most 12.
                                        for (lastDigitCounter = 0; lastDigitCounter < cLastDigit; lastDigitCounter++) {

                                            lastDigitQual = new QualificationStatement((byte) 78,
                                                    ssaQual.getFieldName(), lastByteOffset, 1, (short) -14888,
                                                    new byte[] { PACKED_POSITIVE[lastDigitCounter] }, this);
                                            leadingDigitsQual = new QualificationStatement((byte) 80,
                                                    ssaQual.getFieldName(), 0, leadDigitsLen, (short) -11323,
                                                    cLeadingDigits, this);
                                            ssaData.add(lastDigitQual);
                                            ssaData.add(leadingDigitsQual);
                                        }

                                        // Digits from the bound's up need strictly smaller leading
                                        // bytes.
                                        for (; lastDigitCounter <= 9; lastDigitCounter++) {

                                            lastDigitQual = new QualificationStatement((byte) 78,
                                                    ssaQual.getFieldName(), lastByteOffset, 1, (short) -14888,
                                                    new byte[] { PACKED_POSITIVE[lastDigitCounter] }, this);
                                            leadingDigitsQual = new QualificationStatement((byte) 80,
                                                    ssaQual.getFieldName(), 0, leadDigitsLen, (short) -11293,
                                                    cLeadingDigits, this);
                                            ssaData.add(lastDigitQual);
                                            ssaData.add(leadingDigitsQual);
                                        }

                                    } else {
                                        // Negative bound: magnitudes above the bound's are wanted;
                                        // for -123, digits 4 to 9 accept leading bytes at least 12
                                        // and 0 to 3 need them above 12.
                                        lastDigitCounter = 9;

                                        lastDigitQual = new QualificationStatement(ssaQual.getBooleanOp(),
                                                ssaQual.getFieldName(), lastByteOffset, 1, (short) -14888,
                                                new byte[] { PACKED_NEGATIVE[lastDigitCounter] }, this);
                                        ssaData.add(lastDigitQual);

                                        // When the bound ends in 9, the digit-9 group itself needs
                                        // greater leading bytes, since -129 is not below -129.
                                        if (cLastDigit < 9) {
                                            leadingDigitsQual = new QualificationStatement((byte) 80,
                                                    ssaQual.getFieldName(), 0, leadDigitsLen, (short) -14395,
                                                    cLeadingDigits, this);
                                        } else {
                                            leadingDigitsQual = new QualificationStatement((byte) 80,
                                                    ssaQual.getFieldName(), 0, leadDigitsLen, (short) -14365,
                                                    cLeadingDigits, this);
                                        }
                                        ssaData.add(leadingDigitsQual);

                                        // Digits above the bound's digit accept equal leading
                                        // bytes.
                                        for (lastDigitCounter = 8; lastDigitCounter > cLastDigit; lastDigitCounter--) {

                                            lastDigitQual = new QualificationStatement((byte) 78,
                                                    ssaQual.getFieldName(), lastByteOffset, 1, (short) -14888,
                                                    new byte[] { PACKED_NEGATIVE[lastDigitCounter] }, this);
                                            leadingDigitsQual = new QualificationStatement((byte) 80,
                                                    ssaQual.getFieldName(), 0, leadDigitsLen, (short) -14395,
                                                    cLeadingDigits, this);
                                            ssaData.add(lastDigitQual);
                                            ssaData.add(leadingDigitsQual);
                                        }

                                        // The bound's digit and lower need strictly greater
                                        // leading bytes.
                                        for (; lastDigitCounter >= 0; lastDigitCounter--) {

                                            lastDigitQual = new QualificationStatement((byte) 78,
                                                    ssaQual.getFieldName(), lastByteOffset, 1, (short) -14888,
                                                    new byte[] { PACKED_NEGATIVE[lastDigitCounter] }, this);
                                            leadingDigitsQual = new QualificationStatement((byte) 80,
                                                    ssaQual.getFieldName(), 0, leadDigitsLen, (short) -14365,
                                                    cLeadingDigits, this);
                                            ssaData.add(lastDigitQual);
                                            ssaData.add(leadingDigitsQual);
                                        }
                                    }
                                } else if (cSignNibble == 0x0C) {

                                    // One-byte positive bound: negative digits 1 to 9, then
                                    // positive digits below the bound; LT 3C gives -1 to -9, 2, 1,
                                    // 0.
                                    int lastDigitCounter = 1;

                                    QualificationStatement lastDigitQual = new QualificationStatement(
                                            ssaQual.getBooleanOp(), ssaQual.getFieldName(), 0, 1, (short) -14888,
                                            new byte[] { PACKED_NEGATIVE[lastDigitCounter] }, this);
                                    ssaData.add(lastDigitQual);

                                    for (lastDigitCounter = 2; lastDigitCounter <= 9; lastDigitCounter++) {
                                        lastDigitQual = new QualificationStatement((byte) 78, ssaQual.getFieldName(),
                                                0, 1, (short) -14888,
                                                new byte[] { PACKED_NEGATIVE[lastDigitCounter] }, this);
                                        ssaData.add(lastDigitQual);
                                    }

                                    for (lastDigitCounter = cLastDigit - 1; lastDigitCounter >= 0; lastDigitCounter--) {

                                        lastDigitQual = new QualificationStatement((byte) 78, ssaQual.getFieldName(),
                                                0, 1, (short) -14888,
                                                new byte[] { PACKED_POSITIVE[lastDigitCounter] }, this);
                                        ssaData.add(lastDigitQual);
                                    }
                                } else if (cSignNibble == 0x0D && cLastDigit < 9) {

                                    // One-byte negative bound below 9: the more negative digits,
                                    // so LT -3 gives -4 to -9; LT -9 and signs other than C or D
                                    // fall to the 0xFF test.
                                    int lastDigitCounter = cLastDigit + 1;

                                    QualificationStatement lastDigitQual = new QualificationStatement(
                                            ssaQual.getBooleanOp(), ssaQual.getFieldName(), 0, 1, (short) -14888,
                                            new byte[] { PACKED_NEGATIVE[lastDigitCounter] }, this);
                                    ssaData.add(lastDigitQual);
                                    lastDigitCounter++;

                                    for (; lastDigitCounter <= 9; lastDigitCounter++) {
                                        lastDigitQual = new QualificationStatement((byte) 78, ssaQual.getFieldName(),
                                                0, 1, (short) -14888,
                                                new byte[] { PACKED_NEGATIVE[lastDigitCounter] }, this);
                                        ssaData.add(lastDigitQual);
                                    }
                                } else {
                                    // No value can match
                                    QualificationStatement errorQual = new QualificationStatement(
                                            ssaQual.getFieldName(), 0, 1, (short) -14888, new byte[] { -1 }, this);
                                    ssaData.add(errorQual);
                                }
                            } else {
                                if (((PackedDecimalConverter) typeConverter).isSigned()) {
                                }

                                ssaData.add(ssaQual);
                            }
                        } else if (typeConverter instanceof ZonedDecimalConverter) {
                            // Zoned LT follows LE with strict tests at the bound.
                            if (((ZonedDecimalConverter) typeConverter).isSigned() && this.isGBOEnabled) {

                                byte[] rawBytes = ssaQual.getValue();

                                // Checking to see if we have multiple bytes or
                                // not
                                boolean cHasMultipleBytes = rawBytes.length > 1;

                                // Get the last digit in the field
                                byte cLastDigit = (byte) (rawBytes[rawBytes.length - 1] & 0x0F);
                                byte cSignZone = (byte) (rawBytes[rawBytes.length - 1] & 0xF0);
                                String fieldName = ssaQual.getFieldName();

                                if (cHasMultipleBytes) {

                                    int leadDigitsLen = rawBytes.length - 1;
                                    int lastByteOffset = leadDigitsLen;

                                    QualificationStatement lastDigitQual;
                                    QualificationStatement leadingDigitsQual;

                                    byte[] cLeadingDigits = new byte[rawBytes.length - 1];
                                    System.arraycopy(rawBytes, 0, cLeadingDigits, 0, rawBytes.length - 1);

                                    // Positive bound: any negative byte (at or above 0xCC), OR
                                    // last below the bound's byte with leading bytes at most
                                    // equal, OR from the bound's byte to below 0xCC with leading
                                    // bytes strictly below.
                                    if (cSignZone == -64) {
                                        lastDigitQual = new QualificationStatement(ssaQual.getBooleanOp(), fieldName,
                                                lastByteOffset, 1, (short) -14395, new byte[] { -0x34 }, this);
                                        ssaData.add(lastDigitQual);

                                        lastDigitQual = new QualificationStatement((byte) 78, fieldName,
                                                lastByteOffset, 1, (short) -11293,
                                                new byte[] { ZONED_POSITIVE[cLastDigit] }, this);
                                        ssaData.add(lastDigitQual);

                                        leadingDigitsQual = new QualificationStatement((byte) 80, fieldName,
                                                0, leadDigitsLen, (short) -11323, cLeadingDigits, this);
                                        ssaData.add(leadingDigitsQual);

                                        lastDigitQual = new QualificationStatement((byte) 78, fieldName,
                                                lastByteOffset, 1, (short) -14395,
                                                new byte[] { ZONED_POSITIVE[cLastDigit] }, this);
                                        ssaData.add(lastDigitQual);

                                        lastDigitQual = new QualificationStatement((byte) 80, fieldName,
                                                lastByteOffset, 1, (short) -11293, new byte[] { -0x34 }, this);
                                        ssaData.add(lastDigitQual);

                                        leadingDigitsQual = new QualificationStatement((byte) 80, fieldName, 0,
                                                leadDigitsLen, (short) -11293, cLeadingDigits, this);
                                        ssaData.add(leadingDigitsQual);
                                    }
                                    // Otherwise the number is negative
                                    else {
                                        // Negative bound: negative bytes up to the bound's with
                                        // leading bytes above, OR higher negative digits with
                                        // leading bytes at least equal.
                                        lastDigitQual = new QualificationStatement(ssaQual.getBooleanOp(), fieldName,
                                                lastByteOffset, 1, (short) -14365, new byte[] { -0x34 }, this);
                                        ssaData.add(lastDigitQual);

                                        lastDigitQual = new QualificationStatement((byte) 80, fieldName,
                                                lastByteOffset, 1, (short) -11323,
                                                new byte[] { ZONED_NEGATIVE[cLastDigit] }, this);
                                        ssaData.add(lastDigitQual);

                                        leadingDigitsQual = new QualificationStatement((byte) 80, fieldName,
                                                0, leadDigitsLen, (short) -14365, cLeadingDigits, this);
                                        ssaData.add(leadingDigitsQual);

                                        lastDigitQual = new QualificationStatement((byte) 78, fieldName,
                                                lastByteOffset, 1, (short) -14365,
                                                new byte[] { ZONED_NEGATIVE[cLastDigit] }, this);
                                        ssaData.add(lastDigitQual);

                                        leadingDigitsQual = new QualificationStatement((byte) 80, fieldName,
                                                0, leadDigitsLen, (short) -14395, cLeadingDigits, this);
                                        ssaData.add(leadingDigitsQual);
                                    }

                                } else {
                                    // One byte, positive bound: last below the bound's byte OR
                                    // above 0xCC.
                                    if (cSignZone == -64) {
                                        QualificationStatement lastDigitQual = new QualificationStatement(
                                                ssaQual.getBooleanOp(), fieldName, 0, 1, (short) -11293,
                                                new byte[] { ZONED_POSITIVE[cLastDigit] }, this);
                                        ssaData.add(lastDigitQual);

                                        lastDigitQual = new QualificationStatement((byte) 78, fieldName, 0,
                                                1, (short) -14365, new byte[] { -0x34 }, this);
                                        ssaData.add(lastDigitQual);
                                    } else {
                                        // One byte, negative bound: last above
                                        // ZONED_NEGATIVE[digit].
                                        QualificationStatement lastDigitQual = new QualificationStatement(
                                                ssaQual.getBooleanOp(), fieldName, 0, 1, (short) -14365,
                                                new byte[] { ZONED_NEGATIVE[cLastDigit] }, this);
                                        ssaData.add(lastDigitQual);
                                    }
                                }
                            } else {
                                if (((ZonedDecimalConverter) typeConverter).isSigned()) {
                                }

                                ssaData.add(ssaQual);
                            }
                        } else {
                            ssaData.add(ssaQual);
                        }
                    }
                    break;

                // EQ and NE reach here along with any other operator; only tests against null are
                // rewritten.
                default :
                    // EQ or NE compared with null: the field lies beyond the
                    // segment's current length or belongs to another map case
                    if ((relOp == -14888 || relOp == -10811) && ssaQual.isNullEquality) {
                        // llQual bounds the segment length and mapcaseQual the map case; either
                        // may stay null.
                        QualificationStatement llQual = null, mapcaseQual = null;

                        // get the field entry for this segment
                        FieldEntry fe = this.databaseSegment.getFieldEntry(ssaQual.getFieldName());

                        // Only variable-length segments can be too short to hold the field.
                        if (databaseSegment.isVariableLength()) {
                            short fieldOffset = (short) fe.getOffset();
                            // For a field at offset 10 of length 4 endOffset is 14; with a minimum
                            // length of 12 the field may lie beyond a stored segment, so a length
                            // test is built.
                            short endOffset = (short) (fieldOffset + fe.field.length);
                            short minLength = (short) databaseSegment.getMinLength();

                            // A field ending inside the minimum length is always present, so no
                            // length test is added.
                            if (endOffset >= minLength) {
                                // The LL field is qualified by name only when its type is Short.
                                FieldEntry LLField = databaseSegment.getLLField();

                                // Only a short LL field can be searched directly
                                if (LLField.field.getType() != Short.class) {
                                    LLField = null;
                                }

                                // IS NULL becomes segment length below endOffset (LL LT 14 in the
                                // example); IS NOT NULL becomes length at least endOffset.
                                if (relOp == -14888) {
                                    if (LLField != null) {
                                        llQual = new QualificationStatement(LLField.field.name,
                                                (short) -11293, Short.valueOf(endOffset), this);
                                    } else {
                                        // Without a usable LL field the length test is built from
                                        // the offset through the constructor that takes no field
                                        // name.
                                        llQual = new QualificationStatement(ssaQual.getBooleanOp(), (short) -11293,
                                                endOffset,

                                                true);
                                    }
                                } else if (relOp == -10811) {
                                    if (LLField != null) {
                                        llQual = new QualificationStatement(LLField.field.name,
                                                (short) -14395, Short.valueOf(endOffset), this);
                                    } else {
                                        llQual = new QualificationStatement(ssaQual.getBooleanOp(), (short) -14395,
                                                endOffset,

                                                true);
                                    }
                                }

                                // A named LL statement takes the incoming connector so it links to
                                // the previous statement.
                                if (LLField != null) {
                                    llQual.booleanOp = ssaQual.booleanOp;
                                }

                                // Searching on the LL field needs the 'O'
                                // command code (EBCDIC)
                                try {
                                    // (byte) -42 is 0xD6, command code O; adding it here is what
                                    // processSSA later splices into the bytes already written.
                                    // With GBO support off, addCommandCode refuses it and the
                                    // refusal is rethrown under its own message key.
                                    this.addCommandCode((byte) -42);
                                } catch (InvalidCommandCodeException icce) {
                                    throw new InvalidCommandCodeException(DLIErrorMessages.getIMSBundle().getString(
                                            "INVALID_COMMAND_CODE_O_LL_UNSEARCHABLE",
                                            new Object[] { icce.getMessage() }));
                                }

                                ssaData.add(llQual);
                            }
                        }

                        // search each mapping in the hashtable for the field
                        String mapName = null;
                        // Set only when the field belongs to a case of some map on this segment.
                        FieldEntry controlField = null;
                        Object controlValue = null;

                        // Finds the map that lists the field and the case that contains it; if
                        // several match, the last one in Hashtable enumeration order wins.
                        if (this.databaseSegment.controlFieldToMapReference != null) {
                            Enumeration<String> keys = this.databaseSegment.controlFieldToMapReference.keys();

                            while (keys.hasMoreElements()) {
                                String key = keys.nextElement();
                                DBMapImpl dbMap = this.databaseSegment.controlFieldToMapReference.get(key);

                                // The map's field table is searched by the field name exactly as
                                // given in the statement.
                                if (dbMap.getMapFields()
                                        .containsKey(ssaQual.getFieldName())) {
                                    mapName = key;
                                    controlField = dbMap.getControlField();

                                    Enumeration<String> caseNames = dbMap.getCaseNameToCaseReference().keys();
                                    while (caseNames.hasMoreElements()) {
                                        String caseName = caseNames.nextElement();

                                        @SuppressWarnings("unchecked")
                                        Hashtable<String, FieldEntry> caseFields = (Hashtable) dbMap
                                                .getCaseNameToCaseReference().get(caseName);

                                        if (caseFields.containsKey(ssaQual.getFieldName())) {
                                            // The case ID comes from the map's case-name-to-ID
                                            // table.
                                            controlValue = dbMap.getCaseNameToCaseIDReference().get(caseName);
                                        }
                                    }
                                }
                            }
                        }

                        // The field is in a map case, so qualify on the
                        // control field's case ID as well
                        if (controlField != null) {

                            // IS NULL also holds when the segment is in another case, so the
                            // control field gets NE caseID; IS NOT NULL requires EQ caseID.
                            if (relOp == -14888) {
                                mapcaseQual = new QualificationStatement(controlField.field.getName(),
                                        (short) -10811, controlValue, this);
                            } else if (relOp == -10811) {
                                mapcaseQual = new QualificationStatement(controlField.field.getName(),
                                        (short) -14888, controlValue, this);
                            }

                            // With a length test present, IS NULL joins it by OR (too short, or
                            // another case) and IS NOT NULL by AND (long enough, and this case);
                            // alone, the case test takes the incoming connector.
                            if (llQual != null) {
                                if (relOp == -14888) {
                                    mapcaseQual.booleanOp = 78;
                                } else if (relOp == -10811) {
                                    mapcaseQual.booleanOp = 80;
                                }
                            } else {
                                mapcaseQual.booleanOp = ssaQual.booleanOp;
                            }

                            ssaData.add(mapcaseQual);
                        }
                    } else {
                        // Every other operator, and EQ or NE against a real value, is returned
                        // unchanged.
                        ssaData.add(ssaQual);
                    }

                    break;
            }

            // Convert the new qualifications into an array
            QualificationStatement[] result = new QualificationStatement[ssaData.size()];
            ssaData.toArray(result);

            if (logger.isLoggable(Level.FINEST)) {
                logger.exiting(this.getClass().getName(), "buildQualificationStatement(QualificationStatement)");
            }

            return result;
        }
    }

  /**
   * Pads with padChar up to totalChars: PART with 8 and a blank gives PART and four blanks, a
   * longer string comes back unchanged, and a null string throws.
   */
  private String stringPad(String stringToPad, int totalChars, char padChar)
    {
      StringBuffer sb = new StringBuffer(stringToPad);

      // The loop runs totalChars minus the length times, so not at all when the string is already
      // long enough.
      for(int i = 1; i <= (totalChars - stringToPad.length()); i++)
      {
        sb.append(padChar);
      }

      return new String(sb);
    }

  /**
   * Sets command code C with the key; the array is kept by reference, so changes the caller makes
   * to it show up in the next build. processSSA refuses to build C together with qualifications.
   */
  @Override
  public void addConcatenatedKey(byte[] concatenatedKey)
  {
    if (logger.isLoggable(Level.FINEST))
    {
      logger.entering(getClass().getName(), "addConcatenatedKey(byte[])", bytesToHexString(concatenatedKey));
      logger.finer("hc: " + Integer.toHexString(hashCode()) + " tid: " + Thread.currentThread().getId());
    }
    haveCommandCodeC = true;
    this.concatenatedKey = concatenatedKey;
    if (logger.isLoggable(Level.FINEST))
      logger.exiting(getClass().getName(), "addConcatenatedKey(byte[])");

  }
  
  // returns the hex string representation of a byte, always as two
  // characters.  For example, 0x1 will be represented as "01".
  private String byteToHexString(byte input)
  {
    // The shift keeps the sign but the mask keeps four bits, so (byte) 0xC4 gives C then 4, that
    // is C4.
    char[] hexChars = {'0','1','2','3','4','5','6','7',
                       '8','9','A','B','C','D','E','F'};

    StringBuffer sb = new StringBuffer();

    sb.append(hexChars[(input >> 4) & 0xf]);
    sb.append(hexChars[input & 0xf]);

    return sb.toString();
  }
  
  // returns the hex string representation of a byte array, two characters
  // per byte.  For example, 0x1 will be represented as "01".
  private String bytesToHexString(byte[] input)
  {
    char[] hexChars = {'0','1','2','3','4','5','6','7',
                       '8','9','A','B','C','D','E','F'};

    // Null stays null for the trace output; otherwise two characters per byte, so 0x0C, 0xF1 gives
    // 0CF1.
    if (input == null) return null;

    StringBuffer sb = new StringBuffer();

    for (int i=0;i<input.length;i++)
    {
      sb.append(hexChars[(input[i] >> 4) & 0xf]);
      sb.append(hexChars[input[i] & 0xf]);
    }

    return sb.toString();
  }

  /**
   * Hex of the value's toString characters, one byte each: only the low eight bits of each char
   * show, so 12 gives 3132, and null gives null.
   */
  private String objectToHexString(Object value)
  {
          if (value == null) return null;
		  char[] input = value.toString().toCharArray();
		  char[] hexChars = {'0','1','2','3','4','5','6','7',
                       '8','9','A','B','C','D','E','F'};

		  StringBuffer sb = new StringBuffer();

		  for (int i=0;i<input.length;i++)
		  {
			  sb.append(hexChars[(input[i] >> 4) & 0xf]);
			  sb.append(hexChars[input[i] & 0xf]);
		  }

		  return sb.toString();
  }

  // This method returns the string denoting the boolean
  // operator of the qualification
  private String getStringRepresentation (byte op)
  {
    // Maps the EBCDIC bytes used for connectors, command codes and lock classes to their letters
    // for trace output; anything else is shown in decimal and hex, so 0x41 gives 65/41.
    switch (op)
    {
    case 0x50: // 0x50 is the ebcdic value for '&'
      return "&";

    case (byte)0xC3: // 0xC3 is the EBCDIC value for "C"
      return "C";

    case 0x4e: // 0x4e is the EBCDIC value for '+'
      return "+";

    case 0x7b:
      return "#";

    case (byte)0xc1:
      return "A";

    case (byte)0xc2:
      return "B";

    case (byte)0xc4:
      return "D";

    case (byte)0xc5:
      return "E";

    case (byte)0xc6:
      return "F";

    case (byte)0xc7:
      return "G";

    case (byte)0xc8:
      return "H";

    case (byte)0xc9:
      return "I";

    case (byte)0xd1:
      return "J";

    case (byte)0xd3:
      return "L";

    case (byte)0xd5:
      return "N";

    case (byte)0xd6:
      return "O";

    case (byte)0xd7:
      return "P";

    case (byte)0xe4:
      return "U";

    case (byte)0xe5:
      return "V";

    default:
      return "Unknown, the value in decimal and hex are "+(short)op+"/"+byteToHexString(op);
    }
  }

  // This method returns the string depicting the relational
  // operators of the qualification (two EBCDIC characters)
  private String getRelationalOpString (short op)
  {
    // Names the two-character operator shorts for trace output.
    switch (op)
    {
    case (short)0xC7C5:
      return "GE";

    case (short)0xD5C5:
      return "NE";

    case (short)0xD3C5:
      return "LE";

    case (short)0xD3E3:
      return "LT";

    case (short)0xC7E3:
      return "GT";

    case (short)0xC5D8:
     return "EQ";

    default:
      // An unknown negative short prints as its signed value and the hex of the sign-extended int,
      // so 0xE3E3 gives -7197/ffffe3e3.
      return "Unknown, the value in decimal and hex are "+op+"/"+Integer.toHexString(op);
    }
  }

  // Returns the string representation of the object, after
  // creating the SSA string
  @Override
  public String toString()
    {
      // Builds the text form: padded name, '*' and command-code letters, Q and the lock class
      // letter, C( and the key decoded from Cp1047, then the qualification text. It runs
      // processSSA, so it can add command code O to this SSA just as a byte build does.
      String result = null;
      try
      {
        StringBuffer ssa = new StringBuffer();
        boolean commandCodes = false;

        String segmentName = stringPad(segmentIMSName,8,' ');
        ssa.append(segmentName);

        // All command codes follow a single '*'.
        if (!this.commandCodes.isEmpty())
        {
          commandCodes = true;
          ssa.append("*");
          Enumeration<Byte> enumer = this.commandCodes.elements();
          Byte cc = null;
          while (enumer.hasMoreElements())
          {
            cc = enumer.nextElement();
            // Every code addCommandCode accepts has a letter here; other bytes placed in the live
            // vector are skipped.
            switch (cc) {
            case (byte)0xC1: ssa.append("A");
                             break;
            case (byte)0xC4: ssa.append("D");
                             break;
            case (byte)0xC6: ssa.append("F");
                             break;
            case (byte)0xC7: ssa.append("G");
                             break;
            case (byte)0xD3: ssa.append("L");
                             break;
            case (byte)0xD5: ssa.append("N");
                             break;
            case (byte)0xD6: ssa.append("O");
                             break;
            case (byte)0xD7: ssa.append("P");
                             break;
            case (byte)0xE4: ssa.append("U");
                             break;
            case (byte)0xE5: ssa.append("V");
                             break;
            default:         // just ignore it
            }

          }

        }

        // The lock class adds '*' only when no command code did, then Q and its letter.
        if (lockClass != 0)
        {
          if (commandCodes == false)
              ssa.append("*");
          ssa.append("Q");
          switch (lockClass)
          {
          case (byte)0xC1: ssa.append("A");
                           break;
          case (byte)0xC2: ssa.append("B");
                           break;
          case (byte)0xC3: ssa.append("C");
                           break;
          case (byte)0xC4: ssa.append("D");
                           break;
          case (byte)0xC5: ssa.append("E");
                           break;
          case (byte)0xC6: ssa.append("F");
                           break;
          case (byte)0xC7: ssa.append("G");
                           break;
          case (byte)0xC8: ssa.append("H");
                           break;
          case (byte)0xC9: ssa.append("I");
                           break;
          case (byte)0xD1: ssa.append("J");
                           break;
          default: break;
          }
        }

        if (haveCommandCodeC)
        {
          if (commandCodes == false)
            ssa.append("*");
          ssa.append("C");
          ssa.append("(");
          // The key's bytes are decoded as Cp1047 text.
          ssa.append(new String(concatenatedKey, "Cp1047"));
        }
        processSSA(ssa);

        result = ssa.toString();
        return result;
      }

      catch (Exception e)
      {
        // Failures become RuntimeException, as toString cannot declare checked exceptions.
        Object[] inserts = {segmentAliasName,e.toString()};
        RuntimeException re = new RuntimeException(DLIErrorMessages.getIMSBundle().getString("SSA_CONVERSION_ERROR",inserts),e);
        throw re;
      }
    }

  // Adds the initial qualification to the empty qualification statement

  public void addInitialQualification(DatabaseField field,Vector<SubfieldEntry> subfields)
                                      throws FieldNotFoundException
  {
    // Subfield form of the initial qualification; unlike the other overloads it does not check
    // that the list is empty.
    QualificationStatement qualification = new QualificationStatement(field,subfields, this);
    qualificationStatements.addElement(qualification);
  }

  public void appendQualification(byte booleanOp, DatabaseField field, Vector<SubfieldEntry> subfields)
                                  throws FieldNotFoundException
  {
    // Appends without checking that an initial qualification exists.
    QualificationStatement qualification = new QualificationStatement(booleanOp,field,subfields, this);
    qualificationStatements.addElement(qualification);
  }

  /**
   * Writes the same layout as buildSSAInBytes into the caller's buffer starting at position 0. No
   * byte-length check is made; a buffer too small raises BufferOverflowException, which the catch
   * wraps in SSAConversionException.
   */
  public void prepareSSAInByteBuffer(ByteBuffer ssaBuffer) throws SSAConversionException{
		if (logger.isLoggable(Level.FINEST)){
			logger.entering(getClass().getName(), "prepareSSAInByteBuffer(ByteBuffer)");
			logger.finer("hc: " + Integer.toHexString(hashCode()) + " tid: " + Thread.currentThread().getId());
		}

		try{
			boolean commandCodes = false;
			
			String segmentName = stringPad(segmentIMSName,8,' ');
			// position(0) discards any mark above 0; the O splice in addQualificationsToSSABuffer
			// calls reset when O is newly added, so the buffer then needs a mark at 0.
			ssaBuffer.position(0);
			
			ssaBuffer.put(segmentName.getBytes("Cp1047"));
			if (!this.commandCodes.isEmpty()){
				commandCodes = true;
				ssaBuffer.put((byte)'\\');
				Enumeration<Byte> enumer = this.commandCodes.elements();
				Byte cc = null;
				while(enumer.hasMoreElements()) {
					cc = enumer.nextElement();
					ssaBuffer.put(cc);
				}				
			}

			// Lock class bytes D8 and the class follow, with 0x5C first only when no command code
			// wrote it.
			if(lockClass != 0) {
				if(!commandCodes)
					ssaBuffer.put((byte)'\\');
				ssaBuffer.put((byte)0xD8); // EBCDIC 'Q'
				ssaBuffer.put(lockClass);
			}

			if(haveCommandCodeC)
			{
				if(!commandCodes)
					ssaBuffer.put((byte)'\\');
				ssaBuffer.put((byte)0xC3); // EBCDIC 'C'
				ssaBuffer.put((byte)0x4D); // EBCDIC '('
				ssaBuffer.put(concatenatedKey);
				ssaBuffer.put((byte)0x5D); // EBCDIC ')'
			}
			
			// Appends the qualification list or the blank and may splice in O; returns the
			// expanded statement count.
			int numQuals = addQualificationsToSSABuffer(ssaBuffer);
			// Only the statement count is checked here, not the byte length.
			if (numQuals > MAX_QUALS_ALLOWED) {
				Object[] inserts = {Integer.valueOf(MAX_QUALS_ALLOWED),Integer.valueOf(numQuals)};
				RuntimeException e = new RuntimeException(DLIErrorMessages.getIMSBundle().getString("SSA_QUALS_ALLOWED_EXCEEDED",inserts));
				if (logger.isLoggable(Level.FINER))
					logger.throwing(getClass().getName(), "prepareSSAInByteBuffer(ByteBuffer)", e);
				throw e;
			}
			
			// reset the updated flag of each PreparedValueImpl
			numQuals = qualificationStatements.size();
			// As in buildSSAInBytes, update flags are cleared only after the buffer was filled
			// without error.
			for (int i=0; i < numQuals; i++) {
				Object value = ((QualificationStatement)qualificationStatements.get(i)).value;
				if (value instanceof PreparedValueImpl)
					((PreparedValueImpl)value).isPVUpdated = false;
			}
		}
		catch (Exception e)
		{
			Object[] inserts = {segmentAliasName,e.toString()};
			SSAConversionException se = new SSAConversionException(DLIErrorMessages.getIMSBundle().getString("SSA_CONVERSION_ERROR",inserts),e);
			throw se;
		}

		if (logger.isLoggable(Level.FINEST))
			logger.exiting(getClass().getName(), "prepareSSAInByteBuffer(ByteBuffer)");
	}

	/**
	 * ByteBuffer counterpart of processSSA: same scan, expansion, grouping and O splice, writing
	 * through put at the buffer's position.
	 */
	private int addQualificationsToSSABuffer(ByteBuffer ssaBuffer) throws Exception {
		// Recorded before expansion, which may add O.
		boolean CC_O_Existed_Previously = commandCodes.contains((byte)0xD6);  // check if CC O has existed previously
		int numQuals = 0;
		// this check needs to be done before executing special operations below
		if (!qualificationStatements.isEmpty())
		{
			// C with qualifications is refused, as in processSSA.
			if(haveCommandCodeC)
			{
				RuntimeException e = new RuntimeException(DLIErrorMessages.getIMSBundle().getString("COMMAND_CODE_C_WITH_QUALS"));
				if (logger.isLoggable(Level.FINER)){
					logger.throwing(getClass().getName(), "toString()", e);
				}
				throw e;
			}
			ssaBuffer.put((byte)0x4D); // EBCDIC '('
			boolean specialProcessingRequired = false;
			boolean hasRangedRelOp = false;
			boolean isNullOrIsNotNull = false;
			QualificationStatement qualStatement = null;
			for(int i=0;i<qualificationStatements.size();i++)
			{
				qualStatement = (QualificationStatement)qualificationStatements.get(i);
				short relOp = qualStatement.relationalOp;
				// EBCDIC "EQ" and "NE"
				if ((relOp == (short)0xC5D8) || (relOp == (short)0xD5C5)){
					if (qualStatement.isNullEquality)
						isNullOrIsNotNull = true;
				}
				else
					hasRangedRelOp = true;
				// Same rule as processSSA: expansion for any ranged operator with signed compare
				// on, or for any null test.
				specialProcessingRequired = (isSignedCompareEnabled && hasRangedRelOp) || isNullOrIsNotNull;
			}

			// Works on clones for the same reason as processSSA: handleWhereClause rewrites
			// operators in place.
			if (specialProcessingRequired) {
				QualificationStatement[] whereClause = new QualificationStatement[this.qualificationStatements.size()];
				for(int index = 0; index < qualificationStatements.size(); index++) {
					QualificationStatement item = (QualificationStatement)qualificationStatements.get(index);
					whereClause[index] = (QualificationStatement)item.clone();
				}

				Vector<QualificationStatement[]> finishedWhereClause = handleWhereClause(whereClause);
				for(int iterationCount = 0; iterationCount < finishedWhereClause.size(); iterationCount++) {
					QualificationStatement[] ssaQuals = finishedWhereClause.get(iterationCount);
					numQuals += ssaQuals.length;
					if (ssaQuals.length > 0) {
						// Boolean Operators in following segments should force an OR (+) to the next
						// segment on the first Qualification statement
						if(iterationCount == 0)
							ssaQuals[0].booleanOp = 0x00;
						else
							ssaQuals[0].booleanOp = 0x4E;
					}
					// Each statement writes itself into the buffer at the current position.
					for(QualificationStatement eachSSAQual: ssaQuals)
						eachSSAQual.addQualificationStatementToSSABuffer(ssaBuffer);
				}
			}
			else {
				// Unexpanded statements are written exactly as added.
				numQuals += qualificationStatements.size();
				for(QualificationStatement ssaQual:qualificationStatements)
					ssaQual.addQualificationStatementToSSABuffer(ssaBuffer); 
			}
			ssaBuffer.put((byte)0x5D); // EBCDIC ')'
		}
		else if(haveCommandCodeC == false)
			ssaBuffer.put((byte)0x40); // EBCDIC ' '
		
		// process command code O
		if ((CC_O_Existed_Previously == false) &&
						(commandCodes.contains((byte)0xD6)))
		{
			// The O splice: with O the only code, PART and four blanks followed by 4D... becomes
			// the eight name bytes, 5C, D6, then 4D and the rest.
			boolean isOnlyCommandCode = (commandCodes.size()==1);
			// Position equals the count of bytes written only when the mark is at 0.
			int bufferPos = ssaBuffer.position();
			byte[] tmp = new byte[bufferPos];
			ssaBuffer.reset();
			
			// Reads back every byte from the mark up to the old position.
			ssaBuffer.get(tmp,0,bufferPos);
			ssaBuffer.reset();
			
			// Rewrites from the mark: the eight name bytes first.
			ssaBuffer.put(tmp,0,8);
			if (isOnlyCommandCode)
				ssaBuffer.put((byte)'\\');
			ssaBuffer.put((byte)0xD6); // EBCDIC 'O'
			// Then the rest, so the position ends one or two bytes further than before the splice.
			ssaBuffer.put(tmp,8,tmp.length-8);
		}
		
		return numQuals;
	}
	/**
	 * Copies the segment, the command-code and qualification vectors, the retrieval table and the
	 * key array, so additions and removals on the copy leave this SSA alone. The vectors and table
	 * are shallow copies, so the QualificationStatement and FieldEntry objects in them are shared.
	 */
	@Override
	public Object clone()
	{
		try {
			// super.clone copies every field, flags and lock class included; the lines below
			// replace the shared containers with copies.
			SSAImpl ssaImpl = (SSAImpl)super.clone();
			// The copy gets its own segment object from DatabaseSegment.clone.
			if (databaseSegment != null)
				ssaImpl.databaseSegment = (DatabaseSegment)databaseSegment.clone();
			if (commandCodes != null)
				ssaImpl.commandCodes = (Vector<Byte>)commandCodes.clone();
			if (qualificationStatements != null)
				ssaImpl.qualificationStatements = (Vector<QualificationStatement>)qualificationStatements.clone();
			if (retrieveFields != null)
				ssaImpl.retrieveFields = (Hashtable<String,FieldEntry>)retrieveFields.clone();
			if (concatenatedKey != null)
				ssaImpl.concatenatedKey = (byte [])concatenatedKey.clone();
			return ssaImpl;
		} catch (CloneNotSupportedException e) {
			// The class implements Cloneable, so super.clone does not throw; should it do so, the
			// exception is turned into InternalError with the cause attached.
			InternalError ie = new InternalError(e.toString());
			ie.initCause(e);
			throw ie;
		}
	}
}
