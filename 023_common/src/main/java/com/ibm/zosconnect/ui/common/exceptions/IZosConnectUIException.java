package com.ibm.zosconnect.ui.common.exceptions;

/**
 ***********************************************************************************************************************
 * Interface for Unique Connect UI Exceptions
 *
 ***********************************************************************************************************************
 */
public interface IZosConnectUIException {

    /**
     * The base ZosConnectUIException returns an empty reason phrase and body, a status code of 0
     * and false for most cause checks when there is no HTTP response to report.
     */
    public static final String COPYRIGHT = "Licensed Material - Property of IBM. 5655-CEE (C) Copyright IBM Corp. 2015, 2017. All Rights Reserved. US Government Users Restricted Rights - "
                                       + "Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

	/**
	 * @return This method returns the external message.
	 */
	public String getExternalMessage();

	/**
	 * @return This method returns the external exception.
	 */
	public Exception getExternalException();

	/**
     * @return This method returns the check if is the cause of this connectivity exception.
	 */
	public boolean isCausedByConnectivityException();

    /**
     * @return This method returns the check if is the cause of this security exception.
     */
    public boolean isCausedBySecurityException();

    /**
     * @return This method returns the check if is the cause of this certificate exception.
     */
    public boolean isCausedByCertificateException();

    /**
     * @return This method returns the check if is the cause of this UnexpectedResponseException exception.
     */
    public boolean isCausedByUnexpectedResponse();

    /**
     * @return This method returns the HTTP Reason Phrase.
     */
    public String getHttpReasonPhrase();

    /**
     * @return This method returns the HTTP Response Body.
     */
    public String getHttpResponseBody();

    /**
     * @return This method returns the HTTP Status Code.
     */
    public int getHttpStatusCode();
}
