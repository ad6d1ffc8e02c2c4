package com.ibm.ims.dli;

/**
 * DL/I call function codes.
 */
public enum FunctionCode
{
	APSB,
	BACK,
	CHNG,
	/**
	 * Take a checkpoint.
	 */
	CHKP,
	CIMS,
	CLSE,
	/**
	 * Commit all changes.
	 */
	CMIT,
	COPY,
	/**
	 * Deletes a segment.
	 */
	DLET,
	DPSB,
	GHN,
	GHNP,
	GHU,
	/**
	 * Retrieve next segment.
	 */
	GN,
	/**
	 * Retrieve next segment occuring under the current parent.
	 */
	GNP,
	/**
	 * Retrieve segment.
	 */
	GU,
	GUR,
	ICAL,
	/**
	 * Adds a segment.
	 */
	ISRT,
	OPEN,
	PCB,
	/**
	 * Replaces a segment.
	 */
	REPL,
	ROLB,
	RSTR,
	SAVE,
	SYNC,
	TERM,
	XRST,
	AUTH,
	DEQ,
	GMSG,
	ICMD,
	INIT,
	INQY,
	FLD,
	/**
	 * Write IMS log record.
	 */
	LOG,
	RCMD,
	RLSE,
	ROLL,
	ROLS,
	SETS,
	SETU,
	/**
	 * Return status information.
	 */
	STAT;
}
