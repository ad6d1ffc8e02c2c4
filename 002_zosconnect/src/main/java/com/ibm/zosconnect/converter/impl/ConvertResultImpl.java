package com.ibm.zosconnect.converter.impl;

import com.ibm.zosconnect.converter.ConvertResult;
import com.ibm.zosconnect.converter.ConvertStatus;

/**
 * <p>Implementation of the {@link ConvertResult} interface. Instance of this class are returned via various
 * invocations of the {@link com.ibm.zosconnect.converter.impl.ConverterImpl} object
 * </p>
 *
 */
public class ConvertResultImpl implements ConvertResult {

	/**
	 * Null until a validate or convert call sets it.
	 */
	private ConvertStatus convertStatus;

	/**
	 * Set the current {@link ConvertStatus} of the invocation
	 * @param status The status to set
	 */
	public void setConvertStatus(ConvertStatus status) {
		// Any value is accepted, including null, and it replaces the previous status.
		this.convertStatus = status;
	}

	/*
	 * (non-Javadoc)
	 * @see com.ibm.zosconnect.converter.ConvertResult#getConvertStatus()
	 */
	@Override
	public ConvertStatus getConvertStatus() {
		return convertStatus;
	}
}
