package com.ibm.ims.dli;

import com.ibm.ims.dli.types.TypeConverter;

import java.util.Properties;

/**
 * This class is used by DatabaseViews representing Secondary Indexes.
 *
 */

public class SecondaryIndexDatabaseField
		extends DatabaseField {
	/**
	 * Identifies the segment whose fields supply the values for this index field.
	 */
	private String sourceSegmentName;
	/**
	 * Names of the source segment fields used to build this index field; the array is stored and
	 * returned as passed, not copied.
	 */
	private String[] sourceFieldNames;

	/**
	 * This constructor object specifies the name, type, and length of the
	 * field as they appear in the DatabaseSegment, and in the IMS specific native
	 * system with a TypeConverter specified directly.
	 * 
	 * @param secondaryIndexFieldName
	 *            the name of the secondary index field.
	 * @param type
	 *            the type of the field.
	 * @param typeConverter
	 *            the TypeConverter to convert the field values.
	 * @param length
	 *            the number of bytes used by the field in the native platform.
	 * @param imsFieldName
	 *            the name of the field in IMS.
	 * @param keyType
	 *            an indication if the field isn't a real keyword, or if it is a
	 *            unique or duplicates key field.
	 * @param sourceSegmentName
	 *            the name of the source segment.
	 * @param sourceFieldNames
	 *            the names of the source fields.
	 * @param remarks
	 *            a string describing the field.
	 */
	@SuppressWarnings("rawtypes")
	public SecondaryIndexDatabaseField(String secondaryIndexFieldName, Class type,
			TypeConverter typeConverter, int length, String imsFieldName, int keyType, String sourceSegmentName,
			String[] sourceFieldNames, String remarks) {
		// Everything except the source segment and source field names is handled by DatabaseField;
		// these two values are only stored here and read back through the getters.
		super(secondaryIndexFieldName, type, typeConverter, length, imsFieldName, keyType, remarks);

		this.sourceSegmentName = sourceSegmentName;
		this.sourceFieldNames = sourceFieldNames;
	}

	/**
	 * This constructor object specifies the name, type, and length of the
	 * field as they appear in the DatabaseSegment, and in the IMS specific native
	 * system and a TypeConverter specified by name
	 * 
	 * @param secondaryIndexFieldName
	 *            the name of the secondary index field.
	 * @param type
	 *            the type of the field.
	 * @param typeConverterName
	 *            the TypeConverter to convert the field values.
	 * @param typeConverterProperties
	 *            properties specifying how to configure the TypeConverter.
	 * @param length
	 *            the number of bytes used by the field in the native platform.
	 * @param imsFieldName
	 *            the name of the field in IMS.
	 * @param keyType
	 *            an indication if the field isn't a real keyword, or if it is a
	 *            unique or duplicates key field.
	 * @param sourceSegmentName
	 *            the name of the source segment.
	 * @param sourceFieldNames
	 *            the names of the source fields.
	 * @param remarks
	 *            a string describing the field.
	 */
	@SuppressWarnings("rawtypes")
	public SecondaryIndexDatabaseField(String secondaryIndexFieldName, Class type, String typeConverterName,
			Properties typeConverterProperties, int length, String imsFieldName, int keyType, String sourceSegmentName,
			String[] sourceFieldNames, String remarks) {
		// Same as the first constructor, except the TypeConverter is given by name and configured
		// from the properties, which DatabaseField handles.
		super(secondaryIndexFieldName, type, typeConverterName, typeConverterProperties, length, imsFieldName, keyType,
				remarks);

		this.sourceSegmentName = sourceSegmentName;
		this.sourceFieldNames = sourceFieldNames;
	}

	/**
	 * This constructor object specifies the name, primitive type, and length of the
	 * field as they appear in the DatabaseSegment, and in the IMS specific native
	 * system and a TypeConverter specified directly.
	 * 
	 * @param secondaryIndexFieldName
	 *            the name of the secondary index field.
	 * @param primitiveType
	 *            the primitive Java type of the field value that TypeConverter will
	 *            expect.
	 * @param typeConverter
	 *            the TypeConverter to convert the field values.
	 * @param length
	 *            the number of bytes used by the field in the native platform.
	 * @param imsFieldName
	 *            the name of the field in IMS.
	 * @param keyType
	 *            an indication if the field isn't a real keyword, or if it is a
	 *            unique or duplicates key field.
	 * @param sourceSegmentName
	 *            the name of the source segment.
	 * @param sourceFieldNames
	 *            the names of the source fields.
	 * @param remarks
	 *            a string describing the field.
	 */
	@SuppressWarnings("rawtypes")
	public SecondaryIndexDatabaseField(String secondaryIndexFieldName, int primitiveType, TypeConverter typeConverter,
			int length, String imsFieldName, int keyType, String sourceSegmentName, String[] sourceFieldNames,
			String remarks) {
		// Takes the field's type as a primitive type code rather than a Class; the source segment
		// and source field names are stored as with the other constructors.
		super(secondaryIndexFieldName, primitiveType, typeConverter, length, imsFieldName, keyType, remarks);

		this.sourceSegmentName = sourceSegmentName;
		this.sourceFieldNames = sourceFieldNames;
	}

	/**
	 * Returns the name of the source segment used in the creation of this secondary
	 * index field.
	 * 
	 * @return the name of the source segment used in the creation of this secondary
	 *         index field.
	 */
	public String getSourceSegmentName() {
		return this.sourceSegmentName;
	}

	/**
	 * Returns the names of the fields that will be used from the source segment to
	 * construct this secondary index field.
	 * 
	 * @return the names of the fields that will be used from the source segment to
	 *         construct this secondary index field.
	 */
	public String[] getSourceFieldNames() {
		// The caller gets the stored array itself, so changes to it also change this field's
		// source names.
		return this.sourceFieldNames;
	}

}
