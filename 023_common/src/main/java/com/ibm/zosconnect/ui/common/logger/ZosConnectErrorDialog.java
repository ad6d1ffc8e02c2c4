package com.ibm.zosconnect.ui.common.logger;

import com.ibm.zosconnect.ui.common.ZosConnectUICommonPlugin;
import com.ibm.zosconnect.ui.common.exceptions.IZosConnectUIException;
import com.ibm.zosconnect.ui.common.exceptions.ZosConnectUIException;
import com.ibm.zosconnect.ui.common.util.SWTSafeUtil;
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

/**
 * Shows an exception in a JFace error dialog with one detail line per stack frame, on the display
 * thread whatever the caller's thread.
 */
public class ZosConnectErrorDialog {

	public static final String COPYRIGHT  = "Licensed Material - Property of IBM. " //$NON-NLS-1$
			+ "5655-CEE (C) Copyright IBM Corp. 2015, 2016. All Rights Reserved. " //$NON-NLS-1$
			+ "US Government Users Restricted Rights - Use, duplication " //$NON-NLS-1$
			+ "or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

	public static void openError(final Exception e, boolean blocking) {
		openError(SWTSafeUtil.getActiveShell(), e, blocking);
	}

	public static void openError(final Exception e) {
		openError(SWTSafeUtil.getActiveShell(), e, false);
	}

	/**
	 * The shell is read on the caller's thread, before the dialog runnable is queued on the
	 * display thread.
	 */
	private static void openError(final Shell shell, final Exception e, boolean blocking) {
		Throwable exception = e;

		//External only gives external exceptions
		if(e instanceof IZosConnectUIException) {
			// The instanceof test is on the interface, but the cast is to the concrete class, so
			// an IZosConnectUIException implementation that is not a ZosConnectUIException throws
			// ClassCastException here.
			exception = ((ZosConnectUIException) e).getExternalException();
		}

		if(e instanceof InvocationTargetException) {
			exception = ((InvocationTargetException) e).getTargetException();
		}

		List<IStatus> childStatus = new ArrayList<IStatus>();
		// A null external or target exception is replaced by an empty exception, so the dialog
		// still opens with its own stack trace and a null message.
		if(exception == null) {
			exception = new Exception();
		}
		for(StackTraceElement ele : exception.getStackTrace()) {
			// Each stack frame becomes one child status so the dialog's details area lists the
			// trace line by line.
			childStatus.add( new Status(IStatus.ERROR, ZosConnectUICommonPlugin.PLUGIN_ID, ele.toString()));
		}

		//Since this information is being displayed in a dialog, we do not recursively call the log exception
		//because we are already going to display the message in an error dialog.
		final MultiStatus status =
				new MultiStatus(ZosConnectUICommonPlugin.PLUGIN_ID, IStatus.ERROR, childStatus.toArray(new IStatus[0]), exception.getMessage(), exception);

		String doubleHack = ""; //$NON-NLS-1$

		//If IZosConnectUIException print the external messages otherwise a default message
		if( e instanceof IZosConnectUIException) {

			// The dialog's main text is the external message for UI exceptions; everything else
			// gets the same generic text, and the detail is left to the status.
			doubleHack = ((IZosConnectUIException) e).getExternalMessage();

		}else {

			doubleHack = ZosConnectUIMessages.getError().getString("UNEXPECTED_ERROR"); //$NON-NLS-1$

		}

		//I don't like this but it seems we have to copy to const vars for the sync and async calls
		final String message = doubleHack;
		final MultiStatus fStatus = (MultiStatus) status;

		//Open a error dialog, blocking calls are synchronous non-blocking asynch
		if(!blocking) {
			// Non-blocking calls return at once and the dialog opens later on the UI thread;
			// blocking calls wait until the user closes it.
			Display.getDefault().asyncExec(new Runnable() {
				public void run() {
					ErrorDialog.openError( shell, Xlat.error("ERRDLG_TITLE"), message, fStatus); //$NON-NLS-1$
				}
			});
		}else {
			Display.getDefault().syncExec(new Runnable() {
				public void run() {
					ErrorDialog.openError( shell, Xlat.error("ERRDLG_TITLE"), message, fStatus); //$NON-NLS-1$
				}
			});
		}
	}
}
