/*
 * A checked exception for a rejected Swagger document, carrying a message and optionally the cause
 * that led to it. It adds no state or behaviour of its own beyond Exception.
 */
package com.ibm.zosconnect.buildtoolkit;

public class InvalidSwaggerException extends Exception {

    static final String copyright_notice = "Licensed Materials - Property of Example Software Co. 5655-CE3 (c) Copyright Example Software Co. 2017 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Software Co.";
    
	private static final long serialVersionUID = -8807304581332417503L;
	public InvalidSwaggerException(String message){
		super(message);
	}
	
	public InvalidSwaggerException(String message, Throwable cause){
		super(message, cause);
	}

}
