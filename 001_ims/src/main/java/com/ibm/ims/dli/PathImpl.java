package com.ibm.ims.dli;

import com.ibm.ims.dbd.ValueDatatypeType;
import com.ibm.ims.dli.types.ConversionException;
import com.ibm.ims.dli.types.UShortConverter;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.TreeMap;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

public class PathImpl implements Path, Cloneable {
	public static final int RETRIEVE_PATH = 10;
	public static final int UPDATE_PATH = 20;
	public static final int INSERT_PATH = 30;
	private int pathType = 0; // Indicates which type of path this is
	private DLIWarning dliWarning = null;
	byte[] ioarea;
	int recordLength = 0;
	boolean calculateOffsets = true;
	private boolean isVariableLength = false;
	private boolean setPathBytesCalled = false;
	AIB aib;

	// A TreeMap keyed by hierarchic depth keeps the segments in hierarchic order
	private TreeMap<Integer, SegmentEntry> segments = new TreeMap<Integer, SegmentEntry>();
	private Hashtable<String, FieldEntry> recordFields = new Hashtable<String, FieldEntry>();
	private Hashtable<String, FieldEntry> modifiedCaseFields = new Hashtable<String, FieldEntry>();
	private TreeMap<Integer, Integer> modifiedFields; // Contains ioarea offsets and length of columns modified by the user
	private TreeMap<Integer, Integer> retrieveFields; // Contains ioarea offsets and length of columns the user wants
														// retrieved
	private Hashtable<String, DefaultInfo> defaultFields; // Used for INSERT ops to contain keys that must be filled in
	private Hashtable<String, FieldEntryAndRecordOffset> insertedFields; // Used for INSERT ops to contain fields that
																						// have been filled in
	private boolean lastColumnNull;
	private Hashtable<String, Vector<String>> fields;

	private PathWriter pathWriter; // Used to format the toString() info

	private static final Logger logger = Logger.getLogger("com.ibm.ims.db.opendb.dli");

	private SSAListImpl ssaList;

	private class DefaultInfo {
		SegmentEntry segmentEntry;
		FieldEntry fieldEntry;
		int keyType = -1;

		DefaultInfo(SegmentEntry segmentEntry, FieldEntry fieldEntry, int keyType) {
			this.segmentEntry = segmentEntry;
			this.fieldEntry = fieldEntry;
			this.keyType = keyType;
		}
	}

	private class FieldEntryAndSegName {
		FieldEntry fieldEntry;
		String segName;
	}

	private class FieldEntryAndRecordOffset {
		FieldEntry fieldEntry;
		int recordOffset;

		FieldEntryAndRecordOffset(FieldEntry fe, int offset) {
			this.fieldEntry = fe;
			this.recordOffset = offset;
		}
	}

	/*
	 * Package-private constructor.
	 */
	PathImpl(SSAListImpl ssaList, int type) {
		this.ssaList = ssaList;
		this.pathType = type;
		// Only insert paths track required keys and inserted fields. For other types these maps
		// stay null, and code that checks them treats null as nothing to do.
		if (pathType == INSERT_PATH) {
			defaultFields = new Hashtable<String, DefaultInfo>();
			insertedFields = new Hashtable<String, FieldEntryAndRecordOffset>();
		}
	}

	/**
	 * The no-argument path is a retrieve path without an SSA list.
	 */
	public PathImpl() {
		this.pathType = RETRIEVE_PATH;
	}

	public PathImpl(int type) {
		this.pathType = type;
		if (this.pathType == INSERT_PATH) {
			defaultFields = new Hashtable<String, DefaultInfo>();
			insertedFields = new Hashtable<String, FieldEntryAndRecordOffset>();
		}
	}

	@Override
	public String getName() {
		// The name joins segment names with dots in hierarchic order. An empty path yields an
		// empty string.
		StringBuffer name = new StringBuffer();
		String nameString = null;

		Iterator<SegmentEntry> iter = segments.values().iterator();
		SegmentEntry segEntry = null;

		int count = 0;
		while (iter.hasNext()) {
			count++;
			segEntry = iter.next();
			if (count > 1) {
				name.append(".").append(segEntry.segment.getName());
			} else {
				name.append(segEntry.segment.getName());
			}
		}
		nameString = name.toString();

		return nameString;
	}

	/**
	 * Returns the ioarea associated with this Path.
	 *
	 * @return The ioarea associate with this Path.
	 */
	public byte[] getIOArea() {
		return ioarea;
	}

	public boolean isVariableLength() {
		return this.isVariableLength;
	}

	public TreeMap<Integer, SegmentEntry> getSegmentTree() {
		return segments;
	}

	public Hashtable<String, FieldEntry> getFieldsInPath() {
		return recordFields;
	}

	/**
	 * Gets a field with the specific name of the segment from the current Path object.
	 *
	 * @param segmentName
	 *        - Name of the segment which contains the requested field.
	 * @param fieldName
	 *        - Name of the field to retrieve.
	 * @return The value of the specified field as a String.
	 * @throws SegmentNotFoundException
	 *         if the segment cannot be found.
	 * @throws FieldNotFoundException
	 *         if the field cannot be found.
	 * @throws FieldConversionException
	 *         if an error occurs during the data conversion.
	 */
	@Override
	public String getString(String segmentName, String fieldName)
			throws SegmentNotFoundException, FieldNotFoundException, FieldConversionException {
		String value = null;

		segmentName = segmentName.toUpperCase();
		fieldName = fieldName.toUpperCase();

		try {
			SegmentEntry segmentEntry = getSegmentEntry(segmentName);

			// A field can be in the segment's definition but absent from recordFields when only
			// sensitive fields were added. handleFieldNotFound tells these two cases apart.
			FieldEntry fieldEntry = recordFields.get(segmentName + "." + fieldName);
			if (fieldEntry == null) {
				handleFieldNotFound(segmentEntry, fieldName);
			}
			// The result is cast to String, so a field whose converter returns another type fails
			// here and is wrapped as a conversion error.
			value = (String) getValue(fieldName, segmentEntry, fieldEntry, String.class);
		} catch (Exception e) {
			// Catch everything and wrap in a FieldConversionException
			Object[] inserts = new Object[] { fieldName, segmentName, e.toString() };
			FieldConversionException fce = new FieldConversionException(
					DLIErrorMessages.getIMSBundle().getString("FIELD_CONVERSION", inserts), e);
			if (PathImpl.logger.isLoggable(Level.FINER)) {
				PathImpl.logger.throwing(this.getClass().getName(), "getString(String, String)", fce);
			}
			throw fce;
		}

		return value;
	}

	/**
	 * Gets a field with the specific name from the current Path object.
	 * If the field is present in more than one segment in the Path, the call fails
	 * with an exception.
	 *
	 * @return the value of the specified field as a String.
	 * @throws FieldNotFoundException
	 *         if the field cannot be found in the path.
	 * @throws FieldAmbiguityException
	 *         if the field is contained in multiple segments
	 *         contained by the path.
	 * @throws FieldConversionException
	 *         if an error occurs during the data conversion.
	 */
	@Override
	public String getString(String fieldName)
			throws FieldNotFoundException, FieldAmbiguityException, FieldConversionException {
		String value = null;

		FieldEntry fieldEntry = null;
		String segmentName = null;

		fieldName = fieldName.toUpperCase();

		try {
			FieldEntryAndSegName feas = this.getFieldEntryAndSegName(fieldName);
			fieldEntry = feas.fieldEntry;
			segmentName = feas.segName;

			SegmentEntry segmentEntry = getSegmentEntry(segmentName);

			value = (String) getValue(fieldName, segmentEntry, fieldEntry, String.class);
		} catch (Exception e) {
			// Catch everything and wrap in a FieldConversionException
			FieldConversionException fce;

			// segmentName stays null when the field lookup itself failed, so the message then
			// omits the segment.
			if (segmentName != null) {
				Object[] inserts = new Object[] { fieldName, segmentName, e.toString() };
				fce = new FieldConversionException(
						DLIErrorMessages.getIMSBundle().getString("FIELD_CONVERSION", inserts), e);
			} else {
				Object[] inserts = new Object[] { fieldName, e.toString() };
				fce = new FieldConversionException(
						DLIErrorMessages.getIMSBundle().getString("FIELD_CONVERSION_NO_SEGMENT", inserts), e);
			}

			if (PathImpl.logger.isLoggable(Level.FINER)) {
				PathImpl.logger.throwing(this.getClass().getName(), "getString(String)", fce);
			}
			throw fce;
		}

		return value;
	}

	/**
	 * Sets a field for the specified segment name of the current Path object.
	 *
	 * @param segmentName
	 *        - Name of the segment which contains the field to be set.
	 * @param fieldName
	 *        - Name of the field to be set.
	 * @param value
	 *        - value to be set in the field as a String.
	 * @throws DLIException
	 *         if the segment or field cannot be found or the value cannot be set.
	 */
	@Override
	public void setString(String segmentName, String fieldName, String value) throws DLIException {

		segmentName = segmentName.toUpperCase();
		fieldName = fieldName.toUpperCase();

		// Keys are built from upper-cased names. Lowercase definitions never match.
		FieldEntry fieldEntry = recordFields.get(segmentName + "." + fieldName);
		if (fieldEntry == null) {
			handleFieldOrSegmentNotFound(fieldEntry, segmentName, fieldName);
		}
		setValue(segmentName, fieldEntry, fieldName, value);
	}

	/**
	 * Sets a field with the specific name in the segment of the current Path object.
	 * If the field is present in more than one segment in the Path, a
	 * FieldAmbiguityException is thrown.
	 *
	 * @param fieldName
	 *        - Name of the field to be set.
	 * @param value
	 *        - value to be set in the field as a String.
	 * @throws DLIException
	 *         if the field cannot be found, is ambiguous, or the value cannot be set.
	 */
	@Override
	public void setString(String fieldName, String value)
			throws DLIException {

		FieldEntry fieldEntry = null;
		String segmentName = null;

		fieldName = fieldName.toUpperCase();

		FieldEntryAndSegName feas = this.getFieldEntryAndSegName(fieldName);
		fieldEntry = feas.fieldEntry;
		segmentName = feas.segName;

		setValue(segmentName, fieldEntry, fieldName, value);
	}

	/**
	 * Common write path for every setter. It converts value into the ioarea at the field's record
	 * offset, records the offset and length in modifiedFields, tracks inserted and default key
	 * fields for inserts, and records fields of segments with maps in modifiedCaseFields. Any
	 * failure is rethrown as FieldConversionException.
	 */
	private void setValue(String segmentName, FieldEntry fieldEntry, String fieldName, Object value)
			throws DLIException {
		// Logging reads fieldEntry before the null check below, so callers must pass an existing
		// entry.
		if (PathImpl.logger.isLoggable(Level.FINEST)) {
			Object[] parms = new Object[5];
			parms[0] = "segmentName: " + segmentName;
			parms[1] = "fieldName: " + fieldName;
			parms[2] = "field offset: " + fieldEntry.getOffset();
			parms[3] = "field length: " + fieldEntry.getBaseField().getLength();
			parms[4] = "value: " + value;
			PathImpl.logger.entering(this.getClass().getName(),
					"setValue(String, FieldEntry, String, Object)", parms);
		}

		BaseField baseField = fieldEntry.getBaseField();
		// Secondary index fields can only be read. Writing one is refused before any state
		// changes.
		if (baseField instanceof SecondaryIndexDatabaseField) {
			Object[] inserts = new Object[] { fieldName, segmentName };
			DLIException e = new DLIException(
					DLIErrorMessages.getIMSBundle().getString("INVALID_RETRIEVE_FIELD", inserts));
			throw e;
		}

		try {
			SegmentEntry segmentEntry = getSegmentEntry(segmentName);

			if (pathType == UPDATE_PATH && ssaList != null) {
				// An UPDATE path needs a D command code for this segment
				ssaList.addCommandCodeD(segmentName);
			}

			// Offsets are recomputed after segments are added, because each segment's recordOffset
			// comes from the lengths of the segments above it.
			if (calculateOffsets) {
				calculateSegmentOffsets();

				if (ioarea != null) {
				}
			}
			// Allocated lazily at the full record length. When setIOArea or setPathBytes supplied
			// a buffer, that buffer is written into instead and its length is not checked here.
			if (ioarea == null) {
				ioarea = new byte[this.recordLength];
			}
			if (modifiedFields == null) {
				modifiedFields = new TreeMap<Integer, Integer>();
			}

			int recOffset = segmentEntry.recordOffset;

			int totalOffset = recOffset + fieldEntry.getOffset();
			int length = baseField.getLength();
			// Setting a field whose key type is UNIQUE_KEY clears its default requirement. Every field
			// set on an insert also counts toward key coverage in subfieldsFilledIn.
			if (pathType == INSERT_PATH) {
				// Remove the key field from the list of default keys (in case it was there)
				if (((DatabaseField) fieldEntry.getBaseField()).getKeyType() == DatabaseField.UNIQUE_KEY) {
					defaultFields.remove(segmentName + "." + fieldName);
				}
				insertedFields.put(segmentName + "." + fieldName,
						new FieldEntryAndRecordOffset(fieldEntry, recOffset));
			}
			// Two fields starting at the same offset share one entry. The longer length is kept: a
			// set of length 8 then one of length 4 at the same offset leaves 8.
			Integer oldLength = modifiedFields.put(totalOffset, length);

			if (oldLength != null) {
				if (oldLength.intValue() > length) {
					// If the field already existed in the map, the value in the map may be
					// longer than the current length. If so, we need to replace the map
					// entry with the longer length.
					modifiedFields.put(totalOffset, oldLength);
				}
			}

			// The map loop only sets a flag that is not read afterwards. Every field of a segment
			// with maps is added to modifiedCaseFields, whether or not a map names it.
			if (segmentEntry.segment.hasMaps()) {
				boolean fieldInMap = false;
				Iterator<DBMapImpl> maps = segmentEntry.segment.controlFieldToMapReference.values().iterator();
				while (maps.hasNext() && !fieldInMap) {
					DBMapImpl map = maps.next();
					if (map.mapFields.containsKey(fieldName)) {
						fieldInMap = true;
					}
				}
				if (modifiedCaseFields == null) {
					modifiedCaseFields = new Hashtable<String, FieldEntry>();
				}
				modifiedCaseFields.put(segmentName + "." + fieldName, fieldEntry);
			}
			// now set the field
			Vector<String> warningMessages = new Vector<String>();
			// The value is written before any of the bookkeeping above can be undone. When
			// writeObject throws, modifiedFields and insertedFields still list the field.
			baseField.writeObject(ioarea, totalOffset, value, warningMessages);

			// Conversion warnings do not fail the write. They are chained onto the path's warning
			// list, one per message.
			if (warningMessages.size() > 0) {
				for (int i = 0; i < warningMessages.size(); i++) {
					Object[] inserts = new Object[] { fieldName, segmentName, warningMessages.elementAt(i) };
					String warning = DLIErrorMessages.getIMSBundle()
							.getString("DLI_CONVERSION_WARNING_WRITE", inserts);
					addWarning(warning);
				}
			}
		} catch (Exception e) {
			// Catch everything and wrap in a FieldConversionException
			FieldConversionException fce;

			if (segmentName != null) {
				Object[] inserts = new Object[] { fieldName, segmentName, e.toString() };
				fce = new FieldConversionException(
						DLIErrorMessages.getIMSBundle().getString("FIELD_CONVERSION", inserts), e);
			} else {
				Object[] inserts = new Object[] { fieldName, e.toString() };
				fce = new FieldConversionException(
						DLIErrorMessages.getIMSBundle().getString("FIELD_CONVERSION_NO_SEGMENT", inserts),
						e);
			}

			if (PathImpl.logger.isLoggable(Level.FINER)) {
				PathImpl.logger.throwing(this.getClass().getName(),
						"setValue(String segmentName, FieldEntry fieldEntry, String fieldName, Object value)",
						fce);
			}
			throw fce;
		}

		if (PathImpl.logger.isLoggable(Level.FINEST)) {
			PathImpl.logger.exiting(this.getClass().getName(), "setValue(String, FieldEntry, String, Object)");
		}
	}

	/**
	 * Method addWarning. Adds a warning message to the Path's list of warnings.
	 * 
	 * @param message
	 *        The string contained in the warning to be added.
	 */
	public void addWarning(String message) {
		// Warnings are chained from the first DLIWarning through setNextWarning. Where a later
		// warning ends up in the chain depends on that method.
		if (this.dliWarning == null) {
			this.dliWarning = new DLIWarning(message);
		} else {
			this.dliWarning.setNextWarning(new DLIWarning(message));
		}
	}

	/**
	 * Method clearWarnings.
	 * Clears all warnings reported for this instance of PathImpl.
	 */
	@Override
	public void clearWarnings() {
		this.dliWarning = null;
	}

	/**
	 * Method getWarnings.
	 * 
	 * @return DLIWarning The first warning reported for this object, or null if there is none.
	 */
	@Override
	public DLIWarning getWarnings() {
		return this.dliWarning;
	}

	/**
	 * Retrieves the boolean value of a specific field with the given segment name from
	 * the current Path object.
	 * 
	 * @param segmentName
	 *        - Name of the segment which contains the field to
	 *        retrieve.
	 * @param fieldName
	 *        - Name of the field to retrieve.
	 * @return The value of the specified field as a boolean value.
	 * @throws SegmentNotFoundException
	 *         if the segment cannot be found.
	 * @throws FieldNotFoundException
	 *         if the field cannot be found.
	 * @throws FieldConversionException
	 *         if an error occurs during the data conversion.
	 */
	@Override
	public boolean getBoolean(String segmentName, String fieldName)
			throws SegmentNotFoundException, FieldNotFoundException, FieldConversionException {
		boolean value = false;

		segmentName = segmentName.toUpperCase();
		fieldName = fieldName.toUpperCase();

		try {
			SegmentEntry segmentEntry = getSegmentEntry(segmentName);

			FieldEntry fieldEntry = null;
			fieldEntry = recordFields.get(segmentName + "." + fieldName);
			if (fieldEntry == null) {
				handleFieldNotFound(segmentEntry, fieldName);
			}

			// A null read, whether past the LL or from an inactive map case, becomes false. Use
			// wasNull to tell it apart.
			Boolean result = (Boolean) getValue(fieldName, segmentEntry, fieldEntry, Boolean.class);

			if (result == null) {
				value = false;
			} else {
				value = result.booleanValue();
			}
		} catch (Exception e) {
			// Catch everything and wrap in a FieldConversionException
			Object[] inserts = new Object[] { fieldName, segmentName, e.toString() };
			FieldConversionException fce = new FieldConversionException(
					DLIErrorMessages.getIMSBundle().getString("FIELD_CONVERSION", inserts), e);
			if (PathImpl.logger.isLoggable(Level.FINER)) {
				PathImpl.logger.throwing(this.getClass().getName(), "getBoolean(String, String)", fce);
			}
			throw fce;
		}

		return value;
	}

	/**
	 * Retrieves the boolean value of a specific field with the given name from the
	 * Segment in the current Path object.
	 * If the field is present in more than one segment in the Path, the call fails
	 * with an exception.
	 * 
	 * @param fieldName
	 *        - Name of the field to retrieve.
	 * @return The value of the specified field as a boolean value.
	 * @throws SegmentNotFoundException
	 *         if the segment cannot be found.
	 * @throws FieldNotFoundException
	 *         if the field cannot be found in the path.
	 * @throws FieldAmbiguityException
	 *         if the field is contained in multiple segments
	 *         contained by the path.
	 * @throws FieldConversionException
	 *         if an error occurs during the data conversion.
	 */
	@Override
	public boolean getBoolean(String fieldName)
			throws SegmentNotFoundException, FieldNotFoundException, FieldAmbiguityException,
			FieldConversionException {
		boolean value = false;

		FieldEntry fieldEntry = null;
		String segmentName = null;

		fieldName = fieldName.toUpperCase();

		try {
			FieldEntryAndSegName feas = this.getFieldEntryAndSegName(fieldName);
			fieldEntry = feas.fieldEntry;
			segmentName = feas.segName;

			SegmentEntry segmentEntry = getSegmentEntry(segmentName);

			Boolean result = (Boolean) getValue(fieldName, segmentEntry, fieldEntry, Boolean.class);

			if (result == null) {
				value = false;
			} else {
				value = result.booleanValue();
			}
		} catch (Exception e) {
			// Catch everything and wrap in a FieldConversionException
			FieldConversionException fce;

			if (segmentName != null) {
				Object[] inserts = new Object[] { fieldName, segmentName, e.toString() };
				fce = new FieldConversionException(
						DLIErrorMessages.getIMSBundle().getString("FIELD_CONVERSION", inserts), e);
			} else {
				Object[] inserts = new Object[] { fieldName, e.toString() };
				fce = new FieldConversionException(
						DLIErrorMessages.getIMSBundle().getString("FIELD_CONVERSION_NO_SEGMENT", inserts),
						e);
			}

			if (PathImpl.logger.isLoggable(Level.FINEST)) {
				PathImpl.logger.throwing(this.getClass().getName(), "getBoolean(String)", fce);
			}
			throw fce;
		}

		return value;
	}

	/**
	 * Sets a field with the specified name in the given segment name of the current
	 * Path object.
	 *
	 * @param segmentName
	 *        - Name of the segment which contains the field to
	 *        set.
	 * @param fieldName
	 *        - Name of the field to set.
	 * @param value
	 *        - value to set into the field as a boolean value.
	 * @throws DLIException
	 *         if the segment or field cannot be found or the value cannot be set.
	 */
	@Override
	public void setBoolean(String segmentName, String fieldName, boolean value) throws DLIException {

		segmentName = segmentName.toUpperCase();
		fieldName = fieldName.toUpperCase();

		FieldEntry fieldEntry = recordFields.get(segmentName + "." + fieldName);
		if (fieldEntry == null) {
			handleFieldOrSegmentNotFound(fieldEntry, segmentName, fieldName);
		}
		setValue(segmentName, fieldEntry, fieldName, value);
	}

	/**
	 * Sets a field with the specific name in the segment of the current Path object.
	 * If the field is present in more than one segment in the Path, a
	 * FieldAmbiguityException is thrown.
	 *
	 * @param fieldName
	 *        - The name of the field to set.
	 * @param value
	 *        - Value to set into the field as a boolean value.
	 * @throws DLIException
	 *         if the field cannot be found, is ambiguous, or the value cannot be set.
	 */
	@Override
	public void setBoolean(String fieldName, boolean value)
			throws DLIException {

		String segmentName = null;
		FieldEntry fieldEntry = null;

		fieldName = fieldName.toUpperCase();

		FieldEntryAndSegName feas = this.getFieldEntryAndSegName(fieldName);
		fieldEntry = feas.fieldEntry;
		segmentName = feas.segName;
		setValue(segmentName, fieldEntry, fieldName, value);
	}

	/**
	 * Retrieves the byte value of a specific field with the given segment name from the
	 * current Path object.
	 *
	 * @param segmentName
	 *        - Name of the segment which contains the field to retrieve.
	 * @param fieldName
	 *        - Name of the field to retrieve.
	 * @return The value of the specified field as a byte.
	 * @throws SegmentNotFoundException
	 *         if the segment cannot be found.
	 * @throws FieldNotFoundException
	 *         if the field cannot be found.
	 * @throws FieldConversionException
	 *         if an error occurs during the data conversion.
	 */
	@Override
	public byte getByte(String segmentName, String fieldName)
			throws SegmentNotFoundException, FieldNotFoundException, FieldConversionException {
		byte value = 0;

		segmentName = segmentName.toUpperCase();
		fieldName = fieldName.toUpperCase();

		try {
			SegmentEntry segmentEntry = getSegmentEntry(segmentName);

			FieldEntry fieldEntry = null;
			fieldEntry = recordFields.get(segmentName + "." + fieldName);
			if (fieldEntry == null) {
				handleFieldNotFound(segmentEntry, fieldName);
			}

			// As with the other primitive getters, a null field reads as 0. wasNull distinguishes
			// a real zero.
			Byte result = (Byte) getValue(fieldName, segmentEntry, fieldEntry, Byte.class);

			if (result == null) {
				value = 0;
			} else {
				value = result.byteValue();
			}
		} catch (Exception e) {
			// Catch everything and wrap in a FieldConversionException
			Object[] inserts = new Object[] { fieldName, segmentName, e.toString() };
			FieldConversionException fce = new FieldConversionException(
					DLIErrorMessages.getIMSBundle().getString("FIELD_CONVERSION", inserts), e);
			if (PathImpl.logger.isLoggable(Level.FINER)) {
				PathImpl.logger.throwing(this.getClass().getName(), "getByte(String, String)", fce);
			}
			throw fce;
		}

		return value;
	}

	/**
	 * Retrieves the byte value of a specified field with the given name in the
	 * current Path object.
	 * If the field is present in more than one segment in the Path, the call fails
	 * with an exception.
	 * 
	 * @param fieldName
	 *        - Name of the field to retrieve.
	 * @return The value of the specified field as a byte.
	 * @throws SegmentNotFoundException
	 *         if the segment cannot be found.
	 * @throws FieldNotFoundException
	 *         if the field cannot be found in the path.
	 * @throws FieldAmbiguityException
	 *         if the field is contained in multiple segments
	 *         contained by the path.
	 * @throws FieldConversionException
	 *         if an error occurs during the data conversion.
	 */
	@Override
	public byte getByte(String fieldName)
			throws SegmentNotFoundException, FieldNotFoundException, FieldAmbiguityException,
			FieldConversionException {
		byte value = 0;

		FieldEntry fieldEntry = null;
		String segmentName = null;

		fieldName = fieldName.toUpperCase();

		try {
			FieldEntryAndSegName feas = this.getFieldEntryAndSegName(fieldName);
			fieldEntry = feas.fieldEntry;
			segmentName = feas.segName;

			SegmentEntry segmentEntry = getSegmentEntry(segmentName);

			Byte result = (Byte) getValue(fieldName, segmentEntry, fieldEntry, Byte.class);

			if (result == null) {
				value = 0;
			} else {
				value = result.byteValue();
			}
		} catch (Exception e) {
			// Catch everything and wrap in a FieldConversionException
			FieldConversionException fce;

			if (segmentName != null) {
				Object[] inserts = new Object[] { fieldName, segmentName, e.toString() };
				fce = new FieldConversionException(
						DLIErrorMessages.getIMSBundle().getString("FIELD_CONVERSION", inserts), e);
			} else {
				Object[] inserts = new Object[] { fieldName, e.toString() };
				fce = new FieldConversionException(
						DLIErrorMessages.getIMSBundle().getString("FIELD_CONVERSION_NO_SEGMENT", inserts),
						e);
			}

			if (PathImpl.logger.isLoggable(Level.FINER)) {
				PathImpl.logger.throwing(this.getClass().getName(), "getByte(String)", fce);
			}
			throw fce;
		}

		return value;
	}

	/**
	 * Sets a field with the specified name in the given segment name of the
	 * current Path object.
	 *
	 * @param segmentName
	 *        - The name of the segment which contains the column to
	 *        set.
	 * @param fieldName
	 *        - Name of the field to set.
	 * @param value
	 *        - value to set into the field as a byte.
	 * @throws DLIException
	 *         if the segment or field cannot be found or the value cannot be set.
	 */
	@Override
	public void setByte(String segmentName, String fieldName, byte value) throws DLIException {

		segmentName = segmentName.toUpperCase();
		fieldName = fieldName.toUpperCase();

		FieldEntry fieldEntry = recordFields.get(segmentName + "." + fieldName);
		if (fieldEntry == null) {
			handleFieldOrSegmentNotFound(fieldEntry, segmentName, fieldName);
		}
		setValue(segmentName, fieldEntry, fieldName, value);
	}

	/**
	 * Sets a field with the specific name in the segment of the current Path object.
	 * If the field is present in more than one segment in the Path, a
	 * FieldAmbiguityException is thrown.
	 *
	 * @param fieldName
	 *        - The name of the field to set.
	 * @param value
	 *        - value to set into the field as a byte.
	 * @throws DLIException
	 *         if the field cannot be found, is ambiguous, or the value cannot be set.
	 */
	@Override
	public void setByte(String fieldName, byte value)
			throws DLIException {

		String segmentName = null;
		FieldEntry fieldEntry = null;

		fieldName = fieldName.toUpperCase();

		FieldEntryAndSegName feas = this.getFieldEntryAndSegName(fieldName);
		fieldEntry = feas.fieldEntry;
		segmentName = feas.segName;

		setValue(segmentName, fieldEntry, fieldName, value);
	}

	/**
	 * Retrieves the int value of a specific field with the given name in the given segment
	 * name of the current Path object.
	 *
	 * @param segmentName
	 *        - Name of the segment which contains the column to retrieve.
	 * @param fieldName
	 *        - Name of the field to retrieve.
	 * @return The value of the specified field as an int.
	 * @throws SegmentNotFoundException
	 *         if the segment cannot be found.
	 * @throws FieldNotFoundException
	 *         if the field cannot be found.
	 * @throws FieldConversionException
	 *         if an error occurs during the data conversion.
	 */
	@Override
	public int getInt(String segmentName, String fieldName)
			throws SegmentNotFoundException, FieldNotFoundException, FieldConversionException {
		int value = 0;

		segmentName = segmentName.toUpperCase();
		fieldName = fieldName.toUpperCase();

		try {
			SegmentEntry segmentEntry = getSegmentEntry(segmentName);

			FieldEntry fieldEntry = recordFields.get(segmentName + "." + fieldName);
			if (fieldEntry == null) {
				handleFieldNotFound(segmentEntry, fieldName);
			}

			Integer result = (Integer) getValue(fieldName, segmentEntry, fieldEntry, Integer.class);

			if (result == null) {
				value = 0;
			} else {
				value = result.intValue();
			}
		} catch (Exception e) {
			// Catch everything and wrap in a FieldConversionException
			Object[] inserts = new Object[] { fieldName, segmentName, e.toString() };
			FieldConversionException fce = new FieldConversionException(
					DLIErrorMessages.getIMSBundle().getString("FIELD_CONVERSION", inserts), e);
			if (PathImpl.logger.isLoggable(Level.FINER)) {
				PathImpl.logger.throwing(this.getClass().getName(), "getInt(String, String)", fce);
			}
			throw fce;
		}

		return value;
	}

	/**
	 * Retrieves the int value of a specified field with the given name in the
	 * current Path object.
	 * If the field is present in more than one segment in the Path, the call fails
	 * with an exception.
	 * 
	 * @param fieldName
	 *        - Name of the field to retrieve.
	 * @return The value of the specified field as an int.
	 * @throws SegmentNotFoundException
	 *         if the segment cannot be found.
	 * @throws FieldNotFoundException
	 *         if the field cannot be found in the path.
	 * @throws FieldAmbiguityException
	 *         if the field is contained in multiple segments
	 *         contained by the path.
	 * @throws FieldConversionException
	 *         if an error occurs during the data conversion.
	 */
	@Override
	public int getInt(String fieldName)
			throws SegmentNotFoundException, FieldNotFoundException, FieldAmbiguityException,
			FieldConversionException {
		int value = 0;

		FieldEntry fieldEntry = null;
		String segmentName = null;

		fieldName = fieldName.toUpperCase();
		try {
			FieldEntryAndSegName feas = this.getFieldEntryAndSegName(fieldName);
			fieldEntry = feas.fieldEntry;
			segmentName = feas.segName;

			SegmentEntry segmentEntry = getSegmentEntry(segmentName);

			Integer result = (Integer) getValue(fieldName, segmentEntry, fieldEntry, Integer.class);

			if (result == null) {
				value = 0;
			} else {
				value = result.intValue();
			}
		} catch (Exception e) {
			// Catch everything and wrap in a FieldConversionException
			FieldConversionException fce;

			if (segmentName != null) {
				Object[] inserts = new Object[] { fieldName, segmentName, e.toString() };
				fce = new FieldConversionException(
						DLIErrorMessages.getIMSBundle().getString("FIELD_CONVERSION", inserts), e);
			} else {
				Object[] inserts = new Object[] { fieldName, e.toString() };
				fce = new FieldConversionException(
						DLIErrorMessages.getIMSBundle().getString("FIELD_CONVERSION_NO_SEGMENT", inserts),
						e);
			}

			if (PathImpl.logger.isLoggable(Level.FINER)) {
				PathImpl.logger.throwing(this.getClass().getName(), "getInt(String)", fce);
			}
			throw fce;
		}

		return value;
	}

	/**
	 * Sets a field with the specified name in the given segment name of the current
	 * PathImpl object.
	 *
	 * @param segmentName
	 *        - The name of the segment which contains the field to
	 *        set.
	 * @param fieldName
	 *        - The name of the field to set.
	 * @param value
	 *        - value to set into the field as an int.
	 * @throws DLIException
	 *         if the segment or field cannot be found or the value cannot be set.
	 */
	@Override
	public void setInt(String segmentName, String fieldName, int value)
			throws DLIException {

		segmentName = segmentName.toUpperCase();
		fieldName = fieldName.toUpperCase();

		FieldEntry fieldEntry = recordFields.get(segmentName + "." + fieldName);
		if (fieldEntry == null) {
			handleFieldOrSegmentNotFound(fieldEntry, segmentName, fieldName);
		}
		setValue(segmentName, fieldEntry, fieldName, value);
	}

	/**
	 * Sets a field with the specific name in the segment of the current Path object.
	 * If the field is present in more than one segment in the Path, a
	 * FieldAmbiguityException is thrown.
	 *
	 * @param fieldName
	 *        - Name of the field to set.
	 * @param value
	 *        - value to set into the field as an int.
	 * @throws DLIException
	 *         if the field cannot be found, is ambiguous, or the value cannot be set.
	 */
	@Override
	public void setInt(String fieldName, int value)
			throws DLIException {

		String segmentName = null;
		FieldEntry fieldEntry = null;

		fieldName = fieldName.toUpperCase();

		FieldEntryAndSegName feas = this.getFieldEntryAndSegName(fieldName);
		fieldEntry = feas.fieldEntry;
		segmentName = feas.segName;

		setValue(segmentName, fieldEntry, fieldName, value);
	}

	/**
	 * Retrieves the short value of a specific field with the given segment name from
	 * the Segment in the current Path object.
	 *
	 * @param segmentName
	 *        - Name of the segment which contains the field to retrieve.
	 * @param fieldName
	 *        - Name of the field to retrieve.
	 * @return The value of the specified field as a short.
	 * @throws SegmentNotFoundException
	 *         if the segment cannot be found.
	 * @throws FieldNotFoundException
	 *         if the field cannot be found.
	 * @throws FieldConversionException
	 *         if an error occurs during the data conversion.
	 */
	@Override
	public short getShort(String segmentName, String fieldName)
			throws SegmentNotFoundException, FieldNotFoundException, FieldConversionException {
		short value = 0;

		segmentName = segmentName.toUpperCase();
		fieldName = fieldName.toUpperCase();

		try {
			SegmentEntry segmentEntry = getSegmentEntry(segmentName);

			FieldEntry fieldEntry = recordFields.get(segmentName + "." + fieldName);
			if (fieldEntry == null) {
				handleFieldNotFound(segmentEntry, fieldName);
			}

			Short result = (Short) getValue(fieldName, segmentEntry, fieldEntry, Short.class);

			if (result == null) {
				value = 0;
			} else {
				value = result;
			}
		} catch (Exception e) {
			// Catch everything and wrap in a FieldConversionException
			Object[] inserts = new Object[] { fieldName, segmentName, e.toString() };
			FieldConversionException fce = new FieldConversionException(
					DLIErrorMessages.getIMSBundle().getString("FIELD_CONVERSION", inserts), e);
			if (PathImpl.logger.isLoggable(Level.FINER)) {
				PathImpl.logger.throwing(this.getClass().getName(), "getShort(String, String)", fce);
			}
			throw fce;
		}

		return value;
	}

	/**
	 * Retrieves the short value of a specified field with the given name in the
	 * current Path object.
	 * If the field is present in more than one segment in the Path, the call fails
	 * with an exception.
	 * 
	 * @param fieldName
	 *        - Name of the field to retrieve.
	 * @return The value of the specified field as a short.
	 * @throws SegmentNotFoundException
	 *         if the segment cannot be found.
	 * @throws FieldNotFoundException
	 *         if the field cannot be found in the path.
	 * @throws FieldAmbiguityException
	 *         if the field is contained in multiple segments
	 *         contained by the path.
	 * @throws FieldConversionException
	 *         if an error occurs during the data conversion.
	 */
	@Override
	public short getShort(String fieldName)
			throws SegmentNotFoundException, FieldNotFoundException, FieldAmbiguityException,
			FieldConversionException {
		short value = 0;

		FieldEntry fieldEntry = null;
		String segmentName = null;

		fieldName = fieldName.toUpperCase();
		try {
			FieldEntryAndSegName feas = this.getFieldEntryAndSegName(fieldName);
			fieldEntry = feas.fieldEntry;
			segmentName = feas.segName;

			SegmentEntry segmentEntry = getSegmentEntry(segmentName);

			Short result = (Short) getValue(fieldName, segmentEntry, fieldEntry, Short.class);

			if (result == null) {
				value = 0;
			} else {
				value = result.shortValue();
			}
		} catch (Exception e) {
			// Catch everything and wrap in a FieldConversionException
			FieldConversionException fce;

			if (segmentName != null) {
				Object[] inserts = new Object[] { fieldName, segmentName, e.toString() };
				fce = new FieldConversionException(
						DLIErrorMessages.getIMSBundle().getString("FIELD_CONVERSION", inserts), e);
			} else {
				Object[] inserts = new Object[] { fieldName, e.toString() };
				fce = new FieldConversionException(
						DLIErrorMessages.getIMSBundle().getString("FIELD_CONVERSION_NO_SEGMENT", inserts),
						e);
			}

			if (PathImpl.logger.isLoggable(Level.FINER)) {
				PathImpl.logger.throwing(this.getClass().getName(), "getShort(String)", fce);
			}
			throw fce;
		}

		return value;
	}

	/**
	 * Sets a field with the specified name in the given segment name of the current Path object.
	 *
	 * @param segmentName
	 *        - Name of the segment which contains the column to
	 *        set.
	 * @param fieldName
	 *        - Name of the field to set.
	 * @param value
	 *        - value to set into the field as a short.
	 * @throws DLIException
	 *         if the segment or field cannot be found or the value cannot be set.
	 */
	@Override
	public void setShort(String segmentName, String fieldName, short value)
			throws DLIException {

		segmentName = segmentName.toUpperCase();
		fieldName = fieldName.toUpperCase();

		FieldEntry fieldEntry = recordFields.get(segmentName + "." + fieldName);
		if (fieldEntry == null) {
			handleFieldOrSegmentNotFound(fieldEntry, segmentName, fieldName);
		}
		setValue(segmentName, fieldEntry, fieldName, value);
	}

	/**
	 * Sets a field with the specific name in the segment of the current Path object.
	 * If the field is present in more than one segment in the Path, a
	 * FieldAmbiguityException is thrown.
	 *
	 * @param fieldName
	 *        - The name of the field to set.
	 * @param value
	 *        - value to set into the field as a short.
	 * @throws DLIException
	 *         if the field cannot be found, is ambiguous, or the value cannot be set.
	 */
	@Override
	public void setShort(String fieldName, short value)
			throws DLIException {

		String segmentName = null;
		FieldEntry fieldEntry = null;

		fieldName = fieldName.toUpperCase();

		FieldEntryAndSegName feas = this.getFieldEntryAndSegName(fieldName);
		fieldEntry = feas.fieldEntry;
		segmentName = feas.segName;

		setValue(segmentName, fieldEntry, fieldName, value);
	}

	/**
	 * Retrieves the long value of a specific field with the given name in the given segment
	 * name of the current Path object.
	 *
	 * @param segmentName
	 *        - The name of the segment which contains the field to retrieve.
	 * @param fieldName
	 *        - The name of the column to retrieve.
	 * @return The value of the specified field as a long.
	 * @throws SegmentNotFoundException
	 *         if the segment cannot be found.
	 * @throws FieldNotFoundException
	 *         if the field cannot be found.
	 * @throws FieldConversionException
	 *         if an error occurs during the data conversion.
	 */
	@Override
	public long getLong(String segmentName, String fieldName)
			throws SegmentNotFoundException, FieldNotFoundException, FieldConversionException {
		long value = 0;

		segmentName = segmentName.toUpperCase();
		fieldName = fieldName.toUpperCase();

		try {
			SegmentEntry segmentEntry = getSegmentEntry(segmentName);

			FieldEntry fieldEntry = recordFields.get(segmentName + "." + fieldName);
			if (fieldEntry == null) {
				handleFieldNotFound(segmentEntry, fieldName);
			}

			Long result = (Long) getValue(fieldName, segmentEntry, fieldEntry, Long.class);

			if (result == null) {
				value = 0;
			} else {
				value = result.longValue();
			}
		} catch (Exception e) {
			// Catch everything and wrap in a FieldConversionException
			Object[] inserts = new Object[] { fieldName, segmentName, e.toString() };
			FieldConversionException fce = new FieldConversionException(
					DLIErrorMessages.getIMSBundle().getString("FIELD_CONVERSION", inserts), e);
			if (PathImpl.logger.isLoggable(Level.FINER)) {
				PathImpl.logger.throwing(this.getClass().getName(), "getLong(String, String)", fce);
			}
			throw fce;
		}

		return value;
	}

	/**
	 * Retrieves the long value of a specified field with the given name in the
	 * current Path object.
	 * If the field is present in more than one segment in the Path, the call fails
	 * with an exception.
	 * 
	 * @param fieldName
	 *        - The name of the field to retrieve.
	 * @return The value of the specified field as a long.
	 * @throws SegmentNotFoundException
	 *         if the segment cannot be found.
	 * @throws FieldNotFoundException
	 *         if the field cannot be found in the path.
	 * @throws FieldAmbiguityException
	 *         if the field is contained in multiple segments
	 *         contained by the path.
	 * @throws FieldConversionException
	 *         if an error occurs during the data conversion.
	 */
	@Override
	public long getLong(String fieldName)
			throws SegmentNotFoundException, FieldNotFoundException, FieldAmbiguityException,
			FieldConversionException {
		long value = 0;

		FieldEntry fieldEntry = null;
		String segmentName = null;

		fieldName = fieldName.toUpperCase();

		try {
			FieldEntryAndSegName feas = this.getFieldEntryAndSegName(fieldName);
			fieldEntry = feas.fieldEntry;
			segmentName = feas.segName;

			SegmentEntry segmentEntry = getSegmentEntry(segmentName);

			Long result = (Long) getValue(fieldName, segmentEntry, fieldEntry, Long.class);

			if (result == null) {
				value = 0;
			} else {
				value = result.longValue();
			}
		} catch (Exception e) {
			// Catch everything and wrap in a FieldConversionException
			FieldConversionException fce;

			if (segmentName != null) {
				Object[] inserts = new Object[] { fieldName, segmentName, e.toString() };
				fce = new FieldConversionException(
						DLIErrorMessages.getIMSBundle().getString("FIELD_CONVERSION", inserts), e);
			} else {
				Object[] inserts = new Object[] { fieldName, e.toString() };
				fce = new FieldConversionException(
						DLIErrorMessages.getIMSBundle().getString("FIELD_CONVERSION_NO_SEGMENT", inserts),
						e);
			}

			if (PathImpl.logger.isLoggable(Level.FINER)) {
				PathImpl.logger.throwing(this.getClass().getName(), "getLong(String)", fce);
			}
			throw fce;
		}

		return value;
	}

	/**
	 * Sets a field with the specified name in the given segment name of the current
	 * Path object.
	 *
	 * @param segmentName
	 *        - The name of the segment which contains the field to
	 *        set.
	 * @param fieldName
	 *        - The name of the field to set.
	 * @param value
	 *        - value to set into the field as a long.
	 * @throws DLIException
	 *         if the segment or field cannot be found or the value cannot be set.
	 */
	@Override
	public void setLong(String segmentName, String fieldName, long value)
			throws DLIException {

		segmentName = segmentName.toUpperCase();
		fieldName = fieldName.toUpperCase();

		FieldEntry fieldEntry = recordFields.get(segmentName + "." + fieldName);
		if (fieldEntry == null) {
			handleFieldOrSegmentNotFound(fieldEntry, segmentName, fieldName);
		}
		setValue(segmentName, fieldEntry, fieldName, value);
	}

	/**
	 * Sets a field with the specific name in the segment of the current Path object.
	 * If the field is present in more than one segment in the Path, a
	 * FieldAmbiguityException is thrown.
	 *
	 * @param fieldName
	 *        - The name of the field to set.
	 * @param value
	 *        - value to set into the field as a long.
	 * @throws SegmentNotFoundException
	 *         if the segment cannot be found.
	 * @throws FieldNotFoundException
	 *         if the field cannot be found in the path.
	 * @throws FieldAmbiguityException
	 *         if the field is contained in multiple segments
	 *         contained by the path.
	 * @throws FieldConversionException
	 *         if an error occurs during the data conversion.
	 * @throws DLIException
	 *         if the value cannot be set.
	 */
	@Override
	public void setLong(String fieldName, long value)
			throws SegmentNotFoundException, FieldNotFoundException,
			FieldAmbiguityException, FieldConversionException, DLIException {

		String segmentName = null;
		FieldEntry fieldEntry = null;

		fieldName = fieldName.toUpperCase();

		FieldEntryAndSegName feas = this.getFieldEntryAndSegName(fieldName);
		fieldEntry = feas.fieldEntry;
		segmentName = feas.segName;

		setValue(segmentName, fieldEntry, fieldName, value);
	}

	/**
	 * Retrieves the float value of a specific field with the given segment name of
	 * the current Path object.
	 *
	 * @param segmentName
	 *        - Name of the segment which contains the field to retrieve.
	 * @param fieldName
	 *        - Name of the field to retrieve.
	 * @return The value of the specified field as a float.
	 * @throws SegmentNotFoundException
	 *         if the segment cannot be found.
	 * @throws FieldNotFoundException
	 *         if the field cannot be found.
	 * @throws FieldConversionException
	 *         if an error occurs during the data conversion.
	 */
	@Override
	public float getFloat(String segmentName, String fieldName)
			throws SegmentNotFoundException, FieldNotFoundException, FieldConversionException {
		float value = 0;

		segmentName = segmentName.toUpperCase();
		fieldName = fieldName.toUpperCase();

		try {
			SegmentEntry segmentEntry = getSegmentEntry(segmentName);

			FieldEntry fieldEntry = recordFields.get(segmentName + "." + fieldName);
			if (fieldEntry == null) {
				handleFieldNotFound(segmentEntry, fieldName);
			}

			Float result = (Float) getValue(fieldName, segmentEntry, fieldEntry, Float.class);

			if (result == null) {
				value = 0;
			} else {
				value = result.floatValue();
			}
		} catch (Exception e) {
			// Catch everything and wrap in a FieldConversionException
			Object[] inserts = new Object[] { fieldName, segmentName, e.toString() };
			FieldConversionException fce = new FieldConversionException(
					DLIErrorMessages.getIMSBundle().getString("FIELD_CONVERSION", inserts), e);
			if (PathImpl.logger.isLoggable(Level.FINER)) {
				PathImpl.logger.throwing(this.getClass().getName(), "getFloat(String, String)", fce);
			}
			throw fce;
		}

		return value;
	}

	/**
	 * Retrieves the float value of a specified field with the given name in the
	 * current Path object.
	 * If the field is present in more than one segment in the Path, the call fails
	 * with an exception.
	 * 
	 * @param fieldName
	 *        - The name of the field to retrieve.
	 * @return The value of the specified field as a float.
	 * @throws SegmentNotFoundException
	 *         if the segment cannot be found.
	 * @throws FieldNotFoundException
	 *         if the field cannot be found in the path.
	 * @throws FieldAmbiguityException
	 *         if the field is contained in multiple segments
	 *         contained by the path.
	 * @throws FieldConversionException
	 *         if an error occurs during the data conversion.
	 */
	@Override
	public float getFloat(String fieldName)
			throws SegmentNotFoundException, FieldNotFoundException, FieldAmbiguityException,
			FieldConversionException {
		float value = 0;

		FieldEntry fieldEntry = null;
		String segmentName = null;

		fieldName = fieldName.toUpperCase();

		try {
			FieldEntryAndSegName feas = this.getFieldEntryAndSegName(fieldName);
			fieldEntry = feas.fieldEntry;
			segmentName = feas.segName;

			SegmentEntry segmentEntry = getSegmentEntry(segmentName);

			Float result = (Float) getValue(fieldName, segmentEntry, fieldEntry, Float.class);

			if (result == null) {
				value = 0;
			} else {
				value = result.floatValue();
			}
		} catch (Exception e) {
			// Catch everything and wrap in a FieldConversionException
			FieldConversionException fce;

			if (segmentName != null) {
				Object[] inserts = new Object[] { fieldName, segmentName, e.toString() };
				fce = new FieldConversionException(
						DLIErrorMessages.getIMSBundle().getString("FIELD_CONVERSION", inserts), e);
			} else {
				Object[] inserts = new Object[] { fieldName, e.toString() };
				fce = new FieldConversionException(
						DLIErrorMessages.getIMSBundle().getString("FIELD_CONVERSION_NO_SEGMENT", inserts),
						e);
			}

			if (PathImpl.logger.isLoggable(Level.FINER)) {
				PathImpl.logger.throwing(this.getClass().getName(), "getFloat(String)", fce);
			}
			throw fce;
		}

		return value;
	}

	/**
	 * Sets a field with the specified name in the given segment name of the current
	 * Path object.
	 *
	 * @param segmentName
	 *        - Name of the segment which contains the field to
	 *        set.
	 * @param fieldName
	 *        - Name of the field to set.
	 * @param value
	 *        - value to set into the field as a float.
	 * @throws DLIException
	 *         if the segment or field cannot be found or the value cannot be set.
	 */
	@Override
	public void setFloat(String segmentName, String fieldName, float value)
			throws DLIException {

		segmentName = segmentName.toUpperCase();
		fieldName = fieldName.toUpperCase();

		FieldEntry fieldEntry = recordFields.get(segmentName + "." + fieldName);
		if (fieldEntry == null) {
			handleFieldOrSegmentNotFound(fieldEntry, segmentName, fieldName);
		}
		setValue(segmentName, fieldEntry, fieldName, value);
	}

	/**
	 * Sets a field with the specific name in the segment of the current Path object.
	 * If the field is present in more than one segment in the Path, a
	 * FieldAmbiguityException is thrown.
	 *
	 * @param fieldName
	 *        - Name of the field to set.
	 * @param value
	 *        - value to set into the field as a float.
	 * @throws DLIException
	 *         if the field cannot be found, is ambiguous, or the value cannot be set.
	 */
	@Override
	public void setFloat(String fieldName, float value)
			throws DLIException {

		String segmentName = null;
		FieldEntry fieldEntry = null;

		fieldName = fieldName.toUpperCase();

		FieldEntryAndSegName feas = this.getFieldEntryAndSegName(fieldName);
		fieldEntry = feas.fieldEntry;
		segmentName = feas.segName;

		setValue(segmentName, fieldEntry, fieldName, value);
	}

	/**
	 * Retrieves the double value of a specific field with the given segment name from the
	 * current Path object.
	 *
	 * @param segmentName
	 *        - Name of the segment which contains the field to retrieve.
	 * @param fieldName
	 *        - Name of the field to retrieve.
	 * @return The value of the specified field as a double.
	 * @throws SegmentNotFoundException
	 *         if the segment cannot be found.
	 * @throws FieldNotFoundException
	 *         if the field cannot be found.
	 * @throws FieldConversionException
	 *         if an error occurs during the data conversion.
	 */
	@Override
	public double getDouble(String segmentName, String fieldName)
			throws SegmentNotFoundException, FieldNotFoundException, FieldConversionException {
		double value = 0;

		segmentName = segmentName.toUpperCase();
		fieldName = fieldName.toUpperCase();

		try {
			SegmentEntry segmentEntry = getSegmentEntry(segmentName);

			FieldEntry fieldEntry = recordFields.get(segmentName + "." + fieldName);
			if (fieldEntry == null) {
				handleFieldNotFound(segmentEntry, fieldName);
			}

			Double result = (Double) getValue(fieldName, segmentEntry, fieldEntry, Double.class);

			if (result == null) {
				value = 0;
			} else {
				value = result.doubleValue();
			}
		} catch (Exception e) {
			// Catch everything and wrap in a FieldConversionException
			Object[] inserts = new Object[] { fieldName, segmentName, e.toString() };
			FieldConversionException fce = new FieldConversionException(
					DLIErrorMessages.getIMSBundle().getString("FIELD_CONVERSION", inserts), e);
			if (PathImpl.logger.isLoggable(Level.FINER)) {
				PathImpl.logger.throwing(this.getClass().getName(), "getDouble(String, String)", fce);
			}
			throw fce;
		}

		return value;
	}

	/**
	 * Retrieves the double value of a specified field with the given name in the
	 * current Path object.
	 * If the field is present in more than one segment in the Path, the call fails
	 * with an exception.
	 * 
	 * @param fieldName
	 *        - Name of the field to retrieve.
	 * @return The value of the specified field as a double.
	 * @throws SegmentNotFoundException
	 *         if the segment cannot be found.
	 * @throws FieldNotFoundException
	 *         if the field cannot be found in the path.
	 * @throws FieldAmbiguityException
	 *         if the field is contained in multiple segments
	 *         contained by the path.
	 * @throws FieldConversionException
	 *         if an error occurs during the data conversion.
	 */
	@Override
	public double getDouble(String fieldName)
			throws SegmentNotFoundException, FieldNotFoundException, FieldAmbiguityException,
			FieldConversionException {
		double value = 0;

		FieldEntry fieldEntry = null;
		String segmentName = null;

		fieldName = fieldName.toUpperCase();

		try {
			FieldEntryAndSegName feas = this.getFieldEntryAndSegName(fieldName);
			fieldEntry = feas.fieldEntry;
			segmentName = feas.segName;

			SegmentEntry segmentEntry = getSegmentEntry(segmentName);

			Double result = (Double) getValue(fieldName, segmentEntry, fieldEntry, Double.class);

			if (result == null) {
				value = 0;
			} else {
				value = result.doubleValue();
			}
		} catch (Exception e) {
			// Catch everything and wrap in a FieldConversionException
			FieldConversionException fce;

			if (segmentName != null) {
				Object[] inserts = new Object[] { fieldName, segmentName, e.toString() };
				fce = new FieldConversionException(
						DLIErrorMessages.getIMSBundle().getString("FIELD_CONVERSION", inserts), e);
			} else {
				Object[] inserts = new Object[] { fieldName, e.toString() };
				fce = new FieldConversionException(
						DLIErrorMessages.getIMSBundle().getString("FIELD_CONVERSION_NO_SEGMENT", inserts),
						e);
			}

			if (PathImpl.logger.isLoggable(Level.FINER)) {
				PathImpl.logger.throwing(this.getClass().getName(), "getDouble(String)", fce);
			}
			throw fce;
		}

		return value;
	}

	/**
	 * Sets a field with the specified name in the given segment name of the current Path
	 * object.
	 *
	 * @param segmentName
	 *        - The name of the segment which contains the field to
	 *        set.
	 * @param fieldName
	 *        - The name of the field to set.
	 * @param value
	 *        - value to set the field as a double.
	 * @throws DLIException
	 *         if the segment or field cannot be found or the value cannot be set.
	 */
	@Override
	public void setDouble(String segmentName, String fieldName, double value)
			throws DLIException {

		segmentName = segmentName.toUpperCase();
		fieldName = fieldName.toUpperCase();

		FieldEntry fieldEntry = recordFields.get(segmentName + "." + fieldName);
		if (fieldEntry == null) {
			handleFieldOrSegmentNotFound(fieldEntry, segmentName, fieldName);
		}
		setValue(segmentName, fieldEntry, fieldName, value);
	}

	/**
	 * Sets a field with the specific name in the segment of the current Path object.
	 * If the field is present in more than one segment in the Path, a
	 * FieldAmbiguityException is thrown.
	 *
	 * @param fieldName
	 *        - Name of the field to set.
	 * @param value
	 *        - value to set into the field as a double.
	 * @throws DLIException
	 *         if the field cannot be found, is ambiguous, or the value cannot be set.
	 */
	@Override
	public void setDouble(String fieldName, double value)
			throws DLIException {

		String segmentName = null;
		FieldEntry fieldEntry = null;

		fieldName = fieldName.toUpperCase();

		FieldEntryAndSegName feas = this.getFieldEntryAndSegName(fieldName);
		fieldEntry = feas.fieldEntry;
		segmentName = feas.segName;

		setValue(segmentName, fieldEntry, fieldName, value);
	}

	/**
	 * Retrieves the byte[] value of a specific field with the given name from the
	 * current Path object.
	 *
	 * @param segmentName
	 *        - Name of the segment which contains the field to retrieve.
	 * @param fieldName
	 *        - Name of the field to retrieve.
	 * @return The value of the specified field as a byte[].
	 * @throws SegmentNotFoundException
	 *         if the segment cannot be found.
	 * @throws FieldNotFoundException
	 *         if the field cannot be found.
	 * @throws FieldConversionException
	 *         if an error occurs during the data conversion.
	 */
	@Override
	public byte[] getBytes(String segmentName, String fieldName)
			throws SegmentNotFoundException, FieldNotFoundException, FieldConversionException {
		byte[] value = null;

		segmentName = segmentName.toUpperCase();
		fieldName = fieldName.toUpperCase();

		try {
			SegmentEntry segmentEntry = getSegmentEntry(segmentName);

			FieldEntry fieldEntry = recordFields.get(segmentName + "." + fieldName);
			if (fieldEntry == null) {
				handleFieldNotFound(segmentEntry, fieldName);
			}

			value = (byte[]) getValue(fieldName, segmentEntry, fieldEntry, byte[].class);
		} catch (Exception e) {
			// Catch everything and wrap in a FieldConversionException
			Object[] inserts = new Object[] { fieldName, segmentName, e.toString() };
			FieldConversionException fce = new FieldConversionException(
					DLIErrorMessages.getIMSBundle().getString("FIELD_CONVERSION", inserts), e);
			if (PathImpl.logger.isLoggable(Level.FINER)) {
				PathImpl.logger.throwing(this.getClass().getName(), "getBytes(String, String)", fce);
			}
			throw fce;
		}

		return value;
	}

	/**
	 * Retrieves the byte[] value of a specified field with the given name in the
	 * current Path object.
	 * If the field is present in more than one segment in the Path, the call fails
	 * with an exception.
	 * 
	 * @param fieldName
	 *        - Name of the field to retrieve.
	 * @return The value of the specified field as a byte[].
	 * @throws SegmentNotFoundException
	 *         if the segment cannot be found.
	 * @throws FieldNotFoundException
	 *         if the field cannot be found in the path.
	 * @throws FieldAmbiguityException
	 *         if the field is contained in multiple segments
	 *         contained by the path.
	 * @throws FieldConversionException
	 *         if an error occurs during the data conversion.
	 */
	@Override
	public byte[] getBytes(String fieldName)
			throws SegmentNotFoundException, FieldNotFoundException, FieldAmbiguityException,
			FieldConversionException {
		byte[] value = null;

		FieldEntry fieldEntry = null;
		String segmentName = null;

		fieldName = fieldName.toUpperCase();

		try {
			FieldEntryAndSegName feas = this.getFieldEntryAndSegName(fieldName);
			fieldEntry = feas.fieldEntry;
			segmentName = feas.segName;

			SegmentEntry segmentEntry = getSegmentEntry(segmentName);

			value = (byte[]) getValue(fieldName, segmentEntry, fieldEntry, byte[].class);
		} catch (Exception e) {
			// Catch everything and wrap in a FieldConversionException
			FieldConversionException fce;

			if (segmentName != null) {
				Object[] inserts = new Object[] { fieldName, segmentName, e.toString() };
				fce = new FieldConversionException(
						DLIErrorMessages.getIMSBundle().getString("FIELD_CONVERSION", inserts), e);
			} else {
				Object[] inserts = new Object[] { fieldName, e.toString() };
				fce = new FieldConversionException(
						DLIErrorMessages.getIMSBundle().getString("FIELD_CONVERSION_NO_SEGMENT", inserts),
						e);
			}

			if (PathImpl.logger.isLoggable(Level.FINER)) {
				PathImpl.logger.throwing(this.getClass().getName(), "getBytes(String)", fce);
			}
			throw fce;
		}

		return value;
	}

	/**
	 * Sets a field with the specified name in the given segment name of the current Path
	 * object.
	 *
	 * @param segmentName
	 *        - The name of the segment which contains the field to
	 *        set.
	 * @param fieldName
	 *        - Name of the field to set.
	 * @param value
	 *        - value to set into the field as a byte[].
	 * @throws DLIException
	 *         if the segment or field cannot be found or the value cannot be set.
	 */
	@Override
	public void setBytes(String segmentName, String fieldName, byte[] value)
			throws DLIException {

		segmentName = segmentName.toUpperCase();
		fieldName = fieldName.toUpperCase();

		FieldEntry fieldEntry = recordFields.get(segmentName + "." + fieldName);
		if (fieldEntry == null) {
			handleFieldOrSegmentNotFound(fieldEntry, segmentName, fieldName);
		}

		setValue(segmentName, fieldEntry, fieldName, value);
	}

	/**
	 * Sets a field with the specific name in the segment of the current Path object.
	 * If the field is present in more than one segment in the Path, a
	 * FieldAmbiguityException is thrown.
	 *
	 * @param fieldName
	 *        - Name of the field to set.
	 * @param value
	 *        - value to set into the field as a byte[].
	 * @throws DLIException
	 *         if the field cannot be found, is ambiguous, or the value cannot be set.
	 */
	@Override
	public void setBytes(String fieldName, byte[] value)
			throws DLIException {

		String segmentName = null;
		FieldEntry fieldEntry = null;

		fieldName = fieldName.toUpperCase();

		FieldEntryAndSegName feas = this.getFieldEntryAndSegName(fieldName);
		fieldEntry = feas.fieldEntry;
		segmentName = feas.segName;

		setValue(segmentName, fieldEntry, fieldName, value);
	}

	public byte[] getUnconvertedBytes(String segmentName, String fieldName)
			throws SegmentNotFoundException, FieldNotFoundException, FieldConversionException {
		byte[] value = null;

		segmentName = segmentName.toUpperCase();
		fieldName = fieldName.toUpperCase();

		try {
			SegmentEntry segmentEntry = getSegmentEntry(segmentName);

			FieldEntry fieldEntry = recordFields.get(segmentName + "." + fieldName);
			if (fieldEntry == null) {
				handleFieldNotFound(segmentEntry, fieldName);
			}

			value = this.getUnconvertedBytes(fieldName, segmentEntry, fieldEntry);
		} catch (Exception e) {
			// Catch everything and wrap in a FieldConversionException
			Object[] inserts = new Object[] { fieldName, segmentName, e.toString() };
			FieldConversionException fce = new FieldConversionException(
					DLIErrorMessages.getIMSBundle().getString("FIELD_CONVERSION", inserts), e);
			if (PathImpl.logger.isLoggable(Level.FINER)) {
				PathImpl.logger.throwing(this.getClass().getName(), "getBytes(String, String)", fce);
			}
			throw fce;
		}

		return value;
	}

	public byte[] getUnconvertedBytes(String fieldName)
			throws SegmentNotFoundException, FieldNotFoundException, FieldAmbiguityException,
			FieldConversionException {
		byte[] value = null;

		FieldEntry fieldEntry = null;
		String segmentName = null;

		fieldName = fieldName.toUpperCase();

		try {
			FieldEntryAndSegName feas = this.getFieldEntryAndSegName(fieldName);
			fieldEntry = feas.fieldEntry;
			segmentName = feas.segName;

			SegmentEntry segmentEntry = getSegmentEntry(segmentName);

			value = this.getUnconvertedBytes(fieldName, segmentEntry, fieldEntry);
		} catch (Exception e) {
			// Catch everything and wrap in a FieldConversionException
			FieldConversionException fce;

			if (segmentName != null) {
				Object[] inserts = new Object[] { fieldName, segmentName, e.toString() };
				fce = new FieldConversionException(
						DLIErrorMessages.getIMSBundle().getString("FIELD_CONVERSION", inserts), e);
			} else {
				Object[] inserts = new Object[] { fieldName, e.toString() };
				fce = new FieldConversionException(
						DLIErrorMessages.getIMSBundle().getString("FIELD_CONVERSION_NO_SEGMENT", inserts),
						e);
			}

			if (PathImpl.logger.isLoggable(Level.FINER)) {
				PathImpl.logger.throwing(this.getClass().getName(), "getBytes(String)", fce);
			}
			throw fce;
		}

		return value;
	}

	/**
	 * Returns the field's raw bytes with no type conversion. For a variable-length segment, a
	 * field whose end lies past the LL is returned as null and wasNull becomes true.
	 */
	private byte[] getUnconvertedBytes(String fieldName, SegmentEntry segmentEntry, FieldEntry fieldEntry)
			throws Exception {
		if (PathImpl.logger.isLoggable(Level.FINEST)) {
			Object[] parms = new Object[3];
			parms[0] = "fieldName: " + fieldName;
			parms[1] = "field offset: " + fieldEntry.getOffset();
			parms[2] = "field length: " + fieldEntry.getBaseField().getLength();
			PathImpl.logger.entering(this.getClass().getName(),
					"getBytes(String, SegmentEntry, FieldEntry)", parms);
		}

		if (calculateOffsets) {
			calculateSegmentOffsets();

			if (ioarea != null) {
			}
		}

		if (ioarea == null) {
			ioarea = new byte[this.recordLength];
		}

		byte[] value;

		if (segmentEntry.segment.isVariableLength()) {
			boolean fieldExists = true;

			UShortConverter llTypeConverter = new UShortConverter();

			// The first two bytes of each variable-length segment hold its LL as an unsigned
			// short, read at the segment's record offset.
			int llValue = ((Integer) llTypeConverter.readObject(ioarea, segmentEntry.recordOffset, 2,
					Integer.class, null)).intValue();
			// The field must end within the LL. Example: LL 20, field at offset 16 with length 4
			// ends at 20 and exists; with length 5 it is treated as null.
			if (llValue < (fieldEntry.getOffset() + fieldEntry.getBaseField().getLength())) {
				fieldExists = false;
			}

			if (!fieldExists) {
				/*
				 * If the ll field specifies that the data available is not enough for that
				 * field, it is considered as a null field.
				 */
				this.lastColumnNull = true;
				value = null;
			} else {
				this.lastColumnNull = false;
				value = fieldEntry.getBaseField().getUnconvertedBytes(ioarea,
						segmentEntry.recordOffset + fieldEntry.getOffset());
			}
		} else {
			this.lastColumnNull = false;
			value = fieldEntry.getBaseField().getUnconvertedBytes(ioarea,
					segmentEntry.recordOffset + fieldEntry.getOffset());
		}

		if (PathImpl.logger.isLoggable(Level.FINEST)) {
			PathImpl.logger.exiting(this.getClass().getName(),
					"getBytes(String, SegmentEntry, FieldEntry)", value);
		}

		return value;
	}

	public void setUnconvertedBytes(String segmentName, String fieldName, byte[] value)
			throws SegmentNotFoundException, FieldNotFoundException, FieldConversionException {

		segmentName = segmentName.toUpperCase();
		fieldName = fieldName.toUpperCase();

		FieldEntry fieldEntry = recordFields.get(segmentName + "." + fieldName);
		if (fieldEntry == null) {
			// The raw-bytes setter reports only a missing field, even when the segment itself is
			// not in the path.
			FieldNotFoundException e = new FieldNotFoundException(
					"The field '" + fieldName + "' was not found in the segment '" + segmentName + "'.");
			if (PathImpl.logger.isLoggable(Level.FINER)) {
				PathImpl.logger.throwing(this.getClass().getName(),
						"setUnconvertedBytes(String, String, byte[])", e);
			}
			throw e;
		}

		this.setUnconvertedBytes(segmentName, fieldEntry, fieldName, value);
	}

	public void setUnconvertedBytes(String fieldName, byte[] value)
			throws SegmentNotFoundException, FieldNotFoundException, FieldAmbiguityException,
			FieldConversionException {

		String segmentName = null;
		FieldEntry fieldEntry = null;

		fieldName = fieldName.toUpperCase();

		FieldEntryAndSegName feas = this.getFieldEntryAndSegName(fieldName);
		fieldEntry = feas.fieldEntry;
		segmentName = feas.segName;

		this.setUnconvertedBytes(segmentName, fieldEntry, fieldName, value);
	}

	/**
	 * Same bookkeeping as setValue, but the raw bytes are copied in unconverted. There is no
	 * insert key tracking, no secondary index check and no case-field recording.
	 */
	private void setUnconvertedBytes(String segmentName, FieldEntry fieldEntry, String fieldName, byte[] value)
			throws FieldConversionException {
		if (PathImpl.logger.isLoggable(Level.FINEST)) {
			Object[] parms = new Object[5];
			parms[0] = "segmentName: " + segmentName;
			parms[1] = "fieldName: " + fieldName;
			parms[2] = "field offset: " + fieldEntry.getOffset();
			parms[3] = "field length: " + fieldEntry.getBaseField().getLength();
			String valueHex = "";
			// Building the hex string for the log reads value.length, so a null value fails here
			// only when FINEST logging is on. Bytes below 0x10 print as a single hex digit.
			for (int i = 0; i < value.length; i++) {
				valueHex += Integer.toHexString(value[i] & 0xff);
			}
			parms[4] = "value: " + valueHex;
			PathImpl.logger.entering(this.getClass().getName(),
					"setUnconvertedBytes(String, FieldEntry, String, byte[])", parms);
		}

		BaseField baseField = null;

		try {
			SegmentEntry segmentEntry = getSegmentEntry(segmentName);

			// An update through raw bytes asks the SSA list for a D command code on this segment.
			// ssaList is set only by the package-private constructor, so other constructors reach
			// a null reference here.
			if (pathType == UPDATE_PATH) {
				// An UPDATE path needs a D command code for this segment
				ssaList.addCommandCodeD(segmentName);
			}

			if (calculateOffsets) {
				calculateSegmentOffsets();

				if (ioarea != null) {
				}
			}

			if (ioarea == null) {
				this.ioarea = new byte[this.recordLength];
			}
			if (modifiedFields == null) {
				modifiedFields = new TreeMap<Integer, Integer>();
			}

			int totalOffset = segmentEntry.recordOffset + fieldEntry.getOffset();
			baseField = fieldEntry.getBaseField();
			int length = baseField.getLength();

			Integer oldLength = modifiedFields.put(totalOffset, length);

			if (oldLength != null) {
				if (oldLength.intValue() > length) {
					// If the field already existed in the map, the value in the map may be
					// longer than the current length. If so, we need to replace the map
					// entry with the longer length.
					modifiedFields.put(totalOffset, oldLength);
				}
			}

			baseField.setUnconvertedBytes(ioarea, totalOffset, value);
		} catch (Exception e) {
			// Catch everything and wrap in a FieldConversionException
			Object[] inserts = new Object[] { fieldName, segmentName, e.toString() };
			FieldConversionException fce = new FieldConversionException(
					DLIErrorMessages.getIMSBundle().getString("FIELD_CONVERSION", inserts), e);
			if (PathImpl.logger.isLoggable(Level.FINER)) {
				PathImpl.logger.throwing(this.getClass().getName(),
						"setUnconvertedBytes(String, FieldEntry, String, byte[]", fce);
			}
			throw fce;
		}

		if (PathImpl.logger.isLoggable(Level.FINEST)) {
			PathImpl.logger.exiting(this.getClass().getName(),
					"setUnconvertedBytes(String, FieldEntry, String, byte[])");
		}
	}

	/**
	 * Retrieves the java.math.BigDecimal value of a specific field with the given
	 * segment name from the current Path object.
	 *
	 * @param segmentName
	 *        - Name of the segment which contains the field to retrieve.
	 * @param fieldName
	 *        - Name of the field to retrieve.
	 * @return The value of the specified field as a java.math.BigDecimal.
	 * @throws SegmentNotFoundException
	 *         if the segment cannot be found.
	 * @throws FieldNotFoundException
	 *         if the field cannot be found.
	 * @throws FieldConversionException
	 *         if an error occurs during the data conversion.
	 */
	@Override
	public BigDecimal getBigDecimal(String segmentName, String fieldName)
			throws SegmentNotFoundException, FieldNotFoundException, FieldConversionException {
		BigDecimal value = null;

		segmentName = segmentName.toUpperCase();
		fieldName = fieldName.toUpperCase();

		try {
			SegmentEntry segmentEntry = getSegmentEntry(segmentName);

			FieldEntry fieldEntry = recordFields.get(segmentName + "." + fieldName);
			if (fieldEntry == null) {
				handleFieldNotFound(segmentEntry, fieldName);
			}

			value = (BigDecimal) getValue(fieldName, segmentEntry, fieldEntry, BigDecimal.class);
		} catch (Exception e) {
			// Catch everything and wrap in a FieldConversionException
			Object[] inserts = new Object[] { fieldName, segmentName, e.toString() };
			FieldConversionException fce = new FieldConversionException(
					DLIErrorMessages.getIMSBundle().getString("FIELD_CONVERSION", inserts), e);
			if (PathImpl.logger.isLoggable(Level.FINER)) {
				PathImpl.logger.throwing(this.getClass().getName(), "getBigDecimal(String, String)", fce);
			}
			throw fce;
		}

		return value;
	}

	/**
	 * Retrieves the java.math.BigDecimal value of a specified field with the given name
	 * in the current Path object.
	 * If the field is present in more than one segment in the Path, the call fails
	 * with an exception.
	 * 
	 * @param fieldName
	 *        - Name of the field to retrieve.
	 * @return The value of the specified field as a java.math.BigDecimal.
	 * @throws SegmentNotFoundException
	 *         if the segment cannot be found.
	 * @throws FieldNotFoundException
	 *         if the field cannot be found in the path.
	 * @throws FieldAmbiguityException
	 *         if the field is contained in multiple segments
	 *         contained by the path.
	 * @throws FieldConversionException
	 *         if an error occurs during the data conversion.
	 */
	@Override
	public BigDecimal getBigDecimal(String fieldName)
			throws SegmentNotFoundException, FieldNotFoundException, FieldAmbiguityException,
			FieldConversionException {
		BigDecimal value = null;

		FieldEntry fieldEntry = null;
		String segmentName = null;

		fieldName = fieldName.toUpperCase();

		try {
			FieldEntryAndSegName feas = this.getFieldEntryAndSegName(fieldName);
			fieldEntry = feas.fieldEntry;
			segmentName = feas.segName;

			SegmentEntry segmentEntry = getSegmentEntry(segmentName);

			value = (BigDecimal) getValue(fieldName, segmentEntry, fieldEntry, BigDecimal.class);
		} catch (Exception e) {
			// Catch everything and wrap in a FieldConversionException
			FieldConversionException fce;

			if (segmentName != null) {
				Object[] inserts = new Object[] { fieldName, segmentName, e.toString() };
				fce = new FieldConversionException(
						DLIErrorMessages.getIMSBundle().getString("FIELD_CONVERSION", inserts), e);
			} else {
				Object[] inserts = new Object[] { fieldName, e.toString() };
				fce = new FieldConversionException(
						DLIErrorMessages.getIMSBundle().getString("FIELD_CONVERSION_NO_SEGMENT", inserts),
						e);
			}

			if (PathImpl.logger.isLoggable(Level.FINER)) {
				PathImpl.logger.throwing(this.getClass().getName(), "getBigDecimal(String)", fce);
			}
			throw fce;
		}

		return value;
	}

	/**
	 * Sets a field with the specified name in the given segment name of the current Path
	 * object.
	 *
	 * @param segmentName
	 *        - The name of the segment which contains the field to
	 *        set.
	 * @param fieldName
	 *        - The name of the field to set.
	 * @param value
	 *        - value to set into the field as a java.math.BigDecimal.
	 * @throws DLIException
	 *         if the segment or field cannot be found or the value cannot be set.
	 */
	@Override
	public void setBigDecimal(String segmentName, String fieldName, BigDecimal value)
			throws DLIException {

		segmentName = segmentName.toUpperCase();
		fieldName = fieldName.toUpperCase();

		FieldEntry fieldEntry = recordFields.get(segmentName + "." + fieldName);
		if (fieldEntry == null) {
			handleFieldOrSegmentNotFound(fieldEntry, segmentName, fieldName);
		}

		setValue(segmentName, fieldEntry, fieldName, value);
	}

	/**
	 * Sets a field with the specific name in the segment of the current Path object.
	 * If the field is present in more than one segment in the Path, a
	 * FieldAmbiguityException is thrown.
	 *
	 * @param fieldName
	 *        - Name of the field to set.
	 * @param value
	 *        - value to set into the field as a java.math.BigDecimal.
	 * @throws DLIException
	 *         if the field cannot be found, is ambiguous, or the value cannot be set.
	 */
	@Override
	public void setBigDecimal(String fieldName, BigDecimal value)
			throws DLIException {

		String segmentName = null;
		FieldEntry fieldEntry = null;

		fieldName = fieldName.toUpperCase();

		FieldEntryAndSegName feas = this.getFieldEntryAndSegName(fieldName);
		fieldEntry = feas.fieldEntry;
		segmentName = feas.segName;

		setValue(segmentName, fieldEntry, fieldName, value);
	}

	/**
	 * Retrieves the java.sql.Date value of a specific field with the given segment name
	 * from the current Path object.
	 *
	 * @param segmentName
	 *        - Name of the segment which contains the field to retrieve.
	 * @param fieldName
	 *        - Name of the field to retrieve.
	 * @return The value of the specified field as a java.sql.Date.
	 * @throws SegmentNotFoundException
	 *         if the segment cannot be found.
	 * @throws FieldNotFoundException
	 *         if the field cannot be found.
	 * @throws FieldConversionException
	 *         if an error occurs during the data conversion.
	 */
	@Override
	public Date getDate(String segmentName, String fieldName)
			throws SegmentNotFoundException, FieldNotFoundException, FieldConversionException {
		Date value = null;

		segmentName = segmentName.toUpperCase();
		fieldName = fieldName.toUpperCase();

		try {
			SegmentEntry segmentEntry = getSegmentEntry(segmentName);

			FieldEntry fieldEntry = recordFields.get(segmentName + "." + fieldName);
			if (fieldEntry == null) {
				handleFieldNotFound(segmentEntry, fieldName);
			}
			value = (Date) getValue(fieldName, segmentEntry, fieldEntry, Date.class);
		} catch (Exception e) {
			// Catch everything and wrap in a FieldConversionException
			Object[] inserts = new Object[] { fieldName, segmentName, e.toString() };
			FieldConversionException fce = new FieldConversionException(
					DLIErrorMessages.getIMSBundle().getString("FIELD_CONVERSION", inserts), e);
			if (PathImpl.logger.isLoggable(Level.FINER)) {
				PathImpl.logger.throwing(this.getClass().getName(), "getDate(String, String)", fce);
			}
			throw fce;
		}

		return value;
	}

	/**
	 * Retrieves the java.sql.Date value of a specified field with the given name in
	 * the current Path object.
	 * If the field is present in more than one segment in the Path, the call fails
	 * with an exception.
	 * 
	 * @param fieldName
	 *        - Name of the field to retrieve.
	 * @return The value of the specified field as a java.sql.Date.
	 * @throws SegmentNotFoundException
	 *         if the segment cannot be found.
	 * @throws FieldNotFoundException
	 *         if the field cannot be found in the path.
	 * @throws FieldAmbiguityException
	 *         if the field is contained in multiple segments
	 *         contained by the path.
	 * @throws FieldConversionException
	 *         if an error occurs during the data conversion.
	 */
	@Override
	public Date getDate(String fieldName)
			throws SegmentNotFoundException, FieldNotFoundException, FieldAmbiguityException,
			FieldConversionException {
		Date value = null;

		FieldEntry fieldEntry = null;
		String segmentName = null;

		fieldName = fieldName.toUpperCase();

		try {
			FieldEntryAndSegName feas = this.getFieldEntryAndSegName(fieldName);
			fieldEntry = feas.fieldEntry;
			segmentName = feas.segName;

			SegmentEntry segmentEntry = getSegmentEntry(segmentName);

			value = (Date) getValue(fieldName, segmentEntry, fieldEntry, Date.class);
		} catch (Exception e) {
			// Catch everything and wrap in a FieldConversionException
			FieldConversionException fce;

			if (segmentName != null) {
				Object[] inserts = new Object[] { fieldName, segmentName, e.toString() };
				fce = new FieldConversionException(
						DLIErrorMessages.getIMSBundle().getString("FIELD_CONVERSION", inserts), e);
			} else {
				Object[] inserts = new Object[] { fieldName, e.toString() };
				fce = new FieldConversionException(
						DLIErrorMessages.getIMSBundle().getString("FIELD_CONVERSION_NO_SEGMENT", inserts),
						e);
			}

			if (PathImpl.logger.isLoggable(Level.FINER)) {
				PathImpl.logger.throwing(this.getClass().getName(), "getDate(String)", fce);
			}
			throw fce;
		}

		return value;
	}

	/**
	 * Sets a field with the specified name in the given segment name of the current Path
	 * object.
	 *
	 * @param segmentName
	 *        - The name of the segment which contains the field to
	 *        set.
	 * @param fieldName
	 *        - The name of the field to set.
	 * @param value
	 *        - value to set into the field as a java.sql.Date.
	 * @throws DLIException
	 *         if the segment or field cannot be found or the value cannot be set.
	 */
	@Override
	public void setDate(String segmentName, String fieldName, Date value)
			throws DLIException {

		segmentName = segmentName.toUpperCase();
		fieldName = fieldName.toUpperCase();

		FieldEntry fieldEntry = recordFields.get(segmentName + "." + fieldName);
		if (fieldEntry == null) {
			handleFieldOrSegmentNotFound(fieldEntry, segmentName, fieldName);
		}

		setValue(segmentName, fieldEntry, fieldName, value);
	}

	/**
	 * Sets a field with the specific name in the segment of the current Path object.
	 * If the field is present in more than one segment in the Path, a
	 * FieldAmbiguityException is thrown.
	 *
	 * @param fieldName
	 *        - Name of the field to set.
	 * @param value
	 *        - value to set into the field as a java.sql.Date.
	 * @throws DLIException
	 *         if the field cannot be found, is ambiguous, or the value cannot be set.
	 */
	@Override
	public void setDate(String fieldName, Date value)
			throws DLIException {

		String segmentName = null;
		FieldEntry fieldEntry = null;

		fieldName = fieldName.toUpperCase();

		FieldEntryAndSegName feas = this.getFieldEntryAndSegName(fieldName);
		fieldEntry = feas.fieldEntry;
		segmentName = feas.segName;

		setValue(segmentName, fieldEntry, fieldName, value);
	}

	/**
	 * Retrieves the java.sql.Time value of a specific field with the given segment name
	 * from the current Path object.
	 *
	 * @param segmentName
	 *        - Name of the segment which contains the field to retrieve.
	 * @param fieldName
	 *        - Name of the field to retrieve.
	 * @return The value of the specified field as a java.sql.Time.
	 * @throws SegmentNotFoundException
	 *         if the segment cannot be found.
	 * @throws FieldNotFoundException
	 *         if the field cannot be found.
	 * @throws FieldConversionException
	 *         if an error occurs during the data conversion.
	 */
	@Override
	public Time getTime(String segmentName, String fieldName)
			throws SegmentNotFoundException, FieldNotFoundException, FieldConversionException {
		Time value = null;

		segmentName = segmentName.toUpperCase();
		fieldName = fieldName.toUpperCase();

		try {
			SegmentEntry segmentEntry = getSegmentEntry(segmentName);

			FieldEntry fieldEntry = recordFields.get(segmentName + "." + fieldName);
			if (fieldEntry == null) {
				handleFieldNotFound(segmentEntry, fieldName);
			}
			value = (Time) getValue(fieldName, segmentEntry, fieldEntry, Time.class);
		} catch (Exception e) {
			// Catch everything and wrap in a FieldConversionException
			Object[] inserts = new Object[] { fieldName, segmentName, e.toString() };
			FieldConversionException fce = new FieldConversionException(
					DLIErrorMessages.getIMSBundle().getString("FIELD_CONVERSION", inserts), e);
			if (PathImpl.logger.isLoggable(Level.FINER)) {
				PathImpl.logger.throwing(this.getClass().getName(), "getTime(String, String)", fce);
			}
			throw fce;
		}

		return value;
	}

	/**
	 * Retrieves the java.sql.Time value of a specified field with the given name in
	 * the current Path object.
	 * If the field is present in more than one segment in the Path, the call fails
	 * with an exception.
	 * 
	 * @param fieldName
	 *        - Name of the field to retrieve.
	 * @return The value of the specified field as a java.sql.Time.
	 * @throws SegmentNotFoundException
	 *         if the segment cannot be found.
	 * @throws FieldNotFoundException
	 *         if the field cannot be found in the path.
	 * @throws FieldAmbiguityException
	 *         if the field is contained in multiple segments
	 *         contained by the path.
	 * @throws FieldConversionException
	 *         if an error occurs during the data conversion.
	 */
	@Override
	public Time getTime(String fieldName)
			throws SegmentNotFoundException, FieldNotFoundException, FieldAmbiguityException,
			FieldConversionException {
		Time value = null;

		FieldEntry fieldEntry = null;
		String segmentName = null;

		fieldName = fieldName.toUpperCase();
		try {
			FieldEntryAndSegName feas = this.getFieldEntryAndSegName(fieldName);
			fieldEntry = feas.fieldEntry;
			segmentName = feas.segName;

			SegmentEntry segmentEntry = getSegmentEntry(segmentName);

			value = (Time) getValue(fieldName, segmentEntry, fieldEntry, Time.class);
		} catch (Exception e) {
			// Catch everything and wrap in a FieldConversionException
			FieldConversionException fce;

			if (segmentName != null) {
				Object[] inserts = new Object[] { fieldName, segmentName, e.toString() };
				fce = new FieldConversionException(
						DLIErrorMessages.getIMSBundle().getString("FIELD_CONVERSION", inserts), e);
			} else {
				Object[] inserts = new Object[] { fieldName, e.toString() };
				fce = new FieldConversionException(
						DLIErrorMessages.getIMSBundle().getString("FIELD_CONVERSION_NO_SEGMENT", inserts),
						e);
			}

			if (PathImpl.logger.isLoggable(Level.FINER)) {
				PathImpl.logger.throwing(this.getClass().getName(), "getTime(String)", fce);
			}
			throw fce;
		}

		return value;
	}

	/**
	 * Common read path for every getter. It reads the field at the segment's record offset plus
	 * the field offset, converting it to fieldClass; a null fieldClass leaves the choice of type
	 * to the field. It sets lastColumnNull for wasNull and chains conversion warnings. A field is
	 * read as null when it lies past a variable-length segment's LL, or when it belongs to a map
	 * case other than the one selected by the control field's current value.
	 */
	private Object getValue(String fieldName, SegmentEntry segmentEntry, FieldEntry fieldEntry, Class<?> fieldClass)
			throws Exception {
		Object value = null;

		if (PathImpl.logger.isLoggable(Level.FINEST)) {
			Object[] parms = new Object[3];
			parms[0] = "fieldName: " + fieldName;
			parms[1] = "field offset: " + fieldEntry.getOffset();
			parms[2] = "field length: " + fieldEntry.getBaseField().getLength();
			PathImpl.logger.entering(this.getClass().getName(),
					"getValue(String, SegmentEntry, FieldEntry, Class<?>)", parms);
		}

		if (calculateOffsets) {
			calculateSegmentOffsets();

			if (ioarea != null) {
			}
		}

		// Reading before any data has arrived allocates a zero-filled ioarea, so getters return
		// the conversion of zero bytes rather than failing.
		if (ioarea == null) {
			ioarea = new byte[this.recordLength];
		}

		Vector<String> warningMessages = new Vector<String>();

		if (segmentEntry.segment.isVariableLength()) {
			boolean fieldExists = true;

			UShortConverter llTypeConverter = new UShortConverter();

			int llValue = ((Integer) llTypeConverter.readObject(ioarea, segmentEntry.recordOffset, 2,
					Integer.class, null)).intValue();
			if (llValue < (fieldEntry.getOffset() + fieldEntry.getBaseField().getLength())) {
				fieldExists = false;
			}

			if (!fieldExists) {
				/*
				 * If the ll field specifies that the data available is not enough for that
				 * field, it is considered as a null field.
				 */
				this.lastColumnNull = true;
				value = null;
			} else {
				/*
				 * If this is defined as a 1 to N alias (alias with a dbmap), check to see if
				 * the current case of the map is defining this field. If so, get the value. If
				 * not, this field is null.
				 */
				if (segmentEntry.segment.hasMaps()) {
					boolean fieldInMap = false;
					Iterator<DBMapImpl> maps = segmentEntry.segment.controlFieldToMapReference.values()
							.iterator();
					// Only the first map that names the field is used. Its control field decides
					// whether this field is present.
					while (maps.hasNext() && !fieldInMap) {
						DBMapImpl map = maps.next();
						if (map.mapFields.containsKey(fieldName)) {
							fieldInMap = true;

							// If this map's control field isn't in the segment, throw an exception
							if (!recordFields
									.containsKey(segmentEntry.segment.getName() + "." + map.controlField.field.name)) {
								Object[] inserts = new Object[] { fieldName, map.controlField.field.name,
										segmentEntry.segment.getName() };
								throw new IllegalAccessException(DLIErrorMessages.getIMSBundle()
										.getString("DBMAP_NO_CTRL_FIELD_ON_RETRIEVE", inserts));
							}

							Object controlValue;
							// Get the value of the control field for this alias
							if (map.mapValueDatatype == ValueDatatypeType.C) {
								controlValue = (String) map.controlField.field.readObject(ioarea,
										segmentEntry.recordOffset + map.controlField.offset, String.class,
										warningMessages);
								controlValue = ((String) controlValue).trim();
							} else {
								controlValue = (byte[]) map.controlField.field.readObject(ioarea,
										segmentEntry.recordOffset + map.controlField.offset, byte[].class,
										warningMessages);
							}

							// Get the name of the case for this control field value
							String caseName = map.caseIDToCaseNameReference.get(controlValue);
							// See if we defined this field in this case
							if ((caseName != null)
									&& map.caseNameToCaseReference.get(caseName).containsKey(fieldName)) {
								this.lastColumnNull = false;
								// We did so get the value
								try {
									value = fieldEntry.getBaseField().readObject(ioarea,
											segmentEntry.recordOffset + fieldEntry.getOffset(), fieldClass,
											warningMessages);
								} catch (ArrayIndexOutOfBoundsException e) {
									Object[] inserts = new Object[] { fieldName, segmentEntry.segment.getName(),
											fieldEntry.getOffset(), fieldEntry.getBaseField().getLength(),
											ioarea.length };
									ConversionException ce = new ConversionException(
											DLIErrorMessages.getIMSBundle().getString("FIELD_OUT_OF_BOUNDS", inserts),
											e);
									throw ce;
								}
							} else {
								this.lastColumnNull = true;
								// We didn't so set the value to null
								value = null;
							}
						}
					}

					// A field named by none of the segment's maps is read normally.
					if (!fieldInMap) {
						this.lastColumnNull = false;
						try {
							value = fieldEntry.getBaseField().readObject(ioarea,
									segmentEntry.recordOffset + fieldEntry.getOffset(), fieldClass, warningMessages);
						} catch (ArrayIndexOutOfBoundsException e) {
							Object[] inserts = new Object[] { fieldName, segmentEntry.segment.getName(),
									fieldEntry.getOffset(), fieldEntry.getBaseField().getLength(), ioarea.length };
							ConversionException ce = new ConversionException(
									DLIErrorMessages.getIMSBundle().getString("FIELD_OUT_OF_BOUNDS", inserts), e);
							throw ce;
						}
					}
				} else {
					// It's not part of a 1 to N alias so get it
					this.lastColumnNull = false;
					try {
						value = fieldEntry.getBaseField().readObject(ioarea,
								segmentEntry.recordOffset + fieldEntry.getOffset(), fieldClass, warningMessages);
					} catch (ArrayIndexOutOfBoundsException e) {
						Object[] inserts = new Object[] { fieldName, segmentEntry.segment.getName(),
								fieldEntry.getOffset(), fieldEntry.getBaseField().getLength(), ioarea.length };
						ConversionException ce = new ConversionException(
								DLIErrorMessages.getIMSBundle().getString("FIELD_OUT_OF_BOUNDS", inserts), e);
						throw ce;
					}
				}
			}
		} else {
			if (segmentEntry.segment.hasMaps()) {
				boolean fieldInMap = false;
				Iterator<DBMapImpl> maps = segmentEntry.segment.controlFieldToMapReference.values().iterator();
				while (maps.hasNext() && !fieldInMap) {
					DBMapImpl map = maps.next();
					if (map.mapFields.containsKey(fieldName)) {
						fieldInMap = true;

						// If this map's control field isn't in the segment, throw an exception
						if (!recordFields
								.containsKey(segmentEntry.segment.getName() + "." + map.controlField.field.name)) {
							Object[] inserts = new Object[] { fieldName, map.controlField.field.name,
									segmentEntry.segment.getName() };
							throw new IllegalAccessException(DLIErrorMessages.getIMSBundle()
									.getString("DBMAP_NO_CTRL_FIELD_ON_RETRIEVE", inserts));
						}

						Object controlValue;
						// Get the value of the control field for this alias
						if (map.mapValueDatatype == ValueDatatypeType.C) {
							controlValue = (String) map.controlField.getBaseField().readObject(ioarea,
									segmentEntry.recordOffset + map.controlField.offset, String.class,
									warningMessages);
							controlValue = ((String) controlValue).trim();
						} else {
							controlValue = (byte[]) map.controlField.getBaseField().readObject(ioarea,
									segmentEntry.recordOffset + map.controlField.offset, byte[].class, warningMessages);
						}

						// Get the name of the case for this control field value
						String caseName = map.caseIDToCaseNameReference.get(controlValue);
						// See if we defined this field in this case
						if ((caseName != null)
								&& map.caseNameToCaseReference.get(caseName).containsKey(fieldName)) {
							try {
								// We did so get the value
								this.lastColumnNull = false;
								value = fieldEntry.getBaseField().readObject(ioarea,
										segmentEntry.recordOffset + fieldEntry.getOffset(), fieldClass, warningMessages);
							} catch (ArrayIndexOutOfBoundsException e) {
								Object[] inserts = new Object[] { fieldName, segmentEntry.segment.getName(),
										fieldEntry.getOffset(), fieldEntry.getBaseField().getLength(), ioarea.length };
								ConversionException ce = new ConversionException(
										DLIErrorMessages.getIMSBundle().getString("FIELD_OUT_OF_BOUNDS", inserts), e);
								throw ce;
							}
						} else {
							// We didn't so set the value to null
							this.lastColumnNull = true;
							value = null;
						}
					}
				}

				if (!fieldInMap) {
					this.lastColumnNull = false;
					try {
						value = fieldEntry.getBaseField().readObject(ioarea,
								segmentEntry.recordOffset + fieldEntry.getOffset(), fieldClass, warningMessages);
					} catch (ArrayIndexOutOfBoundsException e) {
						Object[] inserts = new Object[] { fieldName, segmentEntry.segment.getName(),
								fieldEntry.getOffset(), fieldEntry.getBaseField().getLength(), ioarea.length };
						ConversionException ce = new ConversionException(
								DLIErrorMessages.getIMSBundle().getString("FIELD_OUT_OF_BOUNDS", inserts), e);
						throw ce;
					}
				}
			} else {
				// It's not part of a 1 to N alias so get it
				this.lastColumnNull = false;
				try {
					value = fieldEntry.getBaseField().readObject(ioarea,
							segmentEntry.recordOffset + fieldEntry.getOffset(), fieldClass, warningMessages);
				} catch (ArrayIndexOutOfBoundsException e) {
					Object[] inserts = new Object[] { fieldName, segmentEntry.segment.getName(),
							fieldEntry.getOffset(), fieldEntry.getBaseField().getLength(), ioarea.length };
					ConversionException ce = new ConversionException(
							DLIErrorMessages.getIMSBundle().getString("FIELD_OUT_OF_BOUNDS", inserts), e);
					throw ce;
				}
			}
		}

		// Handle warnings
		if (warningMessages.size() > 0) {
			for (int i = 0; i < warningMessages.size(); i++) {
				Object[] inserts = new Object[] { fieldName, segmentEntry.segment.getName(),
						warningMessages.elementAt(i) };
				String warning = DLIErrorMessages.getIMSBundle().getString("DLI_CONVERSION_WARNING_READ", inserts);
				this.addWarning(warning);
			}
		}

		if (PathImpl.logger.isLoggable(Level.FINEST)) {
			PathImpl.logger.exiting(this.getClass().getName(),
					"getValue(String, SegmentEntry, FieldEntry, Class<?>)", value);
		}

		return value;
	}

	/**
	 * Sets a field with the specified name in the given segment name of the current Path
	 * object.
	 *
	 * @param segmentName
	 *        - The name of the segment which contains the column to
	 *        set.
	 * @param fieldName
	 *        - Name of the field to set.
	 * @param value
	 *        - value to set into the field as a java.sql.Time.
	 * @throws DLIException
	 *         if the segment or field cannot be found or the value cannot be set.
	 */
	@Override
	public void setTime(String segmentName, String fieldName, Time value)
			throws DLIException {

		segmentName = segmentName.toUpperCase();
		fieldName = fieldName.toUpperCase();

		FieldEntry fieldEntry = recordFields.get(segmentName + "." + fieldName);
		if (fieldEntry == null) {
			handleFieldOrSegmentNotFound(fieldEntry, segmentName, fieldName);
		}

		setValue(segmentName, fieldEntry, fieldName, value);
	}

	/**
	 * Sets a field with the specific name in the segment of the current Path object.
	 * If the field is present in more than one segment in the Path, a
	 * FieldAmbiguityException is thrown.
	 *
	 * @param fieldName
	 *        - Name of the field to set.
	 * @param value
	 *        - value to set into the field as a java.sql.Time.
	 * @throws DLIException
	 *         if the field cannot be found, is ambiguous, or the value cannot be set.
	 */
	@Override
	public void setTime(String fieldName, Time value)
			throws DLIException {

		String segmentName = null;
		FieldEntry fieldEntry = null;

		fieldName = fieldName.toUpperCase();

		FieldEntryAndSegName feas = this.getFieldEntryAndSegName(fieldName);
		fieldEntry = feas.fieldEntry;
		segmentName = feas.segName;

		setValue(segmentName, fieldEntry, fieldName, value);
	}

	/**
	 * Retrieves the java.sql.Timestamp value of a specific field with the given segment name
	 * from the current Path object.
	 *
	 * @param segmentName
	 *        - Name of the segment which contains the field to retrieve.
	 * @param fieldName
	 *        - Name of the field to retrieve.
	 * @return The value of the specified field as a java.sql.Timestamp.
	 * @throws SegmentNotFoundException
	 *         if the segment cannot be found.
	 * @throws FieldNotFoundException
	 *         if the field cannot be found.
	 * @throws FieldConversionException
	 *         if an error occurs during the data conversion.
	 */
	@Override
	public Timestamp getTimestamp(String segmentName, String fieldName)
			throws SegmentNotFoundException, FieldNotFoundException, FieldConversionException {
		Timestamp value = null;

		segmentName = segmentName.toUpperCase();
		fieldName = fieldName.toUpperCase();

		try {
			SegmentEntry segmentEntry = getSegmentEntry(segmentName);

			FieldEntry fieldEntry = recordFields.get(segmentName + "." + fieldName);
			if (fieldEntry == null) {
				handleFieldNotFound(segmentEntry, fieldName);
			}
			value = (Timestamp) getValue(fieldName, segmentEntry, fieldEntry, Timestamp.class);
		} catch (Exception e) {
			// Catch everything and wrap in a FieldConversionException
			Object[] inserts = new Object[] { fieldName, segmentName, e.toString() };
			FieldConversionException fce = new FieldConversionException(
					DLIErrorMessages.getIMSBundle().getString("FIELD_CONVERSION", inserts), e);
			if (PathImpl.logger.isLoggable(Level.FINER)) {
				PathImpl.logger.throwing(this.getClass().getName(), "getTimestamp(String, String)", fce);
			}
			throw fce;
		}

		return value;
	}

	/**
	 * Retrieves the java.sql.Timestamp value of a specified field with the given name in
	 * the current Path object.
	 * If the field is present in more than one segment in the Path, the call fails
	 * with an exception.
	 * 
	 * @param fieldName
	 *        - The name of the field to retrieve.
	 * @return The value of the specified field as a java.sql.Timestamp.
	 * @throws SegmentNotFoundException
	 *         if the segment cannot be found.
	 * @throws FieldNotFoundException
	 *         if the field cannot be found in the path.
	 * @throws FieldAmbiguityException
	 *         if the field is contained in multiple segments
	 *         contained by the path.
	 * @throws FieldConversionException
	 *         if an error occurs during the data conversion.
	 */
	@Override
	public Timestamp getTimestamp(String fieldName)
			throws SegmentNotFoundException, FieldNotFoundException, FieldAmbiguityException,
			FieldConversionException {
		Timestamp value = null;

		FieldEntry fieldEntry = null;
		String segmentName = null;

		fieldName = fieldName.toUpperCase();
		try {
			FieldEntryAndSegName feas = this.getFieldEntryAndSegName(fieldName);
			fieldEntry = feas.fieldEntry;
			segmentName = feas.segName;

			SegmentEntry segmentEntry = getSegmentEntry(segmentName);

			value = (Timestamp) getValue(fieldName, segmentEntry, fieldEntry, Timestamp.class);
		} catch (Exception e) {
			// Catch everything and wrap in a FieldConversionException
			FieldConversionException fce;

			if (segmentName != null) {
				Object[] inserts = new Object[] { fieldName, segmentName, e.toString() };
				fce = new FieldConversionException(
						DLIErrorMessages.getIMSBundle().getString("FIELD_CONVERSION", inserts), e);
			} else {
				Object[] inserts = new Object[] { fieldName, e.toString() };
				fce = new FieldConversionException(
						DLIErrorMessages.getIMSBundle().getString("FIELD_CONVERSION_NO_SEGMENT", inserts),
						e);
			}

			if (PathImpl.logger.isLoggable(Level.FINER)) {
				PathImpl.logger.throwing(this.getClass().getName(), "getTimestamp(String)", fce);
			}
			throw fce;
		}

		return value;
	}

	/**
	 * Sets a field with the specified name in the given segment name of the current Path
	 * object.
	 *
	 * @param segmentName
	 *        - The name of the segment which contains the column to
	 *        set.
	 * @param fieldName
	 *        - Name of the field to set.
	 * @param value
	 *        - value to set into the field as a java.sql.Timestamp
	 * @throws DLIException
	 *         if the segment or field cannot be found or the value cannot be set.
	 */
	@Override
	public void setTimestamp(String segmentName, String fieldName, Timestamp value)
			throws DLIException {

		segmentName = segmentName.toUpperCase();
		fieldName = fieldName.toUpperCase();

		FieldEntry fieldEntry = recordFields.get(segmentName + "." + fieldName);
		if (fieldEntry == null) {
			handleFieldOrSegmentNotFound(fieldEntry, segmentName, fieldName);
		}

		setValue(segmentName, fieldEntry, fieldName, value);
	}

	/**
	 * Sets a field with the specific name in the segment of the current Path object.
	 * If the field is present in more than one segment in the Path, a
	 * FieldAmbiguityException is thrown.
	 *
	 * @param fieldName
	 *        - The name of the field to set.
	 * @param value
	 *        - value to set into the field as a java.sql.Timestamp
	 * @throws DLIException
	 *         if the field cannot be found, is ambiguous, or the value cannot be set.
	 */
	@Override
	public void setTimestamp(String fieldName, Timestamp value)
			throws DLIException {

		String segmentName = null;
		FieldEntry fieldEntry = null;

		fieldName = fieldName.toUpperCase();

		FieldEntryAndSegName feas = this.getFieldEntryAndSegName(fieldName);
		fieldEntry = feas.fieldEntry;
		segmentName = feas.segName;

		setValue(segmentName, fieldEntry, fieldName, value);
	}

	/**
	 * Retrieves the java.lang.Object value of a specific field with the given segment name
	 * from the current Path object. The actual class of the return object
	 * depends on the field type.
	 *
	 * @param segmentName
	 *        - The name of the segment which contains the field to retrieve.
	 * @param fieldName
	 *        - The name of the field to retrieve.
	 * @return The value of the specified field is a class corresponding to
	 *         the field type.
	 * @throws SegmentNotFoundException
	 *         if the segment cannot be found.
	 * @throws FieldNotFoundException
	 *         if the field cannot be found.
	 * @throws FieldConversionException
	 *         if an error occurs during the data conversion.
	 */
	@Override
	public Object getObject(String segmentName, String fieldName)
			throws SegmentNotFoundException, FieldNotFoundException, FieldConversionException {
		Object value = null;

		segmentName = segmentName.toUpperCase();
		fieldName = fieldName.toUpperCase();

		try {
			SegmentEntry segmentEntry = getSegmentEntry(segmentName);

			FieldEntry fieldEntry = recordFields.get(segmentName + "." + fieldName);
			if (fieldEntry == null) {
				handleFieldNotFound(segmentEntry, fieldName);
			}

			// A null target class lets the field choose its own Java type.
			value = this.getValue(fieldName, segmentEntry, fieldEntry, null);
		} catch (Exception e) {
			// Catch everything and wrap in a FieldConversionException
			Object[] inserts = new Object[] { fieldName, segmentName, e.toString() };
			FieldConversionException fce = new FieldConversionException(
					DLIErrorMessages.getIMSBundle().getString("FIELD_CONVERSION", inserts), e);
			if (PathImpl.logger.isLoggable(Level.FINER)) {
				PathImpl.logger.throwing(this.getClass().getName(), "getObject(String, String)", fce);
			}
			throw fce;
		}

		return value;
	}

	/**
	 * Retrieves the java.lang.Object value of a specific field with the given name from
	 * the current Path object. The actual class of the return object
	 * depends on the field type.
	 * If the field is present in more than one segment in the Path, the call fails
	 * with an exception.
	 * 
	 * @param fieldName
	 *        - The field within the retrieved Path object for
	 *        which data will be retrieved.
	 * @return The value of the specified field as a class corresponding
	 *         to the field type.
	 * @throws SegmentNotFoundException
	 *         if the segment cannot be found.
	 * @throws FieldNotFoundException
	 *         if the field cannot be found in the path.
	 * @throws FieldAmbiguityException
	 *         if the field is contained in multiple segments
	 *         contained by the path.
	 * @throws FieldConversionException
	 *         if an error occurs during the data conversion.
	 */
	@Override
	public Object getObject(String fieldName)
			throws SegmentNotFoundException, FieldNotFoundException, FieldAmbiguityException,
			FieldConversionException {
		Object value = null;

		FieldEntry fieldEntry = null;
		String segmentName = null;

		fieldName = fieldName.toUpperCase();

		try {
			FieldEntryAndSegName feas = this.getFieldEntryAndSegName(fieldName);
			fieldEntry = feas.fieldEntry;
			segmentName = feas.segName;

			SegmentEntry segmentEntry = getSegmentEntry(segmentName);

			value = this.getValue(fieldName, segmentEntry, fieldEntry, null);
		} catch (Exception e) {
			// Catch everything and wrap in a FieldConversionException
			FieldConversionException fce;

			if (segmentName != null) {
				Object[] inserts = new Object[] { fieldName, segmentName, e.toString() };
				fce = new FieldConversionException(
						DLIErrorMessages.getIMSBundle().getString("FIELD_CONVERSION", inserts), e);
			} else {
				Object[] inserts = new Object[] { fieldName, e.toString() };
				fce = new FieldConversionException(
						DLIErrorMessages.getIMSBundle().getString("FIELD_CONVERSION_NO_SEGMENT", inserts),
						e);
			}

			if (PathImpl.logger.isLoggable(Level.FINER)) {
				PathImpl.logger.throwing(this.getClass().getName(), "getObject(String)", fce);
			}
			throw fce;
		}

		return value;
	}

	/**
	 * Sets a field with the specified name in the given segment name of the current Path
	 * object.
	 *
	 * @param segmentName
	 *        - Name of the segment which contains the column to
	 *        set.
	 * @param fieldName
	 *        - Name of the field to set.
	 * @param value
	 *        - value to set into the field as a Java object. The type of this
	 *        object will depend on the field type being set.
	 * @throws DLIException
	 *         if the field cannot be found or the value cannot be set.
	 */
	@Override
	public void setObject(String segmentName, String fieldName, Object value)
			throws DLIException {

		segmentName = segmentName.toUpperCase();
		fieldName = fieldName.toUpperCase();

		FieldEntry fieldEntry = recordFields.get(segmentName + "." + fieldName);
		if (fieldEntry == null) {
			// Reports only a missing field, unlike the typed setters that tell a missing segment
			// apart.
			FieldNotFoundException e = new FieldNotFoundException(
					"The field '" + fieldName + "' was not found in the segment '" + segmentName + "'.");
			if (PathImpl.logger.isLoggable(Level.FINER)) {
				PathImpl.logger.throwing(this.getClass().getName(), "setObject(String, String, Object)",
						e);
			}
			throw e;
		}

		setValue(segmentName, fieldEntry, fieldName, value);
	}

	/**
	 * Sets a field with the specific name in the segment of the current Path object.
	 * If the field is present in more than one segment in the Path, a
	 * FieldAmbiguityException is thrown.
	 *
	 * @param fieldName
	 *        - Name of the field to set.
	 * @param value
	 *        - value to set into the field as a Java Object. The type of this
	 *        object will depend on the field type being set.
	 * @throws DLIException
	 *         if the field cannot be found, is ambiguous, or the value cannot be set.
	 */
	@Override
	public void setObject(String fieldName,
			Object value)
			throws DLIException {

		String segmentName = null;
		FieldEntry fieldEntry = null;

		fieldName = fieldName.toUpperCase();

		FieldEntryAndSegName feas = this.getFieldEntryAndSegName(fieldName);
		fieldEntry = feas.fieldEntry;
		segmentName = feas.segName;

		setValue(segmentName, fieldEntry, fieldName, value);
	}

	/**
	 * Called only after a segment-and-field lookup missed, and always throws. The message says the
	 * field is absent from the segment's definition when it is unknown there, or unmarked for
	 * retrieval when it is defined but not in this path's fields.
	 */
	private void handleFieldNotFound(SegmentEntry segmentEntry, String fieldName)
			throws SegmentNotFoundException, FieldNotFoundException {
		/*
		 * Determines which FieldNotFoundException a getXXX() call with a segment name
		 * and a field name should throw: either the field is not in the segment at the
		 * database level, or it exists but was not marked for retrieval.
		 */

		// Check if field is in segment at database level
		DatabaseSegment segment = segmentEntry.segment;
		Collection<BaseField> fields = segment.getFields();
		Iterator<BaseField> fieldIter = fields.iterator();
		BaseField baseField = null;
		boolean found = false;
		while (fieldIter.hasNext() && !found) {
			baseField = fieldIter.next();
			if (baseField.getName().equals(fieldName)) {
				found = true;
			}
		}

		if (!found) { // If field not in segment at database level, throw FieldNotFoundException
			Object[] inserts = new Object[] { fieldName, segmentEntry.segment.getName() };
			FieldNotFoundException e = new FieldNotFoundException(
					DLIErrorMessages.getIMSBundle().getString("FIELD_NOT_FOUND", inserts));
			if (PathImpl.logger.isLoggable(Level.FINER)) {
				PathImpl.logger.throwing(this.getClass().getName(),
						"handleFieldNotFound(SegmentEntry, String)", e);
			}
			throw e;
		}

		// Field does exist in segment so field must not be marked for retrieval
		Object[] inserts = new Object[] { fieldName, segmentEntry.segment.getName() };
		FieldNotFoundException e = new FieldNotFoundException(
				DLIErrorMessages.getIMSBundle().getString("FIELD_NOT_MARKED_FOR_RETRIEVAL", inserts));
		if (PathImpl.logger.isLoggable(Level.FINER)) {
			PathImpl.logger.throwing(this.getClass().getName(),
					"handleFieldNotFound(SegmentEntry, String)", e);
		}
		throw e;
	}

	/**
	 * Always throws. It reports FieldNotFoundException when the segment is in the path, or
	 * SegmentNotFoundException listing the path's segments in hierarchic order when it is not.
	 */
	private void handleFieldOrSegmentNotFound(FieldEntry fieldEntry, String segmentName, String fieldName)
			throws FieldNotFoundException, SegmentNotFoundException {
		/*
		 * Called when setXXX() with a segment and field name finds no field. Determines
		 * whether the segment is not in the path or the field is not in the segment.
		 */

		// Find the segment
		boolean found = false;
		Iterator<SegmentEntry> iter = segments.values().iterator();
		while (iter.hasNext() && !found) {
			DatabaseSegment segment = iter.next().segment;

			if (segment.getName().equals(segmentName)) { // If segment found, throw FieldNotFoundException
				found = true;
			}
		}
		if (found) {
			Object[] inserts = new Object[] { fieldName, segmentName };
			FieldNotFoundException e = new FieldNotFoundException(
					DLIErrorMessages.getIMSBundle().getString("FIELD_NOT_FOUND", inserts));
			if (PathImpl.logger.isLoggable(Level.FINER)) {
				PathImpl.logger.throwing(this.getClass().getName(),
						"handleFieldOrSegmentNotFound(FieldEntry, String, String)", e);
			}
			throw e;
		}

		// Segment not in path, throw SegmentNotFoundException
		Object[] inserts = new Object[2];
		inserts[0] = segmentName;

		SegmentEntry entry = null;
		StringBuffer sb = new StringBuffer();
		Iterator<SegmentEntry> iter2 = segments.values().iterator();
		while (iter2.hasNext()) {
			entry = iter2.next();
			sb.append(entry.segment.getName());
			if (iter2.hasNext()) {
				sb.append(" ");
			}
		}
		inserts[1] = sb.toString();

		SegmentNotFoundException e = new SegmentNotFoundException(
				DLIErrorMessages.getIMSBundle().getString("SEGMENT_NOT_IN_PATH", inserts));
		if (PathImpl.logger.isLoggable(Level.FINER)) {
			PathImpl.logger.throwing(this.getClass().getName(),
					"handleFieldOrSegmentNotFound(FieldEntry, String, String)", e);
		}
		throw e;
	}

	/**
	 * Looks the field up by its bare name across every segment of the path. Hashtable order
	 * decides which two segments the ambiguity message names.
	 */
	private FieldEntryAndSegName getFieldEntryAndSegName(String fieldName)
			throws FieldNotFoundException, FieldAmbiguityException, SegmentNotFoundException {
		// Find the single field with this name; more than one is ambiguous
		String segmentName = null;
		Enumeration<String> keyEnum = this.recordFields.keys();
		String segmentAndField = null;
		FieldEntry fieldEntry = null;
		FieldEntryAndSegName value = new FieldEntryAndSegName();
		boolean found = false;
		while (keyEnum.hasMoreElements()) {
			segmentAndField = keyEnum.nextElement();
			fieldEntry = this.recordFields.get(segmentAndField);
			if (fieldEntry.getBaseField().getName().equals(fieldName)) {
				if (found) {
					// The second match aborts the search, so the same field name in two segments
					// always fails here. Callers must then use the segment-qualified variant.
					Object[] inserts = new Object[] { fieldName, value.segName,
							segmentAndField.substring(0, segmentAndField.indexOf('.')) };
					FieldAmbiguityException e = new FieldAmbiguityException(
							DLIErrorMessages.getIMSBundle().getString("FIELD_AMBIGUITY", inserts));
					if (PathImpl.logger.isLoggable(Level.FINER)) {
						PathImpl.logger.throwing(this.getClass().getName(),
								"getFieldEntryAndSegName(String)", e);
					}
					throw e;
				}
				value.fieldEntry = fieldEntry;
				// Keys are "SEGMENT.FIELD", so the segment name is the text before the first dot.
				segmentName = segmentAndField.substring(0, segmentAndField.indexOf('.'));
				value.segName = segmentName;

				found = true;
			}
		}

		if (!found) {
			Object[] inserts = new Object[] { fieldName };
			FieldNotFoundException e = new FieldNotFoundException(
					DLIErrorMessages.getIMSBundle().getString("FIELD_NOT_FOUND_NO_SEGMENT_NAME", inserts));
			if (PathImpl.logger.isLoggable(Level.FINER)) {
				PathImpl.logger.throwing(this.getClass().getName(), "getFieldEntryAndSegName(String)", e);
			}
			throw e;
		}
		return value;
	}

	/**
	 * Names are used exactly as given, without upper-casing. An unknown pair throws
	 * NullPointerException.
	 */
	public Class<?> getFieldDataType(String segName, String fieldName) {
		String segmentAndField = segName + "." + fieldName;
		FieldEntry fieldEntry = this.recordFields.get(segmentAndField);
		return fieldEntry.getBaseField().getType();
	}

	/**
	 * Adds a segment with only the given sensitive fields. The map keys must already be in
	 * "SEGMENT.FIELD" form, since they are copied in unchanged. No insert defaults are registered
	 * here.
	 */
	public void addSegment(DatabaseSegment segment, Hashtable<String, FieldEntry> sensitiveFields) {
		if (PathImpl.logger.isLoggable(Level.FINER)) {
			PathImpl.logger.entering(this.getClass().getName(),
					"addSegment(DatabaseSegment, Hashtable<String, FieldEntry>)",
					"segmentName: " + segment.getName());
		}

		this.calculateOffsets = true;
		SegmentEntry entry = new SegmentEntry(segment);

		// Segments are keyed by hierarchic depth, so adding a second segment at the same depth
		// replaces the first in the path. Its fields stay in recordFields.
		this.segments.put(new Integer(segment.getHierarchicDepth()), entry);
		Enumeration<String> keyEnum = sensitiveFields.keys();
		String fullyQualifiedName = null;
		while (keyEnum.hasMoreElements()) {
			fullyQualifiedName = keyEnum.nextElement();
			this.recordFields.put(fullyQualifiedName, sensitiveFields.get(fullyQualifiedName));
		}
		if (segment.isVariableLength()) {
			this.isVariableLength = true;

			// Make sure the LL field is among the record fields of the path
			FieldEntry llField = segment.getLLField();
			String fullyQualifiedLLName = segment.getName() + "." + llField.getBaseField().getName();
			if (this.recordFields.get(fullyQualifiedLLName) == null) {
				this.recordFields.put(fullyQualifiedLLName, llField);
			}
		}

		if (PathImpl.logger.isLoggable(Level.FINEST)) {
			PathImpl.logger.exiting(this.getClass().getName(),
					"addSegment(DatabaseSegment, Hashtable<String, FieldEntry>)");
		}
	}

	/**
	 * Adds a segment with all its fields. For an INSERT_PATH, every field with key type UNIQUE_KEY is
	 * also registered as a key that must be filled in before the insert.
	 */
	public void addSegment(DatabaseSegment segment) {
		if (PathImpl.logger.isLoggable(Level.FINER)) {
			PathImpl.logger.entering(this.getClass().getName(), "addSegment(DatabaseSegment)",
					"segmentName: " + segment.getName());
		}

		this.calculateOffsets = true;
		SegmentEntry entry = new SegmentEntry(segment);

		// Offsets are not computed here. The calculateOffsets flag makes the next access lay the
		// segments out again.
		this.segments.put(new Integer(segment.getHierarchicDepth()), entry);
		if (segment.isVariableLength()) {
			this.isVariableLength = true;
		}
		/* Add all fields of the segment to the path. */
		Iterator<FieldEntry> iter = segment.getFieldEntries().iterator();
		FieldEntry fieldEntry = null;
		DatabaseField dbField = null;
		String segmentName = segment.getName();
		String keyName = null;
		int keyType = -1;

		while (iter.hasNext()) {
			fieldEntry = iter.next();
			keyName = segmentName + "." + fieldEntry.getBaseField().getName();
			this.recordFields.put(keyName, fieldEntry);
			if (this.pathType == INSERT_PATH) {
				dbField = (DatabaseField) fieldEntry.getBaseField();
				keyType = dbField.getKeyType();
				if (keyType == DatabaseField.UNIQUE_KEY) {
					DefaultInfo info = new DefaultInfo(entry, fieldEntry, keyType);
					this.defaultFields.put(keyName, info);
				}
			}

		}
		if (PathImpl.logger.isLoggable(Level.FINER)) {
			PathImpl.logger.exiting(this.getClass().getName(), "addSegment(DatabaseSegment)");
		}
	}

	/**
	 * Matches on the exact name, so callers upper-case it first. When the segment is missing, the
	 * exception lists the path's segments in hierarchic order.
	 */
	public SegmentEntry getSegmentEntry(String segmentName) throws SegmentNotFoundException {
		Iterator<SegmentEntry> iter = this.segments.values().iterator();
		SegmentEntry entry = null;
		boolean found = false;
		while (iter.hasNext() && !found) {
			entry = iter.next();
			if (entry.segment.getName().equals(segmentName)) {
				found = true;
			}
		}

		if (!found) {
			Object[] inserts = new Object[2];
			inserts[0] = segmentName;

			entry = null;
			StringBuffer sb = new StringBuffer();
			iter = this.segments.values().iterator();
			while (iter.hasNext()) {
				entry = iter.next();
				sb.append(entry.segment.getName());
				if (iter.hasNext()) {
					sb.append(" ");
				}
			}
			inserts[1] = sb.toString();

			SegmentNotFoundException e = new SegmentNotFoundException(
					DLIErrorMessages.getIMSBundle().getString("SEGMENT_NOT_IN_PATH", inserts));
			if (PathImpl.logger.isLoggable(Level.FINER)) {
				PathImpl.logger.throwing(this.getClass().getName(), "getSegmentEntry(String)", e);
			}
			throw e;
		}

		return entry;
	}

	DatabaseSegment getSegment(String segmentName) throws SegmentNotFoundException {
		SegmentEntry entry = getSegmentEntry(segmentName);
		return entry.segment;
	}

	/**
	 * Lays the segments end to end in hierarchic order at their full lengths. Example: lengths 20
	 * and 30 give offsets 0 and 20 and a record length of 50. The ioarea is not resized here.
	 */
	void calculateSegmentOffsets() {
		this.recordLength = 0;
		Iterator<SegmentEntry> iter = this.segments.values().iterator();
		SegmentEntry entry = null;
		while (iter.hasNext()) {
			entry = iter.next();

			entry.recordOffset = this.recordLength;
			this.recordLength += entry.segment.getLength();
		}

		this.calculateOffsets = false;
	}

	Vector<SegmentEntry> getSegmentsInHierarchicOrder() {
		return null;
	}

	Vector<SegmentEntry> getSegmentsInReverseHierarchicOrder() {
		return null;
	}

	public void setIOArea(byte[] ioarea) {
		this.ioarea = ioarea;
	}

	/**
	 * Treats the whole buffer as one modified range from offset 0. The ioarea's length must then
	 * match the layout the offsets assume.
	 */
	public void setPathBytes(byte[] ioarea) {
		this.ioarea = ioarea;

		// Mark the whole byte[] as modified so it gets written out
		modifiedFields = new TreeMap<Integer, Integer>();
		// A null array throws NullPointerException here, after the ioarea has already been
		// replaced.
		modifiedFields.put(0, ioarea.length);
		setPathBytesCalled = true;
	}

	public boolean setPathBytesCalled() {
		return this.setPathBytesCalled;
	}

	/**
	 * The length of the full-length layout. It can differ from ioarea.length once
	 * ensureInsertOperationLegalAndSetDefaults has shortened the buffer.
	 */
	public int getIOAreaLength() {
		if (PathImpl.logger.isLoggable(Level.FINEST)) {
			PathImpl.logger.entering(this.getClass().getName(), "getIOAreaLength()");
		}

		if (this.calculateOffsets) {
			this.calculateSegmentOffsets();
		}

		if (PathImpl.logger.isLoggable(Level.FINEST)) {
			PathImpl.logger.exiting(this.getClass().getName(), "getIOAreaLength()", this.recordLength);
		}

		return this.recordLength;
	}

	public void setAIB(AIB aib) {
		this.aib = aib;
	}

	@Override
	public AIB getAIB() {
		return aib;
	}

	/*
	 * Returns the ioarea offsets and lengths of the fields that have been modified.
	 */
	public TreeMap<Integer, Integer> getModifiedFieldOffsetsAndLengths() {
		return modifiedFields;
	}

	public Hashtable<String, FieldEntry> getModifiedCaseFields() {
		return this.modifiedCaseFields;
	}

	public void setModifiedFieldOffsetsAndLengths(TreeMap<Integer, Integer> modifiedFields) {
		this.modifiedFields = modifiedFields;
	}

	/*
	 * Returns the ioarea offsets and lengths of all fields in the path, keeping the
	 * longest length when several fields share an offset.
	 */
	public TreeMap<Integer, Integer> getRetrieveFieldOffsetsAndLengths() {

		if (this.calculateOffsets) {
			this.calculateSegmentOffsets();
		}

		if (retrieveFields == null) {
			retrieveFields = new TreeMap<Integer, Integer>();
		}
		try {
			Enumeration<String> segmentsAndFields = recordFields.keys();

			while (segmentsAndFields.hasMoreElements()) {
				String fullName = segmentsAndFields.nextElement();
				String segmentName = fullName.substring(0, fullName.indexOf('.'));
				FieldEntry fieldEntry = recordFields.get(fullName);
				SegmentEntry segmentEntry = this.getSegmentEntry(segmentName);

				int key = segmentEntry.recordOffset + fieldEntry.getOffset();
				int newValue = fieldEntry.getBaseField().getLength();
				Integer oldValue = retrieveFields.put(key, newValue);
				if (oldValue != null) {
					if (oldValue.intValue() > newValue) {
						// If the field already existed in the map, the value in the map may be
						// longer than the current length. If so, we need to replace the map
						// entry with the longer length.
						retrieveFields.put(key, oldValue);
					}
				}
			}
		} catch (Exception e) {
			// A "SEGMENT.FIELD" key whose segment is not in the path comes out as a
			// RuntimeException, because this method declares no checked exceptions.
			throw new RuntimeException("Internal error retrieving field offsets and length: " + e.toString(), e);
		}

		return retrieveFields;
	}

	/*
	 * Copies data into the ioarea at the given offset.
	 */
	public void setDataField(byte[] data, int offset) {
		// The ioarea must already exist and be large enough. Otherwise System.arraycopy throws.
		System.arraycopy(data, 0, ioarea, offset, data.length);
	}

	/*
	 * Recalculates the segment offsets and allocates a fresh ioarea.
	 */
	public void initializeIOArea() {
		// Allocation must follow the offset calculation, because recordLength is only current
		// after it.
		calculateSegmentOffsets();
		ioarea = new byte[this.recordLength];
	}

	/**
	 * Rewrites the keys of modifiedFields from full-path ioarea offsets to offsets in a shorter
	 * buffer. Each segment whose SSA is neither the leaf nor carries command code -60 is taken out
	 * of the count. Every modified offset moves down by the total length of those segments that
	 * start before it. Example: such a segment sits at offset 0 with length 20, and a field was
	 * modified at offset 25; the entry moves to offset 5. Entries at or before the first such
	 * segment keep their offsets. Calling this twice shifts the entries twice, because the result
	 * replaces modifiedFields.
	 */
	public void ensureModifiedFieldOffsetsAccurate() throws SegmentNotFoundException {
		/*
		 * Adjusts the offsets in modifiedFields: every modified offset is reduced by the
		 * lengths of the segments before it whose SSA has no D command code and is not
		 * the leaf SSA.
		 */
		Enumeration<SSAImpl> enumer = ssaList.ssaList.elements();
		SSAImpl ssaImpl = null;
		// Key is the offset of the segment in the ioarea, value is the segment length.
		TreeMap<Integer, Integer> recOffsetAndLength = new TreeMap<Integer, Integer>();
		DatabaseSegment dbSeg = null;
		String segName = null;
		SegmentEntry segEntry = null;
		boolean needToAdjust = false;
		while (enumer.hasMoreElements()) {
			ssaImpl = enumer.nextElement();
			// Only non-leaf segments without a D command code shift the offsets
			if ((!ssaImpl.hasCommandCode((byte) -60)) && (!ssaImpl.isLeafSSA)) {
				needToAdjust = true;
				dbSeg = ssaImpl.getDatabaseSegment();
				segName = dbSeg.getName();

				// getSegmentEntry throws SegmentNotFoundException when an SSA names a segment that
				// was never added to this path, so SSA list and path must hold the same segments.
				segEntry = this.getSegmentEntry(segName);
				recOffsetAndLength.put(segEntry.recordOffset, dbSeg.getLength());
			}
		}
		// When every SSA is the leaf or has the command code, modifiedFields is left untouched. It
		// may then still be null.
		if (needToAdjust) {
			/*
			 * Work on a copy so the entries of modifiedFields can be moved while iterating.
			 */
			TreeMap<Integer, Integer> updatedModifiedFields = new TreeMap<Integer, Integer>(modifiedFields);
			Iterator<Integer> keyIter = modifiedFields.keySet().iterator();
			while (keyIter.hasNext()) {
				Integer offset = keyIter.next();
				// Subtract the lengths of all such segments that start before this offset
				Iterator<Integer> lengthIter = recOffsetAndLength.headMap(offset).values().iterator();
				if (lengthIter.hasNext()) {
					int newOffset = offset.intValue();
					while (lengthIter.hasNext()) {
						newOffset -= lengthIter.next().intValue();
					}

					Integer length = modifiedFields.get(offset);
					// Replace the entry at the old offset with one at the adjusted offset
					updatedModifiedFields.remove(offset);
					updatedModifiedFields.put(newOffset, length);
				}
			}
			modifiedFields = updatedModifiedFields;
		}
	}

	/**
	 * Runs two checks before an insert. First, every key field registered in defaultFields must be
	 * fully covered by fields the caller set, or a DLIException is thrown. Second, for
	 * variable-length paths, each segment's LL must agree with the modified fields: an LL is
	 * checked when one was set and written when one was not. For multiple segments, the ioarea is
	 * also shortened to each segment's LL.
	 */
	public void ensureInsertOperationLegalAndSetDefaults() throws DLIException {
		/*
		 * Every key field that has to be filled in must be completely covered by the
		 * fields the user set; otherwise the insert is illegal.
		 */
		if ((defaultFields != null) && (defaultFields.size() != 0)) {
			if (modifiedFields == null) {
				modifiedFields = new TreeMap<Integer, Integer>();
			}

			// Offsets must be computed before allocating here, because subfieldsFilledIn reads
			// each segment's recordOffset.
			if (ioarea == null) {
				calculateSegmentOffsets();
				this.ioarea = new byte[this.recordLength];
			}

			Iterator<DefaultInfo> iter = defaultFields.values().iterator();
			DefaultInfo defaultInfo = null;
			while (iter.hasNext()) {
				defaultInfo = iter.next();
				BaseField baseField = defaultInfo.fieldEntry.getBaseField();
				// The first key found uncovered aborts the whole check. Hashtable order decides
				// which key gets named in the message when several are missing.
				if (!(subfieldsFilledIn(baseField, defaultInfo))) {
					Object[] inserts = new Object[] { defaultInfo.fieldEntry.getBaseField().getName(),
							defaultInfo.segmentEntry.segment.getName() };
					DLIException e = new DLIException(
							DLIErrorMessages.getIMSBundle().getString("ILLEGAL_INSERT_KEY_NOT_SET", inserts));
					if (PathImpl.logger.isLoggable(Level.FINER)) {
						PathImpl.logger.throwing(this.getClass().getName(),
								"ensureInsertOperationLegalAndSetDefaults()", e);
					}
					throw e;
				}
			}
		}

		/*
		 * For variable length segments, make sure the LL field agrees with the modified
		 * fields. If an LL was set, no modified field may lie beyond it. If no LL was
		 * set, it is computed from the modified fields (at least the segment's minimum
		 * length). With several segments, each segment instance is checked in turn and
		 * the unused bytes of a shortened segment are removed from the ioarea.
		 */
		if (this.isVariableLength) {
			int currentIndex = 0;
			// With one segment the segment starts at ioarea offset 0. The LL is then the map entry
			// at key 0, and currentIndex stays 0 throughout.
			if (segments.size() == 1) { // Simplify for a single segment
				SegmentEntry segEntry = segments.get(segments.firstKey());
				DatabaseSegment segment = segEntry.segment;
				FieldEntry llField = segment.getLLField();

				// The LL counts as set only when something at offset 0 of length two or more was
				// written, either the LL field itself or a wider field starting there.
				Integer llLength = modifiedFields.get(0); // null if the LL was not set
				if (llLength != null && llLength.intValue() >= 2) { // We have an LL
					int llValue = 0; // Define early to avoid definite assignment compile error
					try {
						UShortConverter llTypeConverter = new UShortConverter();

						llValue = ((Integer) llTypeConverter.readObject(ioarea, segEntry.recordOffset, 2,
								Integer.class, null)).intValue();
					} catch (Exception e) {
						Object[] inserts = new Object[] { llField.getBaseField().getName(), segment.getName(), e };
						throw new DLIException(
								DLIErrorMessages.getIMSBundle().getString("INTERNAL_ERROR_READING_LL", inserts));
					}

					// The beyond-LL scan runs only when the LL is shorter than the full segment
					// length. An LL equal to or longer than the segment is accepted unchecked.
					if (llValue < segment.length) { // Check for modified fields beyond the LL
						Iterator<Integer> offsetIterator = modifiedFields.tailMap(Integer.valueOf(currentIndex))
								.keySet().iterator();
						int modifiedOffset = 0;
						int modifiedLength = 0;
						while (offsetIterator.hasNext()) {
							modifiedOffset = offsetIterator.next().intValue();
							modifiedLength = modifiedFields.get(modifiedOffset).intValue();
							// A field that starts at or after the LL but inside the segment can
							// never be stored, so the insert is rejected.
							if ((modifiedOffset >= currentIndex + llValue) // The modified field starts beyond the LL
																			// but within the segment length
									&& (modifiedOffset < currentIndex + segment.length)) {
								// Collect the names of the fields at this offset for the error message
								Vector<String> fieldNames = new Vector<String>();
								// Names are collected only for fields whose offset and length both
								// match the modified entry. Merged entries, where a longer length
								// won, may therefore report no names, and that takes the plural
								// message.
								int actualOffsetInSegment = modifiedOffset - currentIndex;
								Iterator<FieldEntry> fieldIter = segment.getFieldEntries().iterator();
								FieldEntry fieldEntry = null;
								while (fieldIter.hasNext()) {
									fieldEntry = fieldIter.next();
									if ((fieldEntry.offset == actualOffsetInSegment)
											&& (fieldEntry.field.length == modifiedLength)) {
										fieldNames.add(fieldEntry.field.name);
									}
								}

								StringBuffer colNames = new StringBuffer();
								for (int i = 0; i < fieldNames.size(); i++) {
									if (i == 0) {
										colNames.append(fieldNames.elementAt(i));
									} else {
										colNames.append(", ").append(fieldNames.elementAt(i));
									}
								}
								String pathType = "INSERT";

								Object[] inserts = new Object[] { pathType, segment.getName(), llValue,
										colNames.toString(), actualOffsetInSegment + 1, modifiedLength };
								if (fieldNames.size() == 1) { // Singular error
									throw new DLIException(DLIErrorMessages.getIMSBundle()
											.getString("INVALID_INSERT_SINGLE_FIELD_BEYOND_LL", inserts));
								} else {
									throw new DLIException(DLIErrorMessages.getIMSBundle()
											.getString("INVALID_INSERT_FIELDS_BEYOND_LL", inserts));
								}
							} else if (modifiedOffset < currentIndex + llValue && // Start of modified field is within
																					// the LL range
									(modifiedOffset + modifiedLength) > currentIndex + llValue) { // End of modified
																									// field is outside
																									// the LL range
								// Collect the names of the fields at this offset for the error message
								Vector<String> fieldNames = new Vector<String>();
								int actualOffsetInSegment = modifiedOffset - currentIndex;
								Iterator<FieldEntry> fieldIter = segment.getFieldEntries().iterator();
								FieldEntry fieldEntry = null;
								while (fieldIter.hasNext()) {
									fieldEntry = fieldIter.next();
									if ((fieldEntry.offset == actualOffsetInSegment)
											&& (fieldEntry.field.length == modifiedLength)) {
										fieldNames.add(fieldEntry.field.name);
									}
								}

								StringBuffer colNames = new StringBuffer();
								for (int i = 0; i < fieldNames.size(); i++) {
									if (i == 0) {
										colNames.append(fieldNames.elementAt(i));
									} else {
										colNames.append(", ").append(fieldNames.elementAt(i));
									}
								}
								String pathType = "INSERT";

								Object[] inserts = new Object[] { pathType, segment.getName(), llValue,
										colNames.toString(), actualOffsetInSegment + 1, modifiedLength };
								if (fieldNames.size() == 1) { // Singular error
									throw new DLIException(DLIErrorMessages.getIMSBundle()
											.getString("INVALID_INSERT_SINGLE_FIELD_BEYOND_LL", inserts));
								} else {
									throw new DLIException(DLIErrorMessages.getIMSBundle()
											.getString("INVALID_INSERT_FIELDS_BEYOND_LL", inserts));
								}
							}
						}
					}
				} else { // No usable LL: set it from the modified fields or the minimum length
					// Records the LL as modified first, so that the write below is included in
					// what goes out and the LL itself counts in the length computed below.
					modifiedFields.put(0, 2);
					try {
						// subMap takes offsets from the segment start up to but not including its
						// end. A field starting exactly at segment.length belongs to whatever
						// follows.
						Iterator<Integer> offsetIter = modifiedFields
								.subMap(Integer.valueOf(currentIndex), Integer.valueOf(segment.length + currentIndex))
								.keySet().iterator();
						int mOffset = 0;
						int mLength = 0;
						int tempLL = 0;
						int maxLL = 0; // End of the last modified field in this segment
						while (offsetIter.hasNext()) {
							mOffset = offsetIter.next().intValue();
							mLength = modifiedFields.get(mOffset).intValue();
							// Each candidate LL is the end of a modified field relative to the
							// segment start. Example: fields at 2 with length 10 and at 20 with
							// length 5 give 12 and 25, so the LL is 25. With a minimum length of
							// 30, 30 is written instead.
							tempLL = mOffset + mLength - currentIndex;
							if (tempLL > maxLL) {
								maxLL = tempLL;
							}
						}
						int minLength = segment.getMinLength();
						if (maxLL < minLength) {
							maxLL = minLength;
						}

						// The LL is narrowed to a short. Values above 32767 would wrap. In the
						// single-segment branch the converter comes from the segment's own LL
						// field, not UShortConverter.
						llField.field.writeObject(ioarea, currentIndex, Short.valueOf((short) maxLL), null);
					} catch (Exception e) {
						Object[] inserts = new Object[] { llField.getBaseField().getName(), segment.getName(), e };
						throw new DLIException(
								DLIErrorMessages.getIMSBundle().getString("INTERNAL_ERROR_WRITING_LL", inserts));
					}
				}
			} else { // We have multiple segments. Walk them as we go.
				Iterator<SegmentEntry> segmentIter = segments.values().iterator();
				SegmentEntry segEntry = null;
				DatabaseSegment segment = null;
				while (segmentIter.hasNext()) {
					segEntry = segmentIter.next();
					segment = segEntry.segment;
					if (segment.isVariableLength()) {
						// The LL is read at currentIndex, the compacted position. This matches
						// recordOffset only until the first segment has been shortened.
						Integer llLength = modifiedFields.get(currentIndex);
						int llValue = 0; // Define early to avoid definite assignment compile error

						if (llLength != null && llLength.intValue() >= 2) { // We have an LL
							FieldEntry llField = segment.getLLField();
							try {
								UShortConverter llTypeConverter = new UShortConverter();

								llValue = ((Integer) llTypeConverter.readObject(ioarea, currentIndex, 2, Integer.class,
										null)).intValue();
							} catch (Exception e) {
								Object[] inserts = new Object[] { llField.getBaseField().getName(), segment.getName(),
										e };
								throw new DLIException(
										DLIErrorMessages.getIMSBundle().getString("INTERNAL_ERROR_READING_LL", inserts));
							}
						} else { // No LL: set it to the end of the last modified field or the minimum length
							// Marks the LL as modified at the compacted offset, so that the LL
							// value written below is sent.
							modifiedFields.put(currentIndex, 2);
							FieldEntry llField = segment.getLLField();
							try {
								Iterator<Integer> offsetIter = modifiedFields
										.subMap(
												Integer.valueOf(
														currentIndex),
												Integer.valueOf(currentIndex + segment.length))
										.keySet().iterator();
								int mOffset = 0;
								int mLength = 0;
								int tempLL = 0;
								while (offsetIter.hasNext()) {
									mOffset = offsetIter.next().intValue();
									mLength = modifiedFields.get(mOffset).intValue();
									tempLL = mOffset + mLength - currentIndex;
									if (tempLL > llValue) {
										llValue = tempLL;
									}
								}
								int minLength = segment.getMinLength();
								if (llValue < minLength) {
									llValue = minLength;
								}
								UShortConverter llTypeConverter = new UShortConverter();
								// This branch writes the LL as an unsigned two-byte value through
								// UShortConverter, while the single-segment branch writes it as a
								// short.
								llTypeConverter.writeObject(ioarea, currentIndex, 2, new Integer(llValue), null);
							} catch (Exception e) {
								Object[] inserts = new Object[] { segment.length, llField.getBaseField().getName(),
										segment.getName(), e };
								throw new DLIException(
										DLIErrorMessages.getIMSBundle().getString("INTERNAL_ERROR_WRITING_LL", inserts));
							}
						}
						// Shortening example: currentIndex 0, segment length 100, LL 40, ioarea
						// 150. unusedBytes is 60 and usedBytes 40. Bytes 0-39 are kept, bytes
						// 100-149 move to 40-89, and the new ioarea is 90 bytes.
						if (llValue < segment.length) { // Shrink the segment in the ioarea to the LL length
							int unusedBytes = segment.length - llValue;
							int usedBytes = currentIndex + llValue;
							byte[] shiftedIOArea = new byte[ioarea.length - unusedBytes];
							System.arraycopy(ioarea, 0, shiftedIOArea, 0, usedBytes);
							System.arraycopy(ioarea, currentIndex + segment.length, shiftedIOArea, usedBytes,
									ioarea.length - (usedBytes + unusedBytes));
							ioarea = shiftedIOArea;

							// Every modified entry from this segment onward is examined. Entries
							// beyond the removed gap are re-keyed by unusedBytes, and entries in
							// the gap fail the insert.
							Iterator<Integer> offsetIterator = modifiedFields.tailMap(Integer.valueOf(currentIndex))
									.keySet().iterator();
							int modifiedOffset = 0;
							int modifiedLength = 0;
							TreeMap<Integer, Integer> tempMap = null;
							while (offsetIterator.hasNext()) {
								modifiedOffset = offsetIterator.next().intValue();
								modifiedLength = modifiedFields.get(modifiedOffset).intValue();
								if (modifiedOffset >= currentIndex + segment.length) { // Out of the segment
									// Removal goes through the iterator, because changing
									// modifiedFields directly during the tailMap walk would throw
									// ConcurrentModificationException.
									offsetIterator.remove(); // Remove the entry, it is re-added shifted below
									if (tempMap == null) {
										tempMap = new TreeMap<Integer, Integer>();
									}
									// Shifted entries are collected separately so that they cannot
									// be revisited or collide with keys still being iterated. They
									// are merged back after the walk.
									tempMap.put(Integer.valueOf(modifiedOffset - unusedBytes),
											Integer.valueOf(modifiedLength)); // Move it appropriately.
								} else if ((modifiedOffset >= currentIndex + llValue) // The modified field starts
																						// beyond the LL but within the
																						// segment length
										&& (modifiedOffset < currentIndex + segment.length)) {
									// Collect the names of the fields at this offset for the error message
									Vector<String> fieldNames = new Vector<String>();
									int actualOffsetInSegment = modifiedOffset - currentIndex;
									Iterator<FieldEntry> fieldIter = segment.getFieldEntries().iterator();
									FieldEntry fieldEntry = null;
									while (fieldIter.hasNext()) {
										fieldEntry = fieldIter.next();
										if ((fieldEntry.offset == actualOffsetInSegment)
												&& (fieldEntry.field.length == modifiedLength)) {
											fieldNames.add(fieldEntry.field.name);
										}
									}

									StringBuffer colNames = new StringBuffer();
									for (int i = 0; i < fieldNames.size(); i++) {
										if (i == 0) {
											colNames.append(fieldNames.elementAt(i));
										} else {
											colNames.append(", ").append(fieldNames.elementAt(i));
										}
									}
									String pathType = "INSERT";

									Object[] inserts = new Object[] { pathType, segment.getName(), llValue,
											colNames.toString(), actualOffsetInSegment + 1, modifiedLength };
									if (fieldNames.size() == 1) { // Singular error
										throw new DLIException(DLIErrorMessages.getIMSBundle()
												.getString("INVALID_INSERT_SINGLE_FIELD_BEYOND_LL", inserts));
									} else {
										throw new DLIException(DLIErrorMessages.getIMSBundle()
												.getString("INVALID_INSERT_FIELDS_BEYOND_LL", inserts));
									}
								} else if (modifiedOffset < currentIndex + llValue && // Start of modified field is
																						// within the LL range
										(modifiedOffset + modifiedLength) > currentIndex + llValue) { // End of modified
																										// field is
																										// outside the LL
																										// range
									// Collect the names of the fields at this offset for the error message
									Vector<String> fieldNames = new Vector<String>();
									int actualOffsetInSegment = modifiedOffset - currentIndex;
									Iterator<FieldEntry> fieldIter = segment.getFieldEntries().iterator();
									FieldEntry fieldEntry = null;
									while (fieldIter.hasNext()) {
										fieldEntry = fieldIter.next();
										if ((fieldEntry.offset == actualOffsetInSegment)
												&& (fieldEntry.field.length == modifiedLength)) {
											fieldNames.add(fieldEntry.field.name);
										}
									}

									StringBuffer colNames = new StringBuffer();
									for (int i = 0; i < fieldNames.size(); i++) {
										if (i == 0) {
											colNames.append(fieldNames.elementAt(i));
										} else {
											colNames.append(", ").append(fieldNames.elementAt(i));
										}
									}
									String pathType = "INSERT";

									Object[] inserts = new Object[] { pathType, segment.getName(), llValue,
											colNames.toString(), actualOffsetInSegment + 1, modifiedLength };
									if (fieldNames.size() == 1) { // Singular error
										throw new DLIException(DLIErrorMessages.getIMSBundle()
												.getString("INVALID_INSERT_SINGLE_FIELD_BEYOND_LL", inserts));
									} else {
										throw new DLIException(DLIErrorMessages.getIMSBundle()
												.getString("INVALID_INSERT_FIELDS_BEYOND_LL", inserts));
									}
								}
							}
							if (tempMap != null) {
								// putAll overwrites any existing entry at the same shifted offset,
								// so the shifted length wins.
								modifiedFields.putAll(tempMap); // Add the shifted entries back to the main map.
							}
							// The next segment now starts right after this segment's LL, because
							// the unused tail was removed from the ioarea.
							currentIndex += llValue; // The segment now ends at its LL
						} else {
							currentIndex += segment.length;
						}
					} else { // Not a variable length segment, just add the segment length
						currentIndex += segment.length;
					}
				}
			}
		}
	}

	/**
	 * Marks each byte of the key covered by any inserted field in a per-byte flag array, then
	 * returns true only when every byte is flagged. A zero-length key has no bytes to check and
	 * counts as complete.
	 */
	private boolean subfieldsFilledIn(BaseField baseField, DefaultInfo defaultInfo) {

		// Checks whether the inserted fields cover every byte of the key field.

		int kOffset = defaultInfo.fieldEntry.getOffset();
		int kRecordOffset = defaultInfo.segmentEntry.recordOffset;
		int kLength = baseField.getLength();
		byte[] flag = new byte[kLength];

		// First, initialize the flag
		for (int k = 0; k < kLength; k++) {
			flag[k] = 0;
		}

		// Walk the list of fields that were inserted
		Iterator<FieldEntryAndRecordOffset> feIter = insertedFields.values().iterator();
		FieldEntryAndRecordOffset feAndRec = null;
		FieldEntry fe = null;
		while (feIter.hasNext()) {
			feAndRec = feIter.next();
			fe = feAndRec.fieldEntry;

			int iRecordOffset = feAndRec.recordOffset;
			int iFieldLength = fe.getBaseField().getLength();
			int iFieldOffset = fe.getOffset();

			int normalizedFieldOffset = iRecordOffset + iFieldOffset;
			int normalizedKeyOffset = kRecordOffset + kOffset;

			// Coverage is tested with full record offsets, but the flag indices below are derived
			// from segment-relative offsets only. The two agree only when the field and the key
			// are in the same segment.
			if ((normalizedFieldOffset < normalizedKeyOffset)
					&& (normalizedFieldOffset + iFieldLength > normalizedKeyOffset)) {
				// The field starts before the key and overlaps its beginning
				for (int k = 0; (k < (iFieldLength - (kOffset - iFieldOffset))) && (k < flag.length); k++) {
					flag[k] = 1;
				}
			} else if (normalizedFieldOffset >= normalizedKeyOffset
					&& normalizedFieldOffset <= (normalizedKeyOffset + kLength)) {
				// The field starts inside the key
				int startingOffset = iFieldOffset - kOffset;
				for (int k = startingOffset; (k < startingOffset + iFieldLength) && (k < flag.length); k++) {
					flag[k] = 1;
				}
			}
		}

		// See if the flag array is all 1s. If so, filled in.
		boolean complete = true;
		for (int k = 0; (k < kLength) && complete; k++) {
			if (flag[k] == 0) {
				complete = false;
			}
		}

		return complete;
	}

	@Override
	public Object clone() {
		PathImpl path;
		try {
			// The ioarea and AIB are duplicated so each copy writes to its own buffer. The
			// segment, field, modified and insert maps stay shared between the copies after
			// super.clone.
			path = (PathImpl) super.clone();
			if (this.ioarea != null) {
				path.ioarea = this.ioarea.clone();
			}
			if (this.aib != null) {
				// The cast assumes every AIB held here is an AIBImpl.
				path.aib = (AIBImpl) ((AIBImpl) this.aib).clone();
			}
			return path;
		} catch (CloneNotSupportedException e) {
			InternalError ie = new InternalError(e.toString());
			ie.initCause(e);
			throw ie;
		}
	}

	public int getPathType() {
		return this.pathType;
	}

	@Override
	public Hashtable<String, Vector<String>> getFields() {
		// Built once and cached. Segments added later are not reflected in the result.
		if ((this.fields == null) && (recordFields != null)) {
			this.fields = new Hashtable<String, Vector<String>>();

			Enumeration<String> fieldEnum = recordFields.keys(); // All the Segment.Field pairs in this Path
			String fullFieldName = null;
			String segmentName = null;
			String fieldName = null;
			Vector<String> fieldsInSegment = null;

			int index = 0;
			while (fieldEnum.hasMoreElements()) {
				fullFieldName = fieldEnum.nextElement(); // fullFieldName = Segment.Field
				index = fullFieldName.indexOf('.');
				if (index != -1) { // Check that the segment name was in Segment.Field format
					segmentName = fullFieldName.substring(0, index);
					fieldName = fullFieldName.substring(index + 1);
					fieldsInSegment = fields.get(segmentName);
					if (fieldsInSegment == null) {
						fieldsInSegment = new Vector<String>();
						fieldsInSegment.add(fieldName);
						fields.put(segmentName, fieldsInSegment);
					} else {
						fieldsInSegment.add(fieldName);
					}
				}
			}
		}
		return fields;
	}

	@Override
	public boolean wasNull() {
		// Reflects only the most recent read through getValue or getUnconvertedBytes on this path,
		// much as JDBC's wasNull does.
		if (lastColumnNull) {
			return true;
		} else {
			return false;
		}
	}

	public void setLastColumnNull(boolean wasNull) {
		lastColumnNull = wasNull;
	}

	/*
	 * Clears the data and modification state of the path so it can be used again.
	 */
	public void reset() { 
		ioarea = null; // Rebuilt on the next access
		if (modifiedFields != null) {
			modifiedFields.clear();
		}
		if (insertedFields != null) {
			insertedFields.clear(); // Insert paths only
		}
		if (defaultFields != null) {
			// Restores the required keys that earlier setters removed from defaultFields, so that
			// every key must be set again for the next insert.
			calculateDefaultFields(); // Insert paths only: recompute the keys that must be filled in
		}
	}

	/**
	 * Registers every field of key type UNIQUE_KEY in every segment as a key that must be set. Existing
	 * entries are overwritten, not duplicated.
	 */
	private void calculateDefaultFields() {

		Iterator<SegmentEntry> segEntryIter = this.segments.values().iterator();
		SegmentEntry entry = null;
		DatabaseSegment segment = null;
		while (segEntryIter.hasNext()) {
			entry = segEntryIter.next();
			segment = entry.segment;

			Iterator<FieldEntry> iter = segment.getFieldEntries().iterator();
			FieldEntry fieldEntry = null;
			DatabaseField dbField = null;
			String segmentName = segment.getName();
			String keyName = null;
			int keyType = -1;

			while (iter.hasNext()) {
				fieldEntry = iter.next();
				keyName = segmentName + "." + fieldEntry.getBaseField().getName();

				if (this.pathType == INSERT_PATH) {
					dbField = (DatabaseField) fieldEntry.getBaseField();
					keyType = dbField.getKeyType();
					if (keyType == DatabaseField.UNIQUE_KEY) {
						DefaultInfo info = new DefaultInfo(entry, fieldEntry, keyType);
						this.defaultFields.put(keyName, info);
					}
				}
			}
		}
	}

	/**
	 * Returns a string representation of the PathImpl object.
	 * This can be useful when tracing to reveal the type of data in the Path.
	 * The format of this string will change without notice and should not be
	 * relied at runtime.
	 * 
	 * @return The string representation of the PathImpl object.
	 */
	@Override
	public String toString() {
		if (pathWriter == null) {
			pathWriter = new PathWriter();
		}

		// When data exists it is traced as it is. Otherwise a zero-filled buffer of the full path
		// length is traced, so the layout is visible before use.
		if (ioarea != null) { // Fields have already been set.
			return pathWriter.traceT2Flow("common", ioarea, 0, ioarea.length, 3, "PathImpl", "toString", 1);
		} else if (segments != null) { // Path has been coded but not used yet.
			int totalLength = 0;
			Iterator<SegmentEntry> iter = this.segments.values().iterator();
			SegmentEntry entry = null;
			while (iter.hasNext()) {
				entry = iter.next();
				totalLength += entry.segment.getLength();
			}

			byte[] tempIOForTrace = new byte[totalLength];
			return pathWriter.traceT2Flow("common", tempIOForTrace, 0, totalLength, 3, "PathImpl", "toString", 1);
		} else {
			return super.toString();
		}
	}

	@Override
	public DBArray getArray(String segmentName, String fieldName) throws DLIException {

		DBArray value = null;

		segmentName = segmentName.toUpperCase();
		fieldName = fieldName.toUpperCase();

		try {
			SegmentEntry segmentEntry = getSegmentEntry(segmentName);

			FieldEntry fieldEntry = recordFields.get(segmentName + "." + fieldName);
			if (fieldEntry == null) {
				handleFieldNotFound(segmentEntry, fieldName);
			}
			// The field's natural type must be DBArray. Anything else fails the cast and is
			// wrapped.
			value = (DBArray) getValue(fieldName, segmentEntry, fieldEntry, null);
		} catch (Exception e) {
			// Catch everything and wrap in a FieldConversionException
			Object[] inserts = new Object[] { fieldName, segmentName, e.toString() };
			FieldConversionException fce = new FieldConversionException(
					DLIErrorMessages.getIMSBundle().getString("FIELD_CONVERSION", inserts), e);
			if (PathImpl.logger.isLoggable(Level.FINER)) {
				PathImpl.logger.throwing(this.getClass().getName(), "getArray(String, String)", fce);
			}
			throw fce;
		}

		return value;

	}

	/**
	 * Sets a field with the specified name in the given segment name of the current Path
	 * object.
	 *
	 * @param segmentName
	 *        - The name of the segment which contains the field to
	 *        set. The name is converted to upper case.
	 * @param fieldName
	 *        - The name of the field to set. The name is converted to upper case.
	 * @param value
	 *        - The value to set into the field as a DBArray.
	 * @throws DLIException
	 *         if the field cannot be found or the value cannot be set.
	 */
	@Override
	public void setArray(String segmentName, String fieldName, DBArray value)
			throws DLIException {

		segmentName = segmentName.toUpperCase();
		fieldName = fieldName.toUpperCase();

		FieldEntry fieldEntry = recordFields.get(segmentName + "." + fieldName);
		if (fieldEntry == null) {
			FieldNotFoundException e = new FieldNotFoundException(
					"The field '" + fieldName + "' was not found in the segment '" + segmentName + "'.");
			if (PathImpl.logger.isLoggable(Level.FINER)) {
				PathImpl.logger.throwing(this.getClass().getName(), "setArray(String, String, DBArray)", e);
			}
			throw e;
		}

		setValue(segmentName, fieldEntry, fieldName, value);

	}

	/**
	 * Retrieves the DBArray value of a specific field with the given name from the
	 * current Path object.
	 * If the field is present in more than one segment in the Path, the call fails
	 * with an exception.
	 * 
	 * @param fieldName
	 *        - The name of the field to retrieve.
	 * @return The value of the specified field as a DBArray.
	 * @throws DLIException
	 *         if the field cannot be found, is ambiguous, or cannot be converted.
	 */
	@Override
	public DBArray getArray(String fieldName) throws DLIException {

		DBArray value = null;

		FieldEntry fieldEntry = null;
		String segmentName = null;

		fieldName = fieldName.toUpperCase();

		try {
			FieldEntryAndSegName feas = this.getFieldEntryAndSegName(fieldName);
			fieldEntry = feas.fieldEntry;
			segmentName = feas.segName;

			SegmentEntry segmentEntry = getSegmentEntry(segmentName);

			value = (DBArray) getValue(fieldName, segmentEntry, fieldEntry, null);
		} catch (Exception e) {
			// Catch everything and wrap in a FieldConversionException
			FieldConversionException fce;

			if (segmentName != null) {
				Object[] inserts = new Object[] { fieldName, segmentName, e.toString() };
				fce = new FieldConversionException(
						DLIErrorMessages.getIMSBundle().getString("FIELD_CONVERSION", inserts), e);
			} else {
				Object[] inserts = new Object[] { fieldName, e.toString() };
				fce = new FieldConversionException(
						DLIErrorMessages.getIMSBundle().getString("FIELD_CONVERSION_NO_SEGMENT", inserts),
						e);
			}

			if (PathImpl.logger.isLoggable(Level.FINER)) {
				PathImpl.logger.throwing(this.getClass().getName(), "getArray(String)", fce);
			}
			throw fce;
		}

		return value;
	}

	/**
	 * Sets a field with the specific name in the segment of the current Path object.
	 * If the field is present in more than one segment in the Path, a
	 * FieldAmbiguityException is thrown.
	 *
	 * @param fieldName
	 *        - The name of the field to set.
	 * @param value
	 *        - value to set into the field as a DBArray.
	 * @throws DLIException
	 *         if the field cannot be found, is ambiguous, or the value cannot be set.
	 */
	@Override
	public void setArray(String fieldName, DBArray value)
			throws DLIException {

		String segmentName = null;
		FieldEntry fieldEntry = null;

		fieldName = fieldName.toUpperCase();

		FieldEntryAndSegName feas = this.getFieldEntryAndSegName(fieldName);
		fieldEntry = feas.fieldEntry;
		segmentName = feas.segName;

		setValue(segmentName, fieldEntry, fieldName, value);

	}

	@Override
	public PathMetaData getMetaData() throws DLIException {
		// The metadata is built from the live field map.
		return new PathMetaDataImpl(this.recordFields);
	}
}
