/*
 * Defines the checked base exception that implements IZosConnectUIException with fixed defaults:
 * the exception stands for itself as the external exception, its message is the external message,
 * the connectivity, security and unexpected-response checks are false, and the HTTP reason phrase,
 * body and status code are empty or zero. Only the certificate check looks at the cause chain. Two
 * static helpers format text for display: one picks a readable message from any Throwable,
 * preferring a JAXB linked message, and one renders a stack frame as class.method(file:line).
 */
package com.ibm.zosconnect.ui.common.exceptions;

import java.security.cert.CertificateException;

import javax.net.ssl.SSLHandshakeException;
import javax.xml.bind.JAXBException;

/**
 ***********************************************************************************************************************
 * Base class for all Unique Connect UI Exceptions
 *
 ***********************************************************************************************************************
 */
public class ZosConnectUIException extends Exception implements IZosConnectUIException {

    public static final String COPYRIGHT            = "Licensed Material - Property of IBM. 5655-CEE (C) Copyright IBM Corp. 2015, 2017. All Rights Reserved. US Government Users Restricted Rights - " +
                                                    "Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

    private static final long serialVersionUID = 1L;

    /**
     * 
     */
    public ZosConnectUIException() {
        super();
    }

    /**
     *
     */
    public ZosConnectUIException(
                                 String message,
                                 Throwable cause) {
        super(message, cause);
    }

    /**
     *
     */
    public ZosConnectUIException(
                                 String message) {
        super(message);
    }

    /**
     *
     */
    public ZosConnectUIException(
                                 Throwable cause) {
        super(cause);
    }


    /**
     * @see com.ibm.zosconnect.ui.common.exceptions.IZosConnectUIException#getExternalException
     */
    @Override
    public Exception getExternalException() {
        // Returns the exception itself, so callers that show the external exception see this
        // object together with its cause chain.
        return this;
    }

    /**
     * @see com.ibm.zosconnect.ui.common.exceptions.IZosConnectUIException#getExternalMessage
     */
    @Override
    public String getExternalMessage() {
        // Uses Throwable.getMessage. When the exception is built only from a cause, the
        // Throwable(cause) constructor sets the message to the cause's toString(). With no
        // arguments, the message is null.
        return getMessage();
    }

    /**
     * Fixes error messages on JAXBException by using the message
     * provided via the linked exception, when there is one.
     */
    public static String getMessage(
                                    Throwable t) {

        // Non-JAXB throwables keep their own message, which may be null, and a null t throws
        // NullPointerException.
        String retVal = t.getMessage();

        if (t instanceof JAXBException) {
            String msg = getMessage((JAXBException) t);
            if (msg != null) {
                retVal = msg;
            }
        }

        return retVal;
    }

    /**
     *
     */
    private static String getMessage(
                                     JAXBException e) {

        String retVal = e.getMessage();

        Throwable linked = e.getLinkedException();
        // A linked message counts only if it is non-null and non-empty. Otherwise the
        // JAXBException's own message is returned, and that message may be null.
        if (linked != null && linked.getMessage() != null && !linked.getMessage().isEmpty()) {
            retVal = linked.getMessage();
        }
        return retVal;
    }

    /**
     * @see com.ibm.zosconnect.ui.common.exceptions.IZosConnectUIException#isCausedByConnectivityException
     */
    @Override
    public boolean isCausedByConnectivityException() {
        // This default and the other fixed defaults below are not final, so a subclass can
        // override them. As written here, they report no failure kind and no HTTP data.
        return false;
    }

    /**
     * @see com.ibm.zosconnect.ui.common.exceptions.IZosConnectUIException#isCausedBySecurityException
     */
    @Override
    public boolean isCausedBySecurityException() {
        return false;
    }

    /**
     * @see com.ibm.zosconnect.ui.common.exceptions.IZosConnectUIException#isCausedByUnexpectedResponse
     */
    @Override
    public boolean isCausedByUnexpectedResponse() {
        return false;
    }

    /**
     * @see com.ibm.zosconnect.ui.common.exceptions.IZosConnectUIException#getHttpReasonPhrase
     */
    @Override
    public String getHttpReasonPhrase() {
        return "";
    }

    /**
     * @see com.ibm.zosconnect.ui.common.exceptions.IZosConnectUIException#getHttpResponseBody
     */
    @Override
    public String getHttpResponseBody() {
        return "";
    }

    /**
     * @see com.ibm.zosconnect.ui.common.exceptions.IZosConnectUIException#getHttpStatusCode
     */
    @Override
    public int getHttpStatusCode() {
        return 0;
    }

    /**
     * @see com.ibm.zosconnect.ui.common.exceptions.IZosConnectUIException#isCausedByCertificateException
     */
    @Override
    public boolean isCausedByCertificateException() {

        // Looks exactly two levels down: the result is true only when the direct cause is an
        // SSLHandshakeException whose own cause is a CertificateException. The same pair wrapped
        // in one more exception gives false, and so does a bare CertificateException as the cause.
        Throwable cause = getCause();

        if (cause instanceof SSLHandshakeException && cause.getCause() instanceof CertificateException) {
            return true;
        }
        return false;
    }

    /**
     * @param ele
     */
    public static String getExternalMessage(
                                            StackTraceElement ele) {
        // Builds class.method(...) from the frame, for example com.x.Foo.bar(Foo.java:42); a null
        // element throws NullPointerException.
        StringBuilder msgBuf = new StringBuilder();
        msgBuf.append(ele.getClassName());
        msgBuf.append("."); //$NON-NLS-1$
        msgBuf.append(ele.getMethodName());
        msgBuf.append("("); //$NON-NLS-1$
        // Native frames show Native Method. Other frames show the file name, with :line added only
        // when the line number is 0 or more, because StackTraceElement uses a negative value when
        // the line is unavailable. A frame with no file name shows Unknown Source.
        if (ele.isNativeMethod()) {
            msgBuf.append("Native Method"); //$NON-NLS-1$
        } else if (ele.getFileName() != null) {
            msgBuf.append(ele.getFileName());
            if (ele.getLineNumber() >= 0) {
                msgBuf.append(":"); //$NON-NLS-1$
                msgBuf.append(ele.getLineNumber());
            }
        } else {
            msgBuf.append("Unknown Source"); //$NON-NLS-1$
        }
        msgBuf.append(")"); //$NON-NLS-1$
        return msgBuf.toString();
    }
}
