/*
 * Bundles a type converter with an initial value and the Java class of the data, and reports
 * whether the converter is a WVStringConverter and, if so, its encoding.
 */
package com.ibm.zosconnect.wv.transaction.messages.walkers;

import com.ibm.ims.dli.types.BaseTypeConverter;

public class TypeConverterWrapper {
    
    static final String copyright_notice = "Licensed Materials - Property of IBM 5655-CE3 (c) Copyright IBM Corp. 2010, 2021 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	
	private BaseTypeConverter typeConverter;
	private Object initialValue;
	/**
	 * Fixed at construction; unlike the converter and the initial value it has no setter.
	 */
	private final Class<?> dataClass ; 
	
	public TypeConverterWrapper(BaseTypeConverter typeConverter, Object initialValue, Class<?> dataClass ) {
		super();
		this.typeConverter = typeConverter;
		this.initialValue = initialValue;
		this.dataClass = dataClass;
	}

	public Class<?> getDataClass() {
		return dataClass;
	}
	
	public BaseTypeConverter getTypeConverter() {
		return typeConverter;
	}
	
	public void setTypeConverter(BaseTypeConverter typeConverter) {
		this.typeConverter = typeConverter;
	}
	
	public Object getInitialValue() {
		return initialValue;
	}
	
	public void setInitialValue(Object initialValue) {
		this.initialValue = initialValue;
	}
	
	/**
	 * True only for WVStringConverter instances, including subclasses; a converter set later
	 * through setTypeConverter changes the answer.
	 */
	public boolean isStringType() {
		if ( typeConverter instanceof WVStringConverter) {
			return true;
		}
		return false;
	}
	
	/**
	 * Null unless the converter is a WVStringConverter, so callers must handle null for every
	 * other converter type.
	 */
	public String getEncoding() {
		String encoding = null;
		if ( typeConverter instanceof WVStringConverter ) {
			encoding = ((WVStringConverter)typeConverter).getEncoding();
		}
		return encoding;
	}
}
