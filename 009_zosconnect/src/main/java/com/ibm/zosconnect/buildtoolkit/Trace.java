/*
 * Static tracing helpers that print timestamped entry, exit, exception and message lines to a
 * stream, System.err by default. They print only while a shared flag is set. The flag starts
 * false, so every call does nothing until active() runs. deactivate() clears the flag again, and
 * setOutput redirects later output.
 */
package com.ibm.zosconnect.buildtoolkit;

import java.io.PrintStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.concurrent.atomic.AtomicBoolean;

public class Trace {

	static final String copyright_notice = 
		"Licensed Materials - Property of Acme Inc. 5655-CE3 "
			+"(c) Copyright Acme Inc. 2016, 2017 All Rights Reserved. "
			    +"US Government Users Restricted Rights - Use, duplication or disclosure restricted "
			    +"by GSA ADP Schedule Contract with Acme Inc.";

	
	private static PrintStream out = System.err;
	private static DateFormat sdf = SimpleDateFormat.getDateTimeInstance();
	
	/**
	 * Example: in(this, "init", map) prints "<date> -> <this.toString()>.init([{...}])", with the
	 * arguments rendered by Arrays.toString.
	 */
	private static final String IN_MSG = "%s -> %s.%s(%s)%n";
	private static final String OUT_VOID_MSG = "%s <- %s.%s()%n";
	private static final String OUT_MSG = "%s <- %s.%s() - %s%n";
	private static final String EXCEPTION_MSG = "%s ** %s.%s - %s%n";
	private static final String MESSAGE_MSG = "%s -- %s.%s - %s%n";
	
	private static AtomicBoolean active = new AtomicBoolean(false);
	
	private Trace() {
		// Do not instantiate
	}
	
	public static void in(Object o, String methodname, Object ... objects) {
		if (active.get()) {
			out.printf(IN_MSG, sdf.format(new Date()), o, methodname, Arrays.toString(objects));
		}
	}

	public static void out(Object o, String methodname) {
		if (active.get()) {
			out.printf(OUT_VOID_MSG, sdf.format(new Date()), o, methodname);
		}
	}

	public static void out(Object o, String methodname, Object ret) {
		if (active.get()) {
			out.printf(OUT_MSG, sdf.format(new Date()), o, methodname, ret);
		}
	}

	public static void exception(Object o, String methodname, Throwable msg) {		
		if (active.get()) {
			out.printf(EXCEPTION_MSG, sdf.format(new Date()), o, methodname, msg.getMessage());
			// The stack trace goes to the same stream, after the one-line summary.
			msg.printStackTrace(out);
		}
	}

	public static void message(Object o, String methodname, String msg, Object ... fmtargs) {
		if (active.get()) {
			// Without format arguments the message is printed as is, so a % in it is not read as a
			// format specifier.
			if (fmtargs.length == 0) {
				out.printf(MESSAGE_MSG, sdf.format(new Date()), o, methodname, msg);					
			}
			else {			
				out.printf(MESSAGE_MSG, sdf.format(new Date()), o, methodname, String.format(msg, fmtargs));			
			}
		}
	}
	
	public static void active() {
		active.set(true);
	}
	
	public static void deactivate() {
		active.set(false);
	}
	
	public static void setOutput(PrintStream ps) {
		// Takes effect for every later call, in every class that traces.
		out = ps;
	}

}
