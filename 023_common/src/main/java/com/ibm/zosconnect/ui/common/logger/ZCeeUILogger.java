/*
 * Provides static logging that writes Eclipse statuses to the common plug-in's log. Each method
 * first calls isLoggable: the verbose-logging preference lets every level through, and otherwise
 * the level must be at or above a shared threshold that starts at WARNING and can be changed with
 * setLogLevel. When arguments are passed, insertArgumentPlaceholders may append {n} slots, and
 * MessageFormat then fills them. Each method returns the status it logged, or OK_STATUS when the
 * message was filtered. The gates are FINEST for entering and exiting, INFO for info, WARNING for
 * warn, and SEVERE for the error methods.
 */
package com.ibm.zosconnect.ui.common.logger;

import com.ibm.zosconnect.ui.common.ZCeeUICommonPlugin;
import com.ibm.zosconnect.ui.common.exceptions.ZosConnectUIException;
import com.ibm.zosconnect.ui.common.preferences.ZosConnectPreferencesWrapper;

import java.text.MessageFormat;
import java.util.logging.Level;

import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class ZCeeUILogger {
	
	public static final String COPYRIGHT = "Licensed Material - Property of Northwind Systems. " + //$NON-NLS-1$
			"5655-CEE (C) Copyright Northwind Systems 2015, 2017. All Rights Reserved. " + //$NON-NLS-1$
			"US Government Users Restricted Rights - Use, duplication or disclosure " + //$NON-NLS-1$
			"restricted by GSA ADP Schedule Contract with Northwind Systems."; //$NON-NLS-1$
	
	/**
	 * Queried on every isLoggable call, so a change to the verbose preference applies to the next
	 * log call.
	 */
	private static ZosConnectPreferencesWrapper prefWrapper = new ZosConnectPreferencesWrapper();
	
	/**
	 * A single threshold shared by all callers. At WARNING, info, entering and exiting are dropped
	 * unless verbose logging is on.
	 */
	private static Level LogLevel = Level.WARNING;
	
	@SuppressWarnings("boxing")
	public static IStatus entering(String className, String method, Object... args) {
		IStatus status = Status.OK_STATUS;
		
		if(!isLoggable(Level.FINEST)) {
			return status;
		}
		
		// Boxed Long values are the reason for the boxing warning suppression.
		Long currTime = System.currentTimeMillis();
		Long threadId = Thread.currentThread().getId();
		
		String message = "Thread " + threadId + " entering " + className + "#" + method + " at " + currTime + "..."; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
		
		// When args are given the whole text goes through MessageFormat. A single quote in the
		// text then starts a quoted section, and a number argument such as 12345 is shown with
		// locale grouping, such as 12,345.
		if(args != null && args.length > 0) {
			String patternMsg = insertArgumentPlaceholders(message, args.length);
			message = MessageFormat.format(patternMsg,  args);
		}
				
		status = new Status(IStatus.INFO, "com.ibm.zosconnect.ui.common", message); //$NON-NLS-1$
		getLog().log(status);
		
		return status;
	}
	
	/**
	 * Logs at INFO when INFO passes; with the default WARNING threshold this needs verbose
	 * logging.
	 */
	public static IStatus info(String msg, Object... args) {
		IStatus status = Status.OK_STATUS;
		
		if(!isLoggable(Level.INFO)) {
			return status;
		}
		
		String message = msg;
		
		if(args != null && args.length > 0) {
			String patternMsg = insertArgumentPlaceholders(message, args.length);
			message = MessageFormat.format(patternMsg,  args);
		}
		
		status = new Status(IStatus.INFO, "com.ibm.zosconnect.ui.common", message); //$NON-NLS-1$
		getLog().log(status);
		
		return status;		
	}

	/**
	 * Same as the other info method, but it attaches the throwable to the status so the log
	 * records its stack trace.
	 */
	public static IStatus info(String msg, Throwable throwable, Object... args) {
		IStatus status = Status.OK_STATUS;
		
		if(!isLoggable(Level.INFO)) {
			return status;
		}
		
		String message = msg;
		
		if(args != null && args.length > 0) {
			String patternMsg = insertArgumentPlaceholders(message, args.length);
			message = MessageFormat.format(patternMsg,  args);
		}
		
		status = new Status(IStatus.INFO, "com.ibm.zosconnect.ui.common", message, throwable); //$NON-NLS-1$
		getLog().log(status);
		
		return status;
	}
	
	/**
	 * Passes at the default threshold, because WARNING (900) is not below WARNING.
	 */
	public static IStatus warn(String msg, Object... args) {
		IStatus status = Status.OK_STATUS;
		
		if(!isLoggable(Level.WARNING)) {
			return status;
		}
		
		String message = msg;
		
		if(args != null && args.length > 0) {
			String patternMsg = insertArgumentPlaceholders(message, args.length);
			message = MessageFormat.format(patternMsg,  args);
		}
		
		status = new Status(IStatus.WARNING, "com.ibm.zosconnect.ui.common", message); //$NON-NLS-1$
		getLog().log(status);
		
		return status;
	}

	public static IStatus warn(String msg, Throwable throwable, Object... args) {
		IStatus status = Status.OK_STATUS;
		
		if(!isLoggable(Level.WARNING)) {
			return status;
		}
		
		String message = msg;
		
		if(args != null && args.length > 0) {
			String patternMsg = insertArgumentPlaceholders(message, args.length);
			message = MessageFormat.format(patternMsg,  args);
		}
		
		status = new Status(IStatus.WARNING, "com.ibm.zosconnect.ui.common", message, throwable); //$NON-NLS-1$
		getLog().log(status);

		return status;
	}
	
	/**
	 * Passes whenever the threshold is SEVERE or lower. Only a threshold above SEVERE, such as
	 * OFF, or no verbose flag plus a raised level, stops it.
	 */
	public static IStatus error(String msg, Object... args) {
		IStatus status = Status.OK_STATUS;
		
		if(!isLoggable(Level.SEVERE)) {
			return status;
		}
		
		String message = msg;
		
		if(args != null && args.length > 0) {
			String patternMsg = insertArgumentPlaceholders(message, args.length);
			message = MessageFormat.format(patternMsg,  args);
		}
		
		status = new Status(IStatus.ERROR, "com.ibm.zosconnect.ui.common", message); //$NON-NLS-1$
		getLog().log(status);

		return status;
	}

	public static IStatus error(String msg, Throwable throwable, Object... args) {
		IStatus status = Status.OK_STATUS;
		
		if(!isLoggable(Level.SEVERE)) {
			return status;
		}
		
		String message = msg;
		
		if(args != null && args.length > 0) {
			String patternMsg = insertArgumentPlaceholders(message, args.length);
			message = MessageFormat.format(patternMsg,  args);
		}
		
		status = new Status(IStatus.ERROR, "com.ibm.zosconnect.ui.common", message, throwable); //$NON-NLS-1$
		getLog().log(status);

		return status;
	}
	
	/**
	 * The message comes from ZosConnectUIException.getMessage and is not formatted, and the
	 * throwable is attached for its stack trace.
	 */
	public static IStatus error(Throwable t) {
		IStatus status = Status.OK_STATUS;
		
		if(!isLoggable(Level.SEVERE)) {
			return status;
		}
		
		String message = ZosConnectUIException.getMessage(t);
		
		status = new Status(IStatus.ERROR, "com.ibm.zosconnect.ui.common", message, t); //$NON-NLS-1$
		getLog().log(status);

		return status;
	}

	/**
	 * Logs the given status unchanged, whatever its own severity, but gated at SEVERE. When
	 * logged, the given status is returned instead of OK_STATUS.
	 */
	public static IStatus error(IStatus s) {
		IStatus status = Status.OK_STATUS;
		
		if(!isLoggable(Level.SEVERE)) {
			return status;
		}
		
		getLog().log(s);
		status = s;

		return status;
	}
	
	/**
	 * The mirror of entering: the same FINEST gate and message layout, but with "exiting".
	 */
	@SuppressWarnings("boxing")
	public static IStatus exiting(String className, String method, Object... args) {
		IStatus status = Status.OK_STATUS;
		
		if(!isLoggable(Level.FINEST)) {
			return status;
		}
		
		Long currTime = System.currentTimeMillis();
		Long threadId = Thread.currentThread().getId();
		
		String message = "Thread " + threadId + " exiting " + className + "#" + method + " at " + currTime + "..."; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
		
		if(args != null && args.length > 0) {
			String patternMsg = insertArgumentPlaceholders(message, args.length);
			message = MessageFormat.format(patternMsg,  args);
		}
		
		status = new Status(IStatus.INFO, "com.ibm.zosconnect.ui.common", message); //$NON-NLS-1$
		getLog().log(status);
		
		return status;		
	}	

	
	/**
	 * Compares java.util.logging integer levels. With the threshold at WARNING (900), INFO (800)
	 * gives false and SEVERE (1000) gives true, unless verbose logging forces true.
	 */
	public static boolean isLoggable(Level level) {
		boolean loggable = false;
		
		if(prefWrapper.getVerboseLogging() || level.intValue() >= LogLevel.intValue()) {
			loggable = true;
		}
		
		return loggable;
	}
	
	private static ILog getLog() {
		return ZCeeUICommonPlugin.getDefault().getLog();
	}
	
	/**
	 * Setting Level.FINEST enables entering and exiting traces. Level.OFF, whose value is
	 * Integer.MAX_VALUE, blocks every level unless verbose logging is on.
	 */
	public static void setLogLevel(Level logLevel) {
		LogLevel = logLevel;
	}
	
	/**
	 * Appends one argument placeholder per insert to the message,
	 * unless there are no inserts or the message already contains
	 * a {0} placeholder.
	 */
	public static String insertArgumentPlaceholders(String msg, int numOfInserts) {
		if(numOfInserts == 0) {
			return msg;
		}
		
		// Only {0} is checked, so a text that uses {1} but not {0} still gets a new placeholder
		// list appended.
		if(msg.contains("{0}")) { //$NON-NLS-1$
			return msg;
		}
		
		// For example, msg "Saved" with 2 inserts becomes "Saved [ {0}  {1} ]", and MessageFormat
		// later fills each slot in order.
		StringBuilder sb = new StringBuilder(msg);
		
		sb.append(" ["); //$NON-NLS-1$
		for(int i = 0; i < numOfInserts; ++i) {
			sb.append(" {" + i + "} "); //$NON-NLS-1$ //$NON-NLS-2$
		}
		sb.append("]"); //$NON-NLS-1$
		
		return sb.toString();
	}
}
