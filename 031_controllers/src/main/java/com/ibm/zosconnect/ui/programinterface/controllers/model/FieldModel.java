/*
 * Wraps one transaction-metadata FieldType as a node in the TranTreeParent tree and exposes its
 * attributes through accessors that return null when no field is held. The marshaller accessors
 * read the encoding and the DBCS-only and WCHAR-only flags, and the setters create an empty
 * MarshallerType first when the field has none. Static variants do the same for any FieldType, so
 * callers can use them without building a model. The constructor builds a path from the original
 * names of the field and its parents. Other methods derive the path of the field a REDEFINES
 * points at, or walk up the tree to the enclosing data structure or segment.
 */
package com.ibm.zosconnect.ui.programinterface.controllers.model;

import com.ibm.zosconnect.wv.metadata.transaction.DatatypeType;
import com.ibm.zosconnect.wv.metadata.transaction.FieldType;
import com.ibm.zosconnect.wv.metadata.transaction.MarshallerType;
import com.ibm.zosconnect.wv.metadata.transaction.YesnoType;
import com.ibm.zosconnect.wv.transaction.messages.walkers.FieldPath;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import org.apache.commons.lang3.StringUtils;

public class FieldModel extends TranTreeParent {
	public static final String COPYRIGHT = "Licensed Material - Property of IBM. 5655-CEE (C) Copyright IBM Corp. 2015, 2017. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; 

	/**
	 * The wrapped metadata field; every non-static accessor reads or writes through it.
	 */
	private FieldType field;
	/**
	 * The redefines group, the depending fields and the redefining fields below are set from
	 * outside and stay null until a setter is called.
	 */
	private RedefinesGroup redefinesGroup;
	private ArrayList<FieldModel> occursDependedUponByFields;
	private ArrayList<FieldModel> redefiningFields;
	/**
	 * Computed once by the constructor from the parent stack; setOriginalFieldPath can overwrite
	 * it later.
	 */
	private String originalFieldPath;
	
	/**
	 * The field must not be null, because its name is read for the super call before anything else
	 * runs.
	 */
	public FieldModel(FieldType field, Stack<FieldType> fieldParents, TranTreeParent parentField) {
		super(field.getName(), parentField);
		this.field = field;
		originalFieldPath = getOriginalFieldPath(field, fieldParents);
	}
	
	public FieldType getField() {
		return this.field;
	}
	
	/**
	 * Returns a new empty list when no field is held; otherwise it returns whatever the field's
	 * getField gives.
	 */
	public List<FieldType> getFieldNested() {
		List<FieldType> retVal = new ArrayList<FieldType>();
		if (this.field != null) {
			retVal = this.field.getField();
		}
		
		return retVal;
	}
	
	public Integer getBytes() {
		Integer retVal = null;
		if (this.field != null) {
			retVal = this.field.getBytes();
		}
		
		return retVal;
	}
	
	/**
	 * Null when the field or its marshaller is missing, so an unset flag and an absent marshaller
	 * look the same.
	 */
	public static YesnoType getIsDBCSOnly(FieldType field) 
	{
		YesnoType retVal = null;
		if (field != null) {
			if (field.getMarshaller() != null) {
				retVal = field.getMarshaller().getIsDBCSOnly();
			}
		}
		return retVal;
	}

	public YesnoType getIsDBCSOnly()
	{
		return getIsDBCSOnly(field);
	}
	
	/**
	 * Only YesnoType.Y counts as true; a null result or any other value gives false.
	 */
	public static boolean isDBCSOnly(FieldType field)
	{
		return (YesnoType.Y.equals(getIsDBCSOnly(field)));
	}

	public boolean isDBCSOnly()
	{
		return isDBCSOnly(field);
	}

	/**
	 * A null field is ignored; a missing marshaller is created first so the flag has somewhere to
	 * be stored.
	 */
	public void setIsDBCSOnly(YesnoType value)
	{
		if (field != null) {
			if (field.getMarshaller() == null) {
				field.setMarshaller(new MarshallerType());
			}
			field.getMarshaller().setIsDBCSOnly(value);			
		}
	}
	
	public static void setIsDBCSOnly(FieldType field, YesnoType value)
	{

		if (field != null) {
			if (field.getMarshaller() == null) {
				field.setMarshaller(new MarshallerType());
			}
			field.getMarshaller().setIsDBCSOnly(value);			
		}
	}


	public String getEncoding() 
	{
		String retVal = null;
		if (this.field != null) {
			if (field.getMarshaller() != null) {
				retVal = field.getMarshaller().getEncoding();
			}
		}
		return retVal;
	}
	
	public static String getEncoding(FieldType field) 
	{
		String retVal = null;
		if (field != null) {
			if (field.getMarshaller() != null) {
				retVal = field.getMarshaller().getEncoding();
			}
		}
		return retVal;
	}

	public void setEncoding(String value)
	{
		if (field != null) {
			if (field.getMarshaller() == null) {
				field.setMarshaller(new MarshallerType());
			}
			field.getMarshaller().setEncoding(value);			
		}
	}
	
	public static void setEncoding(FieldType field, String value)
	{
		if (field != null) {
			if (field.getMarshaller() == null) {
				field.setMarshaller(new MarshallerType());
			}
			field.getMarshaller().setEncoding(value);			
		}
	}

	
	public Integer getMaxBytes() {
		Integer retVal = null;
		if (this.field != null) {
			retVal = this.field.getMaxBytes();
		}
		
		return retVal;
	}

	/**
	 * Falls back to the current name when no original name was recorded, so the result is null
	 * only when no field is held.
	 */
	public String getOriginalName() {
		String retVal = null;
		
		if (this.field != null) {
			if (this.field.getOriginalName() != null) {
				retVal = this.field.getOriginalName();
			} else {
				retVal = this.field.getName();							
			}
		}
	
		
		return retVal;
	}
	
	public static String getOriginalName(FieldType theField) {
		String retVal = null;
		
		if (theField != null) {
			if (theField.getOriginalName() != null) {
				retVal = theField.getOriginalName();
			} else {
				retVal = theField.getName();		
			}
		}
	
		
		return retVal;
	}
	
	/**
	 * For a stack holding GROUP1 then SUB and a field NAME, it pushes GROUP1, SUB and then NAME,
	 * each by its original name if it has one.
	 */
	public static String getOriginalFieldPath(FieldType aField, Stack<FieldType> fieldParents) 
	{
	
		FieldPath originalFieldPath = new FieldPath();
		
		// Stack.get(0) is the earliest pushed element, so parents go in from the outermost inward,
		// provided callers push them root first.
		for (int ix = 0; ix < fieldParents.size(); ix++) {
			originalFieldPath.push(getOriginalName(fieldParents.get(ix)));
		}
		
		originalFieldPath.push(getOriginalName(aField));
		
		return originalFieldPath.getValue();
	}
	
	
	public String getPath() {
		String retVal = null;
		
		if (this.field != null) {
			retVal = this.field.getPath();
		}

		return retVal;
	}
	
	public Integer getStartPos() {
		Integer retVal = null;
		
		if (this.field != null) {
			retVal = this.field.getStartPos();
		}

		return retVal;
	}
	
	public static YesnoType getIsWCHAROnly(FieldType field) 
	{
		YesnoType retVal = null;
		if (field != null) {
			if (field.getMarshaller() != null) {
				retVal = field.getMarshaller().getIsWCHAROnly();
			}
		}
	
		return retVal;
	}

	public YesnoType getIsWCHAROnly()
	{
		return getIsWCHAROnly(field);
	}

	
	public static boolean isWCHAROnly(FieldType field)
	{
		return (YesnoType.Y.equals(getIsWCHAROnly(field)));
	}

	public boolean isWCHAROnly()
	{
		return (YesnoType.Y.equals(getIsWCHAROnly()));
	}

	public void setIsWCHAROnly(YesnoType value)
	{
		if (field != null) {
			if (field.getMarshaller() == null) {
				field.setMarshaller(new MarshallerType());
			}
			field.getMarshaller().setIsWCHAROnly(value);			
		}
	}
	
	public static void setIsWCHAROnly(FieldType field, YesnoType value)
	{
		if (field != null) {
			if (field.getMarshaller() == null) {
				field.setMarshaller(new MarshallerType());
			}
			field.getMarshaller().setIsWCHAROnly(value);			
		}
	}

	/**
	 * The Boolean may be null, and null is treated as false; the counter and user-defined checks
	 * below follow the same rule.
	 */
	public boolean isDependedOnField()
	{
		if (field != null && field.isDependedOn() != null && field.isDependedOn()) {
			return true;
		}
		return false;
	}
	
	public boolean isCounterField()
	{
		if (field != null && field.isCounter() != null && field.isCounter()) {
			return true;
		}
		return false;
	}
	
	/**
	 * True only when the application datatype is ARRAY; a missing datatype gives false.
	 */
	public boolean isArrayField()
	{
		if (field != null && field.getApplicationDatatype() != null && 
		        DatatypeType.ARRAY.equals(field.getApplicationDatatype().getDatatype())) {
			return true;
		}
		return false;
	}
	
	public boolean isSetDependsOn() 
	{
		if (field != null && field.getDependsOn() != null && !field.getDependsOn().isEmpty()) {
			return true;
		}
		return false;
	}
	
	public boolean isSetCounterPath() 
	{
		if (field != null && field.getCounterPath() != null && !field.getCounterPath().isEmpty()) {
			return true;
		}
		return false;
	}
	
	public boolean isUserDefined() 
	{
		if (field != null && field.isUserDefined() != null && field.isUserDefined()) {
			return true;
		}
		return false;
	}


	public static boolean isUserDefined(FieldType aField) 
	{
		if (aField != null && aField.isUserDefined() != null && aField.isUserDefined()) {
			return true;
		}
		return false;
	}

	/**
	 * StringUtils.isNotBlank makes a null, empty or whitespace-only redefines name count as not
	 * redefining.
	 */
	public static boolean isRedefiningField(FieldType aField) 
	{
		if (aField != null && StringUtils.isNotBlank(aField.getRedefines())) {
			return true;
		}
		return false;
	}

	public static boolean isCHARField(FieldType aField) 
	{
		if (aField != null && aField.getApplicationDatatype() != null && 
		        DatatypeType.CHAR.equals(aField.getApplicationDatatype().getDatatype())) {
			return true;
		}
		return false;
	}

	public String getOriginalRedefinesPath() 
	{
		return getOriginalRedefinesPath(this.field, this.getOriginalFieldPath());
	}
	
	/**
	 * redefiningField must not be null; for path A.B.C with redefines X the result is A.B.X, and a
	 * blank redefines name gives null.
	 */
	public static String getOriginalRedefinesPath(FieldType redefiningField, String redefiningFieldPath) 
	{
	// the field redefined corresponds to the field at the same level in the Formatted Data Structure tree, so
	// we need to get the path for the field being redefined. 
	//
	// This path is formed by taking this redefining field's path, removing
	// the last element and adding the name of the field being redefined instead
	
		String redefinesPath = null;
		
		if (StringUtils.isNotBlank(redefiningField.getRedefines())) {
			// With no dot in the path, substringBeforeLast returns the whole string, so path C
			// with redefines X yields C.X.
			String redefinedFieldPath = StringUtils.substringBeforeLast(redefiningFieldPath, ".");
			redefinedFieldPath += "." + redefiningField.getRedefines(); 
			redefinesPath = redefinedFieldPath;
			
		}
	
		return redefinesPath;
	}


	public void setRedefinesGroup(RedefinesGroup redefinesGroup)
	{
		this.redefinesGroup = redefinesGroup;
	}
	
	public RedefinesGroup getRedefinesGroup() {
		return this.redefinesGroup;
	}

	public ArrayList<FieldModel> getOccursDependedUponByFields() {
		return occursDependedUponByFields;
	}

	public void setOccursDependedUponByFields(ArrayList<FieldModel> occursDependedUponByFields) {
		this.occursDependedUponByFields = occursDependedUponByFields;
	}

	public ArrayList<FieldModel> getRedefiningFields() {
		return redefiningFields;
	}

	public void setRedefiningFields(ArrayList<FieldModel> redefiningFields) {
		this.redefiningFields = redefiningFields;
	}
	
	public String getOriginalFieldPath() {
		return originalFieldPath;
	}

	public void setOriginalFieldPath(String originalFieldPath) {
		this.originalFieldPath = originalFieldPath;
	}
	
	/**
	 * Starts at this node and climbs parents until it meets a TranDataStructureModel; it returns
	 * null if the chain ends first.
	 */
	public TranDataStructureModel getDataStructureNode() {
		TranDataStructureModel dataStructureNode = null;
		TranTreeObject parentObject = this;
		
		while (parentObject != null && !(parentObject instanceof TranDataStructureModel)) {
			// A parent that is null or not a TranTreeParent ends the climb; the check after the
			// loop then decides between the node found and null.
			if (parentObject.getParent() instanceof TranTreeParent) {
				parentObject = (TranTreeParent) parentObject.getParent();
			} else {
				// reached the top of the tree without finding one
				break;
			}
		}
		
		if (parentObject instanceof TranDataStructureModel) {
			dataStructureNode = (TranDataStructureModel) parentObject;
		}
		
		return dataStructureNode;
	}

	public TranSegmentModel getSegmentNode() {
		TranSegmentModel segmentNode = null;
		TranTreeObject parentObject = this;
		
		while (parentObject != null && !(parentObject instanceof TranSegmentModel)) {
			if (parentObject.getParent() instanceof TranTreeParent) {
				parentObject = (TranTreeParent) parentObject.getParent();
			} else {
				// reached the top of the tree without finding one
				break;
			}
		}
		
		if (parentObject instanceof TranSegmentModel) {
			segmentNode = (TranSegmentModel) parentObject;
		}
		
		return segmentNode;
	}

	/**
	 * Looks only at the immediate parent; any parent that is neither a data structure nor a field
	 * model gives null.
	 */
	public FieldType getParentField() 
	{
		FieldType parentField = null;
		
		Object parent = this.getParent();
		
		if (parent instanceof TranDataStructureModel) {
			parentField = ((TranDataStructureModel) parent).getField();
		} else if (parent instanceof FieldModel) {
			parentField = ((FieldModel) parent).getField();			
		}
		
		return parentField;
		
	}
		
}
