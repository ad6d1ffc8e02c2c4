/*
 * Shows an exception to the user in a JFace error dialog. It first unwraps the exception to the
 * one worth showing, then builds an error MultiStatus whose detail list holds one child status per
 * stack frame. It picks a headline from the exception's external message, or from a generic
 * unexpected-error text, and opens the dialog on the UI thread. The dialog is either queued or
 * waited for, depending on the blocking flag. The public overloads always use the active shell.
 */
package com.ibm.zosconnect.ui.common.logger;

import com.ibm.zosconnect.ui.common.exceptions.IZosConnectUIException;
import com.ibm.zosconnect.ui.common.exceptions.ZosConnectUIException;
import com.ibm.zosconnect.ui.common.util.XSwt;
import com.ibm.zosconnect.ui.common.util.Xlat;
import com.ibm.zosconnect.ui.resources.utils.ZosConnectUIMessages;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public class ZCeeErrorDialog {

	public static final String COPYRIGHT = "Licensed Material - Property of Northwind Systems. " + //$NON-NLS-1$
			"5655-CEE (C) Copyright Northwind Systems 2015, 2017. All Rights Reserved. " + //$NON-NLS-1$
			"US Government Users Restricted Rights - Use, duplication or disclosure " + //$NON-NLS-1$
			"restricted by GSA ADP Schedule Contract with Northwind Systems."; //$NON-NLS-1$

	/**
	 * With blocking true the caller waits until the dialog has run on the UI thread, while false
	 * only queues it.
	 */
	public static void openError(Exception e, boolean blocking) {
		openError(XSwt.getActiveShell(), e, blocking);
	}

	/**
	 * Defaults to non-blocking, so the call returns at once and the dialog appears later on the UI
	 * thread.
	 */
	public static void openError(Exception e) {
		openError(XSwt.getActiveShell(), e, false);
	}

	private static void openError(final Shell shell, Exception e, boolean blocking) {
		Throwable userException = e;
		if(e instanceof IZosConnectUIException) {
			userException = ((ZosConnectUIException)e).getExternalException();
		}
		
		// An InvocationTargetException is replaced by the exception it wraps, so the details show
		// the real failure and not the reflection wrapper.
		if(e instanceof InvocationTargetException) {
			userException = ((InvocationTargetException)e).getTargetException();
		}
		
		final String fMessage;
		final MultiStatus fStatus;
		
		List<IStatus> childStatus = new ArrayList<IStatus>();

		// Either unwrapping step can give null, and a blank Exception keeps the stack-trace loop
		// and getMessage working; the status message is then null.
		if(userException == null) {
			userException = new Exception();
		}
		// Each stack frame becomes one ERROR child, and these children fill the dialog's details
		// area.
		for(StackTraceElement ele: userException.getStackTrace()) {
				childStatus.add(new Status(Status.ERROR, "com.ibm.zosconnect.ui.common", //$NON-NLS-1$
						ZosConnectUIException.getExternalMessage(ele)));
		}

		MultiStatus status = new MultiStatus(
				"com.ibm.zosconnect.ui.common", IStatus.ERROR, childStatus.toArray(new IStatus[0]), userException.getMessage(), userException); //$NON-NLS-1$

		String message = ""; //$NON-NLS-1$
		
		if(e instanceof IZosConnectUIException) {
			message = ((IZosConnectUIException)e).getExternalMessage();
		} else {
			message = ZosConnectUIMessages.getError().getString("UNEXPECTED_ERROR"); //$NON-NLS-1$
		}
		
		// The final copies exist because message is assigned more than once and so cannot be
		// captured directly by the anonymous Runnables below.
		fMessage = message;
		fStatus = status;
	
	    // asyncExec queues the runnable and returns, and syncExec blocks the calling thread until
	    // the runnable finishes; both run it on the default display's UI thread.
	    if (!blocking) {
			Display.getDefault().asyncExec(new Runnable() {
				@Override
				public void run() {
					ErrorDialog.openError(shell, Xlat.error("ERRDLG_TITLE"), fMessage, fStatus); //$NON-NLS-1$
				}
			});
		} else {
			Display.getDefault().syncExec(new Runnable() {
				@Override
				public void run() {
					ErrorDialog.openError(shell, Xlat.error("ERRDLG_TITLE"), fMessage,  fStatus); //$NON-NLS-1$
				}
			});
		}
	}
}
