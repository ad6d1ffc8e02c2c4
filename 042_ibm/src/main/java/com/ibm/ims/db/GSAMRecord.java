package com.ibm.ims.db;

import com.ibm.ims.base.DLITypeInfo;

/**
 * A Generic IMS Class that represents a GSAM segment.
 */

public class GSAMRecord extends DLISegment {

	/**
	 * The database view associated with this segment.
	 */
	private DLIDatabaseView databaseView;

	
	/**
	 * Creates a GSAM Record.
	 * 
	 * @param ioAreaLength the size of the GSAM Record i/o area in bytes.
	 */
	public GSAMRecord(int ioAreaLength) {
		// The superclass is given an empty name and no field definitions, so this record has no
		// named fields of its own; a fresh zeroed buffer of the requested length becomes the I/O
		// area.
		super("", null, ioAreaLength);
		ioArea = new byte[ioAreaLength];
	}

	/**
	 * Creates a GSAM Record with an existing io area.
	 * 
	 * @param ioArea the io area.
	 */
	public GSAMRecord(byte[] ioArea) {

		// The caller's array becomes the I/O area without copying, so later changes to either side
		// are visible to the other; a null array fails here with a NullPointerException.
		super("", null, ioArea.length);
		this.ioArea = ioArea;
	}
	
	/**
	 * Creates a GSAM Record with the specified attributes.
	 * 
	 * @param gsamRecordName follows the same constraints as a regular DLIField
	 * @param typeInfo an array of the field definitions of the fields in the gsam record
	 * @param length are the size of the gsam record i/o area
	 */
	public GSAMRecord(String gsamRecordName, DLITypeInfo[] typeInfo, int length) {
		// The name and the field-definition array are copied so later changes by the caller do not
		// reach this record; the array copy is shallow, so the same DLITypeInfo objects are
		// shared. A null name or array throws here.
		super(new String(gsamRecordName), (DLITypeInfo[]) typeInfo.clone(), length);
	}

	/**
	 * Sets the database view which the GSAM Record belongs to.
	 */
	void setContainingDatabaseView(DLIDatabaseView databaseView) {
		// Keep a copy of the given view rather than the view itself.
		this.databaseView = (DLIDatabaseView) databaseView.clone();
	}

	/**
	 * Gets the database view associated with this gsam record.
	 */
	DLIDatabaseView getContainingDatabaseView() {
		return databaseView;
	}
	
	/**
	 * Gets the name of the gsam record.
	 * 
	 * @return The gsam record name
	 */
	public String getGSAMRecordName()
	{
		return getSegmentName();
	}
	
}
