/*
 * Checked exception that records both the FieldType being processed and the input value whose
 * scale was judged too large, so a handler can name the field and the value. Neither is passed to
 * Exception, so getMessage and getCause return null.
 */
package com.ibm.zosconnect.wv.transaction.messages.exceptions;

import com.ibm.zosconnect.wv.metadata.transaction.FieldType;

public class ValueScaleTooLargeException extends Exception {
	static final String copyright_notice = "Licensed Materials - Property of Acme Systems 5655-CE3 (c) Copyright Acme Systems Corp. 2010, 2019 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Systems Corp.";

	private static final long serialVersionUID = 6519375232646938793L;
    
    /**
     * Both fields are final and are stored without null checks, so either getter may return null.
     */
    private final FieldType fieldType;
    private final String value;
    
    public ValueScaleTooLargeException(FieldType fieldType, String value) {
    	this.fieldType = fieldType;
    	this.value = value;
    }
    
    public FieldType getFieldType() {
    	return fieldType;
    }
    
    public String getValue() {
    	return value;
    }

}
