/*
 * Remembers which path, method and response composites the API editor has selected when a save or
 * save-all command starts, and clears that record when the command ends. preExecute reads the
 * current selection from the form page's focus listener and stores it on the form page.
 * postExecuteSuccess and postExecuteFailure both reset the three stored values to null, so the
 * record lasts only for the span of one save. Other commands get only entry and exit logging.
 * Exceptions inside each save branch are logged at info level rather than passed back to the
 * command service.
 */
package com.ibm.zosconnect.ui.editors.listeners;

import com.ibm.zosconnect.ui.common.logger.ZCeeUILogger;
import com.ibm.zosconnect.ui.editors.ApiEditorFormPage;
import com.ibm.zosconnect.ui.editors.ZosConnectApiEditor;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.IExecutionListener;
import org.eclipse.core.commands.NotHandledException;

public class ApiEditorCommandServiceListener implements IExecutionListener {
	
	public static final String COPYRIGHT = "Licensed Material - Property of Acme Software. 5655-CEE (C) Copyright Acme Software 2015, 2019. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Software.";
	
	/** Class name */
	public static final String TAG = ApiEditorCommandServiceListener.class.getName();
	
	/**
	 * Command ids are compared with equals, so a null commandId simply matches neither constant.
	 */
	public static final String CommandID_Save = "org.eclipse.ui.file.save";

	public static final String CommandID_SaveAll = "org.eclipse.ui.file.saveAll";
	
	/**
	 * Editor whose form page both supplies the focus listener and holds the stored selection.
	 */
	private ZosConnectApiEditor apiEditor;

	public ApiEditorCommandServiceListener(ZosConnectApiEditor apiEditor){
		super();
		this.apiEditor = apiEditor;
	}
	
	@Override
	public void preExecute(String commandId, ExecutionEvent event) {
		final String L_METHOD_NAME = "preExecute(String,ExecutionEvent)";
		ZCeeUILogger.entering(TAG, "preExecute(commandId={0},event={1})", new Object[]{commandId, event});
		
		// The copy happens before the save handler runs, so the stored values reflect the
		// selection as it stood when the save was requested.
		if (CommandID_Save.equals(commandId) || CommandID_SaveAll.equals(commandId)) {
			try{
				final ApiEditorFormPage formPage = apiEditor.getApiFormPage();
				final ApiEditorFocusChangeListener focusListener = formPage.getApiEditorFocusChangeListener();
				// Any of the three may be null if the focus listener has not yet seen a control
				// inside that kind of composite.
				formPage.setSelectedPathPriorToSave(focusListener.getSelPath());
				formPage.setSelectedMethodPriorToSave(focusListener.getSelMethod());
				formPage.setSelectedResponsePriorToSave(focusListener.getSelResponse());
			} catch (Exception e){
				final String err = e.getMessage();
				ZCeeUILogger.info(err, e);
			}
		}

		ZCeeUILogger.exiting(TAG, L_METHOD_NAME);
	}

	@Override
	public void postExecuteSuccess(String commandId, Object returnValue) {
		final String L_METHOD_NAME = "postExecuteSuccess(String,Object)";
		ZCeeUILogger.entering(TAG, "postExecuteSuccess(commandId={0},returnValue={1})", new Object[]{commandId, returnValue});
		
		// Clearing after a successful save keeps a stale selection from lingering into the next
		// save.
		if (CommandID_Save.equals(commandId) || CommandID_SaveAll.equals(commandId)) {
			try{
				final ApiEditorFormPage formPage = apiEditor.getApiFormPage();
				formPage.setSelectedPathPriorToSave(null);
				formPage.setSelectedMethodPriorToSave(null);
				formPage.setSelectedResponsePriorToSave(null);
			} catch (Exception e){
				final String err = e.getMessage();
				ZCeeUILogger.info(err, e);
			}
		}
		

		ZCeeUILogger.exiting(TAG, L_METHOD_NAME);
	}

	@Override
	public void postExecuteFailure(String commandId, ExecutionException exception) {
		final String L_METHOD_NAME = "postExecuteFailure(String,ExecutionException)";
		ZCeeUILogger.entering(TAG, "postExecuteFailure(commandId={0},exception={1})", new Object[]{commandId, exception});

		try{
			// Same reset as the success path, so a failed save also leaves no stored selection
			// behind.
			if (CommandID_Save.equals(commandId) || CommandID_SaveAll.equals(commandId)) {
				final ApiEditorFormPage formPage = apiEditor.getApiFormPage();
				formPage.setSelectedPathPriorToSave(null);
				formPage.setSelectedMethodPriorToSave(null);
				formPage.setSelectedResponsePriorToSave(null);
			}
		} catch (Exception e){
			final String err = e.getMessage();
			ZCeeUILogger.info(err, e);
		}

		ZCeeUILogger.exiting(TAG, L_METHOD_NAME);
	}

	@Override
	public void notHandled(String commandId, NotHandledException exception) {
		final String L_METHOD_NAME = "notHandled(String,NotHandledException)";
		ZCeeUILogger.entering(TAG, "notHandled(commandId={0},exception={1})", new Object[]{commandId, exception});
		
		ZCeeUILogger.exiting(TAG, L_METHOD_NAME);
	}

}
