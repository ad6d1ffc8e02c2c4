/*
 * Static logging front end that writes Eclipse IStatus entries to this plug-in's log. Each public
 * method first asks isLoggable whether its level passes. If it does, the method formats the
 * message with MessageFormat when arguments are given, builds a Status under the plug-in id, logs
 * it and returns it. A filtered call returns Status.OK_STATUS instead. The threshold is one static
 * level shared by all callers, and a verbose-logging preference can override it.
 */
package com.ibm.zosconnect.ui.common.logger;

import com.ibm.zosconnect.ui.common.ZosConnectUICommonPlugin;
import com.ibm.zosconnect.ui.common.exceptions.ZosConnectUIException;
import com.ibm.zosconnect.ui.common.preferences.ZosConnectPreferencesWrapper;

import java.text.MessageFormat;
import java.util.logging.Level;

import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class ZosConnectUILogger {

	public static final String COPYRIGHT  = "Licensed Material - Property of IBM. " //$NON-NLS-1$
			+ "5655-CEE (C) Copyright IBM Corp. 2015, 2016. All Rights Reserved. " //$NON-NLS-1$
			+ "US Government Users Restricted Rights - Use, duplication " //$NON-NLS-1$
			+ "or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$
	
	/**
	 * Created when the class loads; isLoggable asks it for the verbose flag on every call.
	 */
	private static ZosConnectPreferencesWrapper prefWrapper = new ZosConnectPreferencesWrapper();
	
	//Default log level.
	private static Level LogLevel = Level.WARNING;

	/**
	 * Gated at FINEST but written with INFO severity, so it appears only when verbose logging is
	 * on or the threshold has been lowered to FINEST.
	 */
	public static IStatus entering(String className, String method, Object... args){
		if (!isLoggable(Level.FINEST)) {
			return Status.OK_STATUS;
		}

		String message = className + "#" + method + " entering..."; //$NON-NLS-1$ //$NON-NLS-2$

		// MessageFormat runs only when arguments are present, so a message with no arguments keeps
		// any braces or apostrophes exactly as written.
		if(args != null && args.length > 0){
			message = MessageFormat.format(message,args);
		}

		IStatus status = new Status(IStatus.INFO, ZosConnectUICommonPlugin.PLUGIN_ID, message);
		getLog().log(status);

		return status;
	}

	public static IStatus info(String msg, Object... args){
		if (!isLoggable(Level.INFO)) {
			return Status.OK_STATUS;
		}
		
		String message = msg;
		if(args != null && args.length > 0){
			message = MessageFormat.format(message, args);
		}
		IStatus status = new Status(IStatus.INFO, ZosConnectUICommonPlugin.PLUGIN_ID, message);
		getLog().log(status);
		
		return status;
	}

	/**
	 * The throwable goes into the Status, so the log entry carries its stack trace.
	 */
	public static IStatus info(String msg, Throwable throwable, Object... args){
		if (!isLoggable(Level.INFO)) {
			return Status.OK_STATUS;
		}
		
		String message = msg;
		if(args != null && args.length > 0){
			message = MessageFormat.format(message, args);
		}
		IStatus status = new Status(IStatus.INFO, ZosConnectUICommonPlugin.PLUGIN_ID, message, throwable);
		getLog().log(status);
		
		return status;
	}

	public static IStatus warn(String msg, Object... args){
		if (!isLoggable(Level.WARNING)) {
			return Status.OK_STATUS;
		}
		
		String message = msg;
		if(args != null && args.length > 0){
			message = MessageFormat.format(message, args);
		}
		IStatus status = new Status(IStatus.WARNING, ZosConnectUICommonPlugin.PLUGIN_ID, message);
		getLog().log(status);
		return status;
	}

	public static IStatus warn(String msg, Throwable throwable, Object... args){
		if (!isLoggable(Level.WARNING)) {
			return Status.OK_STATUS;
		}
		
		String message = msg;
		if(args != null && args.length > 0){
			message = MessageFormat.format(message, args);
		}
		IStatus status = new Status(IStatus.WARNING, ZosConnectUICommonPlugin.PLUGIN_ID, message, throwable);
		getLog().log(status);
		return status;
	}

	public static IStatus error(String msg, Object... args){
		if (!isLoggable(Level.SEVERE)) {
			return Status.OK_STATUS;
		}
		
		String message = msg;
		if(args != null && args.length > 0){
			message = MessageFormat.format(message, args);
		}
		IStatus status = new Status(IStatus.ERROR, ZosConnectUICommonPlugin.PLUGIN_ID, message);
		getLog().log(status);
		return status;
	}

	public static IStatus error(String msg, Throwable throwable, Object... args){
		if (!isLoggable(Level.SEVERE)) {
			return Status.OK_STATUS;
		}
		
		String message = msg;
		if(args != null && args.length > 0){
			message = MessageFormat.format(message, args);
		}
		IStatus status = new Status(IStatus.ERROR, ZosConnectUICommonPlugin.PLUGIN_ID, message, throwable);
		getLog().log(status);
		return status;
	}

	/**
	 * The text comes from ZosConnectUIException.getMessage(t), and t itself is attached to the
	 * entry.
	 */
	public static IStatus error(Throwable t) {
		if (!isLoggable(Level.SEVERE)) {
			return Status.OK_STATUS;
		}
		
		String message = ZosConnectUIException.getMessage(t);
		IStatus status = new Status(IStatus.ERROR, ZosConnectUICommonPlugin.PLUGIN_ID, message, t);
		getLog().log(status);
		return status;
	}

	/**
	 * Only the SEVERE check applies here; the given status is logged with whatever severity it
	 * already has.
	 */
	public static IStatus error(IStatus s) {
		if (!isLoggable(Level.SEVERE)) {
			return Status.OK_STATUS;
		}
		
		// The caller's own status is logged unchanged, and the same object is returned.
		getLog().log(s);
		return s;
	}

	/**
	 * Mirrors entering, with the same FINEST gate and INFO severity.
	 */
	public static IStatus exiting(String className, String method, Object... args){
		if (!isLoggable(Level.FINEST)) {
			return Status.OK_STATUS;
		}

		String message = className + "#" + method + " exiting..."; //$NON-NLS-1$ //$NON-NLS-2$

		if(args != null && args.length > 0){
			message = MessageFormat.format(message,args);
		}

		IStatus status = new Status(IStatus.INFO, ZosConnectUICommonPlugin.PLUGIN_ID, message);
		getLog().log(status);

		return status;
	}
	
	/**
	 * Check if a message of the given level will actually be logged by this Logger.
	 * This method is intended to enable code like 
	 * if (ZosConnectUILogger.isLoggable(Level.INFO)) {
	 *   <collect expensive data, such as generate messages for output to the info log>
	 *   ZosConnectUILogger.info(message, expensive_data);
	 * }
	 * 
	 * @param level Value representing the message log level.
	 * @return true if the message will be logged, else false. 
	 */
	public static boolean isLoggable(Level level){
		
		boolean loggable = false;
		
		// The verbose preference lets every level through; otherwise the level's numeric value
		// must reach the threshold's. With the default WARNING (900), SEVERE (1000) passes, while
		// INFO (800) and FINEST (300) are dropped.
		if ((prefWrapper.getVerboseLogging()) || (level.intValue() >= LogLevel.intValue())) 
			loggable = true;

		return loggable;
		
	}

	/**
	 * Depends on the plug-in's static instance, which exists only between start and stop; logging
	 * outside that window has no log to write to.
	 */
	private static ILog getLog(){
		return ZosConnectUICommonPlugin.getDefault().getLog();
	}
	
	/**
	 * Minimum level to be logged. Default WARNING 
	 */
	public static void setLogLevel(Level logLevel){
		// Changes the shared static threshold, so it affects every later logging call from any
		// caller.
		LogLevel = logLevel;
	}
}
