/*
 * Checked exception that carries the string judged not to be valid hex, so a handler can report
 * the input. No message is passed to Exception, so getMessage returns null.
 */
package com.ibm.zosconnect.wv.transaction.messages.exceptions;

public class InvalidHexValueException extends Exception {
	static final String copyright_notice = "Licensed Materials - Property of Acme Systems 5655-CE3 (c) Copyright Acme Systems Corp. 2010, 2019 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Systems Corp.";

	/**
	 * A fixed serialVersionUID keeps serialized instances readable as long as the class stays
	 * compatible.
	 */
	private static final long serialVersionUID = -5746425789279772326L;
    
    private final String value;
    
    public InvalidHexValueException(String value) {
    	this.value = value;
    }
    
    public String getValue() {
    	return value;
    }
    
}
