package com.ibm.ims.drda.base;

import com.ibm.ims.dli.AIB;
import com.ibm.ims.dli.IMSStatusCodes;

import java.util.MissingResourceException;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * This class provides an API for turning the AIB return/reason codes and, when
 * applicable, status codes into Exceptions.
 */
public class StatusCodeHelper implements IMSStatusCodes {

    private static final Logger logger = Logger.getLogger("com.ibm.ims.db.opendb.drda");

	/**
	 * This method throws an exception given the AIB with it's return/reason
	 * codes and/or service provider status code. If no exception is thrown then
	 * it is determined that the AIB can be trusted, i.e. the return/reason
	 * codes indicate normal completion, and the service provider status code
	 * indicates normal completion or a recognized acceptable status.
	 * 
	 * @param sFunction
	 *            The function code used to choose the message text for the
	 *            exception.
	 * @param aib
	 *            The AIB. If null, only the serviceProviderStatus code will
	 *            be used to determine success or failure.
	 * @param serviceProviderStatus
	 *            The returned status code; either a "valid" code (e.g. GB, GE,
	 *            etc.) or blanks to indicate normal completion.
	 * @throws DrdaException
	 *             Exception indicating that a problem has occured, unless the
	 *             return/reason codes indicate normal completion OR if
	 *             serviceProviderStatus indicates a "valid" code.
	 */
	public static void checkStatusCode(String sFunction, AIB aib,
			short serviceProviderStatus) throws DrdaException {

        // Stays false unless a blank status and clean return/reason codes are seen, or a status in
        // the acceptable list below matches.
        boolean statusOK = false;
        
        if (aib != null) {
        	// Normal termination with regard to return/reason codes...
        	if (aib.getReturnCode() == 0 && aib.getReasonCode() == 0) {
        		// Normal disposition according to service provider (blank status)...
		        if (serviceProviderStatus == 16448) {
		        	statusOK = true;
		        }
        	}
        } else {
        	// Nothing to go on but serviceProviderStatus code
	        if (serviceProviderStatus == 16448) {
	        	statusOK = true;
	        }        	
        }

        // Stays null if the status is acceptable or the message lookup returns nothing. The empty
        // string below covers the second case.
        String errorMessage = null;
		if (!statusOK) {
			try {
				switch (serviceProviderStatus) {
				// Reached only with a non-null AIB. With a null AIB, a blank status has already
				// set statusOK. A blank status here means the return or reason code was nonzero,
				// so the message is keyed on both codes in hex.
				case 16448:
					errorMessage = DrdaMessages.getIMSBundle().getString(
							"return:" + aib.getReturnCodeHex() + "reason:"
									+ aib.getReasonCodeHex());
					break;
				// Acceptable status codes: CF, GA, GB, GE, GK, QC, QD
				case -15418:
				case -14399:
				case -14398:
				case -14395:
				case -14382:
				case -10045:
				case -10044:
					// These statuses pass even with nonzero return/reason codes, so no exception
					// is thrown for them.
					statusOK = true;
					break;
				// AJ status code
				case -15919:
					// For these functions the AJ message names the segment level taken from the DB
					// PCB. Other functions get the generic per-status message.
					if (sFunction.equals("GHU") || sFunction.equals("GHN") 
							|| sFunction.equals("GHNP") || sFunction.equals("ISRT") 
							|| sFunction.equals("DLET") || sFunction.equals("REPL")) {
						int levelNumber = aib.getDBPCB().getSegmentLevelNumber();
						Object[] inserts = { String.valueOf(levelNumber) };
						errorMessage = DrdaMessages.getIMSBundle().getString(
							"AJ_WITH_SEGMENT_LEVEL", inserts);
					}
					else {
						errorMessage = DrdaMessages.getIMSBundle().getString(
								Short.toString(serviceProviderStatus));
					}
					break;
				// Message keys are the status as a signed decimal string, the same form used in
				// the case labels.
				default:
					errorMessage = DrdaMessages.getIMSBundle().getString(
							Short.toString(serviceProviderStatus));
					break;
				}
			} catch (MissingResourceException e) {
                // A status or code pair with no bundle entry falls back to a generic message. It
                // carries the AIB codes when an AIB is present, otherwise the status in hex.
                if (aib != null) {
				    Object[] inserts = { aib.getReturnCodeHex(), aib.getReasonCodeHex() };
				    errorMessage = DrdaMessages.getIMSBundle().getString("UNKNOWN_ERROR_WITH_AIB", inserts);
                } else {
                	// A negative short widens to a negative int, so the hex shows eight digits
                	// with leading f's.
                	Object[] inserts = { Integer.toHexString(serviceProviderStatus) };
                    errorMessage = DrdaMessages.getIMSBundle().getString("UNKNOWN_ERROR", inserts);
                }
			}

			// Checked again because the switch may have set statusOK for an acceptable status.
			if (!statusOK) {
				if (errorMessage == null) {
					errorMessage = "";
				}
				DrdaException de = new DrdaException(errorMessage);
				// The AIB, possibly null, rides along so callers can inspect the codes.
				de.setAib(aib);
		        if (logger.isLoggable(Level.FINER)) {
		        	// Trace point for tracking exceptions being thrown
		        	logger.throwing("StatusCodeHelper", "checkStatusCode(String, AIB, short)", de);
		        }
		        throw de;
			}

		} // end if(!statusOK)
	}

	/**
	 * Returns the two characters of a status code, which travels as two EBCDIC bytes.
	 *
	 * @param statusCode
	 *            the status code as a short
	 * @return the status code's characters, or its hexadecimal value when the code page is missing
	 */
	public static String getStatusCodeChars(short statusCode) {
		byte[] x = new byte[] { (byte) (statusCode >>> 8), (byte) statusCode };
		try {
			return new String(x, "Cp1047");
		} catch (java.io.UnsupportedEncodingException uee) {
			return Integer.toHexString(statusCode);
		}
	}
}
