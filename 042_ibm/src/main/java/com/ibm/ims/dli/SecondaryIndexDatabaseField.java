/*
 * Adds to DatabaseField the source of a secondary index field: the name of its source segment, the
 * names of its source fields, and a multi-segment flag. Each constructor hands the common field
 * settings to the matching DatabaseField constructor and then stores these values, which the
 * getters return as stored.
 */
package com.ibm.ims.dli;

import com.ibm.ims.dbd.YesnoType;
import com.ibm.ims.dli.types.TypeConverter;

import java.util.Properties;

public class SecondaryIndexDatabaseField extends DatabaseField {

	private String sourceSegmentName;
	private String[] sourceFieldNames;
	/**
	 * Stays null when the object is built by the constructor that has no multiSeg parameter.
	 */
	private YesnoType isMultiSeg;

	public SecondaryIndexDatabaseField(String name, Class type,
			TypeConverter typeConverter, int length, String imsName,
			int keyType, String sourceSegmentName, String[] sourceFieldName, String remarks, YesnoType multiSeg) {
		super(name, type, typeConverter, length, imsName, keyType, remarks);
		this.sourceSegmentName = sourceSegmentName;
		this.sourceFieldNames = sourceFieldName;
		this.isMultiSeg = multiSeg;
	}

	public SecondaryIndexDatabaseField(String name, Class type,
			String typeConverterName, Properties typeConverterProperties,
			int length, String imsName, int keyType, String sourceSegmentName, String[] sourceFieldName, String remarks, YesnoType multiSeg) {
		super(name, type, typeConverterName, typeConverterProperties, length,
				imsName, keyType, remarks);
		this.sourceSegmentName = sourceSegmentName;
		this.sourceFieldNames = sourceFieldName;
		this.isMultiSeg = multiSeg;
	}

	public SecondaryIndexDatabaseField(String name, int primitive,
			TypeConverter typeConverter, int length, String imsName,
			int keyType, String sourceSegmentName, String[] sourceFieldName, String remarks, YesnoType multiSeg ) {
		super(name, primitive, typeConverter, length, imsName, keyType, remarks);
		this.sourceSegmentName = sourceSegmentName;
		this.sourceFieldNames = sourceFieldName;
		this.isMultiSeg = multiSeg;
	}

	/**
	 * Unlike the other three constructors, this one takes no multiSeg value, so isMultiSeg()
	 * returns null for fields built here.
	 */
	public SecondaryIndexDatabaseField(String name, Class type,
			TypeConverter typeConverter, Properties typeConverterProperties,
			int length, String imsName, int keyType, String sourceSegmentName, String[] sourceFieldName, String remarks ) {
		super(name, type, typeConverter, typeConverterProperties, length,
				imsName, keyType, remarks);
		this.sourceSegmentName = sourceSegmentName;
		this.sourceFieldNames = sourceFieldName;

	}

	public String getSourceSegmentName() {
		return this.sourceSegmentName;
	}

	/**
	 * Returns the array passed to the constructor, not a copy, so a caller's changes to it are
	 * seen by this field.
	 */
	public String[] getSourceFieldNames() {
		return this.sourceFieldNames;
	}

	public YesnoType isMultiSeg() {
		return this.isMultiSeg;
	}
}
