package com.ibm.zosconnect.ui.common.exceptions;

import com.ibm.zosconnect.wv.transaction.messages.walkers.MessageWalkerException;

/**
 ***********************************************************************************************************************
 * Exception for when a default value for an interface field is not found.
 *
 ***********************************************************************************************************************
 */
public class ResponseInterfaceDefaultValueException extends MessageWalkerException {

}
