/*
 * Builds the two sections of an IMS service project's overview page and keeps them in step with
 * the service model. One section holds the transaction code and its space-delimited flag; the
 * other chooses, creates, opens and checks the request and response service interface (.si) files.
 * getComposites must run first, because it stores the toolkit, parent and editor that every other
 * method reads through the fields. Widget edits are written into the editor's service model,
 * checked with ImsPropertiesValidator, and reported through the editor's message manager under
 * property-name keys. refreshPage carries model changes back into the widgets.
 */
package com.ibm.zosconnect.ui.service.ims.impl;

import com.ibm.zosconnect.ui.common.logger.ZCeeErrorDialog;
import com.ibm.zosconnect.ui.common.logger.ZCeeUILogger;
import com.ibm.zosconnect.ui.common.util.XSwt;
import com.ibm.zosconnect.ui.common.util.Xlat;
import com.ibm.zosconnect.ui.common.validation.ServiceProjectValidationError;
import com.ibm.zosconnect.ui.programinterface.controllers.model.utilities.EclipseLogger;
import com.ibm.zosconnect.ui.programinterface.controllers.model.utilities.ProjectTreeFileHelper;
import com.ibm.zosconnect.ui.service.controllers.AdvancedDataConversionOptionsController;
import com.ibm.zosconnect.ui.service.controllers.model.interfaces.IServiceModelController;
import com.ibm.zosconnect.ui.service.dialogs.AdvancedDataConversionOptionsDialog;
import com.ibm.zosconnect.ui.service.dialogs.ServiceInterfaceSelectionDialog;
import com.ibm.zosconnect.ui.service.dialogs.ServiceProjectSIDialog;
import com.ibm.zosconnect.ui.service.ims.ImsXlat;
import com.ibm.zosconnect.ui.service.ims.natures.ImsLdsServiceProjectNature;
import com.ibm.zosconnect.ui.service.ims.natures.ImsServiceProjectNature;
import com.ibm.zosconnect.ui.service.interfaces.IServiceOverviewComposite;
import com.ibm.zosconnect.ui.service.interfaces.IServiceProjectEditor;
import com.ibm.zosconnect.wv.metadata.transaction.Message;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Properties;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class ImsCompositeImpl implements IServiceOverviewComposite {

	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-CEE (C) Copyright Example Corp. 2019. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	/**
	 * Passed to the logger on entry and exit so that trace lines name the runtime class.
	 */
	private final String className = getClass().getName();
	
	/**
	 * Set only by getComposites; the section builders and listeners read it, so they must not run
	 * before that call.
	 */
	private FormToolkit formToolkit;
	private Composite parent;
	private IServiceProjectEditor spe;
	
	//variables for the transaction composite
	private Text txtTransNameText;
	//variables for SI composite
	private Label lblDescription;
	private Button btnComposeSI;
	private Button btnImportSI;
	private Label lblRequestSI;
	private Button btnEditRequestSI;
	private Button btnEditResponseSI;
	private Combo comboRequestSI;
	private Combo comboResponseSI;
	private Label lblSetAdvancedOptions;
	private Button btnAdvancedOptions;
	private Button checkBoxSpaceDelimited;
	/**
	 * Stays null until the advanced options dialog has been opened once. Until then, response
	 * validation runs without an advanced-options model.
	 */
	private IServiceModelController advancedOptionsServiceModelController;

	@Override
	public List<String> getCustomActions() {
		List<String> listOfActions = new ArrayList<String>();
		listOfActions.add(ImsXlat.label("SERVICEEDIT_ACTIONS_TRANSACTION_CODE"));
		listOfActions.add(ImsXlat.label("SERVICEEDIT_ACTIONS_SERVICE_INTERFACE"));
		return listOfActions;
	}

	@Override
	public LinkedHashMap<Composite, String> getComposites(FormToolkit formToolkit, Composite parent,
			IServiceProjectEditor serviceProjectEditor) {
		
		this.formToolkit = formToolkit;
		this.parent = parent;
		this.spe = serviceProjectEditor;
		
		// A LinkedHashMap keeps insertion order, so the transaction section appears above the
		// service interface section.
		LinkedHashMap<Composite, String> listOfComposites = new LinkedHashMap<Composite, String>();
		
		listOfComposites.put(getTransactionSectionComposite(), ImsXlat.label("IMS_EXECUTABLE_NAME"));
		listOfComposites.put(getDefineReqRespServiceInterfaceComposite(), Xlat.label("SERVICEEDIT_SECTION_SERVICEINTERFACE"));
		
		return listOfComposites;
	}

	private Composite getTransactionSectionComposite() {
		ZCeeUILogger.entering(className, "getTransactionSectionComposite");
		
		// Three grid columns: the label, the transaction code text and the space-delimited
		// checkbox.
		Composite composite = formToolkit.createComposite(parent, SWT.NONE);
		formToolkit.paintBordersFor(composite);
		composite.setLayout(new GridLayout(3, false));

		formToolkit.createLabel(composite, ImsXlat.label("IMS_EXECUTABLE_NAME") + Xlat.colon(), SWT.NONE);
		txtTransNameText = formToolkit.createText(composite, "", SWT.NONE);
		GridData gd_txtProgNameText = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		// Sizes the field to about 50 average characters. For example, a 7-pixel average width
		// gives a 350-pixel hint, even though input is capped at 8 characters below.
		gd_txtProgNameText.widthHint = XSwt.getAverageCharWidth(txtTransNameText) * 50;
		gd_txtProgNameText.horizontalIndent = 5;
		txtTransNameText.setLayoutData(gd_txtProgNameText);
		txtTransNameText.setTextLimit(8);
		// Runs on every change, including the setText call in refreshPage, because SWT sends a
		// modify event then as well. Each run writes the text to the model, validates it and marks
		// the editor dirty.
		txtTransNameText.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent e) {
				String key = "Transaction Code";
				spe.getServiceProjectController().getServiceModel().setValue(
							"executableName",
							txtTransNameText.getText());
				List<ServiceProjectValidationError> errorValidation = 
						new ImsPropertiesValidator().validateDefinitionProperty(spe.getServiceProjectController().getServiceModel().getResource(),
								"executableName", txtTransNameText.getText());
				// Only the first validation error is shown, under the fixed key "Transaction
				// Code". The else branch clears that key once the value passes.
				if (errorValidation != null && !errorValidation.isEmpty()) {
					spe.getServiceProjectValidator()
							.setControlToError(spe.getMessageManager(), key, errorValidation.get(0),
									txtTransNameText);
				} else {
					spe.getServiceProjectValidator().resetControlToError(spe.getMessageManager(),
							key, txtTransNameText);
				}
				
				spe.setDirty(true);
			}
		});
		
		checkBoxSpaceDelimited = formToolkit.createButton(composite, Xlat.label("SERVICEEDIT_LABEL_SPACE_DELIMITED"), SWT.CHECK);
		GridData gd_checkBox = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		checkBoxSpaceDelimited.setLayoutData(gd_checkBox);
		checkBoxSpaceDelimited.setToolTipText(Xlat.label("SERVICEEDIT_LABEL_SPACE_DELIMITED_TOOLTIP"));
		// The initial check state comes from the model. Any stored value other than exactly "true"
		// leaves the box unchecked.
		boolean isChecked = isTrancodeSpaceDelimited();
		checkBoxSpaceDelimited.setSelection(isChecked);
		checkBoxSpaceDelimited.addSelectionListener(new SelectionListener() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				boolean isChecked = ((Button)e.getSource()).getSelection();
				// Stores the state as the string "true" or "false", which is the form
				// isTrancodeSpaceDelimited compares against.
				spe.getServiceProjectController().getServiceModel().setValue("imsTranCodeSpaceDelimited", Boolean.valueOf(isChecked).toString());
				spe.setDirty(true);
			}
			
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
				// Do nothing. Not used.
			}
		});
				
		ZCeeUILogger.exiting(className, "getTransactionSectionComposite", composite);
		return composite;
	}

	private Composite getDefineReqRespServiceInterfaceComposite() {
		ZCeeUILogger.entering(className, "getDefineReqRespServiceInterfaceComposite");
		
		Composite composite = formToolkit.createComposite(parent, SWT.NONE);
		formToolkit.paintBordersFor(composite);
		composite.setLayout(new GridLayout(3, false));
		
		lblDescription = formToolkit.createLabel(composite, Xlat.label("SERVICEEDIT_SERVICEINTERFACE_DESCRIPTION"), SWT.NONE);
		// Spans all three columns so the description sits on its own row above the buttons.
		GridData gd_desc = new GridData(SWT.LEFT, SWT.CENTER, false, false, 3, 1);
		lblDescription.setLayoutData(gd_desc);
		
		btnComposeSI = new Button(composite, SWT.NONE);
		formToolkit.adapt(btnComposeSI, true, true);
		btnComposeSI.setText(Xlat.label("SERVICEEDIT_BUTTON_COMPOSEDATASET"));
		btnComposeSI.setToolTipText(Xlat.label("SERVICEEDIT_BUTTON_COMPOSEDATASET_TOOLTIP"));
		btnComposeSI.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
			try {
				// Asks for a new service interface name. Nothing is created unless the dialog
				// returns OK.
				ServiceProjectSIDialog dialog = new ServiceProjectSIDialog(null);							
				if (dialog.open() == Window.OK) {
					String siName = dialog.getSiName();
					if (siName == null || siName.isEmpty()) {
						MessageDialog.openError(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(),
								Xlat.label("CREATE_SI_ERROR_TITLE"), Xlat.error("NULL_NAME_SI_ERROR"));
					} else if (getSiFileNameList().contains(siName + ".si")) {
						MessageDialog.openError(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(),
								Xlat.label("CREATE_SI_ERROR_TITLE"),
								Xlat.error("DUPLICATE_SI_ERROR", new String[] { siName + ".si" }));
					} else {
						Message initialMsg = null;
						// The LDS nature is tested first, so a project with both natures gets an
						// LDS program interface.
						if (ImsLdsServiceProjectNature.hasNature(spe.getProject())) {
							initialMsg = ProjectTreeFileHelper.createNewImsLdsProgramInterface(siName, "");
						} else if (ImsServiceProjectNature.hasNature(spe.getProject())) {
							initialMsg = ProjectTreeFileHelper.createNewImsProgramInterface(siName, "");
						}
						// Writes the initial message as a new service interface file in the
						// project, then opens it in the program interface editor.
						IFile newPgmInterfaceFile =
							ProjectTreeFileHelper.marshallzCEEServiceInterfaceMsg(spe.getProjectName(), initialMsg, siName);
						spe.launchPgmInterfaceEditor(newPgmInterfaceFile);
					
					}
				}
			} catch (Exception ex) {
				EclipseLogger.logError(ex);
			}
			}
		});
		
		btnImportSI = new Button(composite, SWT.NONE);
		// Spans two columns so the import button fills the rest of the row after the compose
		// button.
		btnImportSI.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 2, 1));
		formToolkit.adapt(btnImportSI, true, true);
		btnImportSI.setText(Xlat.label("SERVICEEDIT_BUTTON_IMPORTDATASET"));
		btnImportSI.setToolTipText(Xlat.label("SERVICEEDIT_BUTTON_IMPORTDATASET_TOOLTIP"));
		btnImportSI.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
					try {
						serviceInterfaceSelection();
					} catch (Exception e1) {
						EclipseLogger.logError(e1);
					}
			}
		});
		
		lblRequestSI = formToolkit.createLabel(composite, Xlat.label("SERVICEEDIT_LABEL_REQUESTSI") + Xlat.colon(), SWT.NONE);
		GridData gd_lblRequestSI = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gd_lblRequestSI.widthHint = 200;
		lblRequestSI.setLayoutData(gd_lblRequestSI);
		
		comboRequestSI = new Combo(composite, SWT.READ_ONLY);
		// At this point btnEditRequestSI has not been created, so updateComboOptions fills and
		// selects the combo but skips enabling the edit button and resetting the model.
		updateComboOptions(comboRequestSI, true);
		GridData gd_req = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gd_req.widthHint = 400;
		comboRequestSI.setLayoutData(gd_req);
		formToolkit.adapt(comboRequestSI);
		formToolkit.paintBordersFor(comboRequestSI);
		// Runs the initial request check directly and shows only the first error. Validating
		// through validateRequestCombo here could write the combo's choice back into the model.
		List<ServiceProjectValidationError> validationErrors = 
				new ImsPropertiesValidator().validateRequest(spe.getServiceProjectController().getServiceModel().getResource(), 
						comboRequestSI.getText(), false);
		String key = "requestSIName";
		if (validationErrors != null && !validationErrors.isEmpty()) {

		ServiceProjectValidationError firstError = validationErrors.get(0);
		spe.getServiceProjectValidator().setControlToError(spe.getMessageManager(), key, firstError, comboRequestSI);

		} else {
			spe.getServiceProjectValidator().resetControlToError(spe.getMessageManager(), key, comboRequestSI);
		}
				
		comboRequestSI.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Selection events that fire while the editor is loading are ignored.
				if (!spe.isLoading())
					validateRequestCombo();
			}
		});
	
		btnEditRequestSI = new Button(composite, SWT.NONE);
		btnEditRequestSI.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, false, 1, 1));
		formToolkit.adapt(btnEditRequestSI, true, true);
		btnEditRequestSI.setText(Xlat.label("SERVICEEDIT_BUTTON_EDIT"));
		btnEditRequestSI.setToolTipText(Xlat.label("SERVICEEDIT_BUTTON_EDIT_TOOLTIP"));
		btnEditRequestSI.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				final String siName = comboRequestSI.getText();
				// Opens a file only when the combo text matches a current .si file name; otherwise
				// the click does nothing.
				if (siName != null && !siName.isEmpty() && getSiFileNameList().contains(siName)) {
					// if file exists, open it
					try {
						IFile newPgmInterfaceFile = ProjectTreeFileHelper.getzCEEProgramMsgFile(spe.getProjectName(), siName);
						spe.launchPgmInterfaceEditor(newPgmInterfaceFile);
					} catch (Exception e1) {
						ZCeeUILogger.error(e1);
						ZCeeErrorDialog.openError(e1);
					}
				}
			}
		});
		
		formToolkit.createLabel(composite, Xlat.label("SERVICEEDIT_LABEL_RESPONSESI") + Xlat.colon(), SWT.NONE);
		
		comboResponseSI = new Combo(composite, SWT.READ_ONLY);
		// As with the request combo, btnEditResponseSI does not exist yet, so only the items and
		// the selection are set.
		updateComboOptions(comboResponseSI, false);
		GridData gd_resp = new GridData(SWT.NONE, SWT.CENTER, false, false, 1, 1);
		gd_resp.widthHint = 400;
		comboResponseSI.setLayoutData(gd_resp);
		formToolkit.adapt(comboResponseSI);
		formToolkit.paintBordersFor(comboResponseSI);
		// Initial response check, with no LLZZ check and no advanced-options model.
		List<ServiceProjectValidationError> validationErrorsResp = 
				new ImsPropertiesValidator().validateResponse(spe.getServiceProjectController().getServiceModel().getResource(), 
						comboResponseSI.getText(), false, false, null);
		String keyresp = "responseSIName";
		if (validationErrorsResp != null && !validationErrorsResp.isEmpty()) {

		ServiceProjectValidationError firstErrorResp = validationErrorsResp.get(0);
		spe.getServiceProjectValidator().setControlToError(spe.getMessageManager(), keyresp, firstErrorResp, comboResponseSI);

		} else {
			spe.getServiceProjectValidator().resetControlToError(spe.getMessageManager(), keyresp, comboResponseSI);
		}
				
		comboResponseSI.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				if (!spe.isLoading())
					validateResponseCombo();
			}
		});
		
		btnEditResponseSI = new Button(composite, SWT.NONE);
		btnEditResponseSI.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, false, 1, 1));
		formToolkit.adapt(btnEditResponseSI, true, true);
		btnEditResponseSI.setText(Xlat.label("SERVICEEDIT_BUTTON_EDIT"));
		btnEditResponseSI.setToolTipText(Xlat.label("SERVICEEDIT_BUTTON_EDIT_TOOLTIP"));
		
		lblSetAdvancedOptions = new Label(composite, SWT.NONE);
		formToolkit.adapt(lblSetAdvancedOptions, true, true);
		lblSetAdvancedOptions.setText(Xlat.label("SERVICEEDIT_LABEL_ADVANCED_OPTIONS"));

		btnAdvancedOptions = new Button(composite, SWT.NONE);
		btnAdvancedOptions.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 2, 1));
		formToolkit.adapt(btnAdvancedOptions, true, true);
		btnAdvancedOptions.setText(Xlat.label("SERVICEEDIT_BUTTON_ADVANCED_OPTIONS"));
		btnAdvancedOptions.setToolTipText(Xlat.label("SERVICEEDIT_BUTTON_ADVANCED_OPTIONS_TOOLTIP"));

		btnAdvancedOptions.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				try {
					
					AdvancedDataConversionOptionsController selectAdvMobDataConvOpController = 
							new AdvancedDataConversionOptionsController(spe.getServiceProjectController().getServiceModel());
					// Saves the current advanced options before the dialog opens, so that a cancel
					// can put them back through restoreAdvancedOptions.
					selectAdvMobDataConvOpController.saveAdvancedOptions();
					
					Shell activeShell = Display.getDefault().getActiveShell();
					AdvancedDataConversionOptionsDialog selAdvDialog = 
							new AdvancedDataConversionOptionsDialog(activeShell, selectAdvMobDataConvOpController);
					
					int result = selAdvDialog.open();
					// Kept even when the dialog is cancelled. Later response validations pass this
					// model along.
					advancedOptionsServiceModelController = spe.getServiceProjectController().getServiceModel();
					// A result of 0 is Window.OK. The editor is marked dirty and, when both combos
					// have a selection, the response is checked again under the new options.
					if (result == 0) {
						spe.setDirty(true);
						
						if (comboRequestSI.getSelectionIndex() != -1 && comboResponseSI.getSelectionIndex() != -1) {
							String requestSiName = comboRequestSI.getItem(comboRequestSI.getSelectionIndex());
							String responseSiName = comboResponseSI.getItem(comboResponseSI.getSelectionIndex());
							if (requestSiName != null && responseSiName != null) {
								// Clears the response combo's old messages so that only the
								// results of this check remain.
								spe.getServiceProjectValidator().removeMessages(spe.getMessageManager(), comboResponseSI);
								
								boolean needToCheckLLZZForEditorChange = false;
								// The LLZZ check is requested only when the request and the
								// response use the same .si file.
								if (requestSiName.equals(responseSiName)) {
									needToCheckLLZZForEditorChange = true;
								}
								List<ServiceProjectValidationError> validationErrorsResp = 
										new ImsPropertiesValidator().validateResponse(spe.getServiceProjectController().getServiceModel().getResource(), 
												comboResponseSI.getText(), needToCheckLLZZForEditorChange, false, advancedOptionsServiceModelController);
								if (validationErrorsResp != null && !validationErrorsResp.isEmpty()) {
									Iterator<ServiceProjectValidationError> it = validationErrorsResp.iterator();
									int count = 0;
									while(it.hasNext()){
										ServiceProjectValidationError currError = it.next();
										if (currError.getSeverity().equals(IStatus.WARNING)) {
											// Each message gets its own key with a running suffix:
											// two findings become "responseSIName0" and
											// "responseSIName1". Warnings and errors are shown
											// according to their severity.
											spe.getServiceProjectValidator().setControlToWarning(spe.getMessageManager(), keyresp + count++, currError, comboResponseSI);
										} else {
											spe.getServiceProjectValidator().setControlToError(spe.getMessageManager(), keyresp + count++, currError, comboResponseSI);
										}
									}
								} 
							}
						}
					}
					
					// A result of 1 is Window.CANCEL, which puts back the options saved before the
					// dialog opened.
					if (result == 1) {
						selectAdvMobDataConvOpController.restoreAdvancedOptions();
					}
				} catch (Exception e1) {
					ZCeeUILogger.error(e1);
					ZCeeErrorDialog.openError(e1);
				}
			}
		});
		
        // Sets the keyboard traversal order for the seven interactive controls; the labels are
        // left out.
        composite.setTabList(new Control[] {
        		btnComposeSI,
        		btnImportSI,
        		comboRequestSI,
                btnEditRequestSI,
                comboResponseSI,
                btnEditResponseSI,
                btnAdvancedOptions });
		
		btnEditResponseSI.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Same rule as the request edit button: the combo text must name an existing .si
				// file.
				String siName = comboResponseSI.getText();
				
				if (siName != null && !siName.isEmpty()  && getSiFileNameList().contains(siName)) {
					// if file exists, open it
					try {
						IFile newPgmInterfaceFile = 
								ProjectTreeFileHelper.getzCEEProgramMsgFile(spe.getProjectName(), siName);
						
						spe.launchPgmInterfaceEditor(newPgmInterfaceFile);
					} catch (Exception e1) {
						ZCeeUILogger.error(e1);
						ZCeeErrorDialog.openError(e1);
					}
				
				}
			}
		});
		
		ZCeeUILogger.exiting(className, "getDefineReqRespServiceInterfaceComposite", composite);
		return composite;
	}
	
	@Override
	public void refreshPage(Properties properties) {
		ZCeeUILogger.entering(className, "refreshPage");
		
		// Keys are cast to String, so every key in the properties must be a String. Keys not
		// listed below are ignored.
		for (Object keyObj : properties.keySet()) {
			final String key = (String) keyObj ;

			switch(key) {			
				case "executableName": {
					// The modify listener reacts to this setText, writing the value back to the
					// model and marking the editor dirty.
					txtTransNameText.setText(properties.getProperty(key));
					break;
				}
				case "requestSIName": {	
					// Rebuilds the items from disk before validating, so that files added or
					// removed since the last refresh are shown.
					updateComboOptions(comboRequestSI, true);
					validateRequestCombo();
					isTrancodeSpaceDelimited();
					break;
				}
				case "responseSIName": {	
					updateComboOptions(comboResponseSI, false);
					validateResponseCombo();
					break;
				}
				case "imsTranCodeSpaceDelimited": {
					isTrancodeSpaceDelimited();
					break;
				}
			default:
				break;
			}
		}

		ZCeeUILogger.exiting(className, "refreshPage");
	}
	
	/**
	 * Returns all .si file names in the service-interfaces folder.
	 * 
	 * @return List<String> - list of .si file names
	 */
	public List<String> getSiFileNameList() {
		// Any failure is logged and shown in a dialog, and the names gathered so far are returned;
		// this can be an empty list.
		List<String> fileNames = new ArrayList<String>();
		try {
			for (IResource resource : spe.getServiceProjectController().getFolder("service-interfaces").members()) {
				// The extension is compared without regard to case, so "Orders.SI" is listed too.
				// Names are kept with their extension.
				if ("si".equalsIgnoreCase(resource.getFileExtension())) {
					fileNames.add(resource.getName());
				}
			}
		} catch (Exception e) {
			ZCeeUILogger.error(e);
			ZCeeErrorDialog.openError(e);
		}
		return fileNames;
	}
	
	/**
	 * Opens the service interface selection dialog
	 * 
	 */
	private void serviceInterfaceSelection() {
		// The dialog receives the project controller, so any change of selection is made there
		// rather than in this method.
		ServiceInterfaceSelectionDialog dialog = new ServiceInterfaceSelectionDialog(
				PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), spe.getServiceProjectController(),
				true);
		dialog.open();
	}
	
	private void updateComboOptions(Combo combo, boolean isRequestCombo) {
		ZCeeUILogger.entering(className, "updateComboOptions", combo, "isRequestCombo: " + isRequestCombo);
		
		// Replaces all items with the current .si names on each call, so repeated refreshes do not
		// leave duplicates.
		combo.removeAll();

		for (String fileName : getSiFileNameList()) {
			combo.add(fileName);
		}
		
		IServiceModelController servModelCtrl = spe.getServiceProjectController().getServiceModel();
		
		if (isRequestCombo) {
			String modelRequestSIName = servModelCtrl.getServiceRequestSIName();
			// The selection logic reads the comboRequestSI and comboResponseSI fields rather than
			// the combo parameter. Callers therefore pass the field that matches isRequestCombo.
			List<String> comboRequestItems = Arrays.asList(comboRequestSI.getItems());
			
			// The model name is kept if it is still listed. Otherwise the first file is selected,
			// or the combo is cleared when there are none. For example, with items [a.si, b.si]
			// and model value "c.si", a.si is selected.
			if (modelRequestSIName != null && !modelRequestSIName.isEmpty() && comboRequestItems.contains(modelRequestSIName)) {
				comboRequestSI.setText(modelRequestSIName);
			} else if (!comboRequestItems.isEmpty()) {
				comboRequestSI.select(0);
			} else {
				comboRequestSI.clearSelection();
				comboRequestSI.setText("");
			}
			
			// The edit button is enabled only while the combo shows a name.
			if (btnEditRequestSI != null) {
				String comboRequestSIName = comboRequestSI.getText();
				if (comboRequestSIName != null && !comboRequestSIName.isEmpty()) {
					btnEditRequestSI.setEnabled(true);
				} else {
					btnEditRequestSI.setEnabled(false);
					
					// When no .si files exist but the model still names one, the editor is marked
					// dirty and the model name is blanked.
					if (modelRequestSIName != null && !modelRequestSIName.isEmpty()) {
						// There is a property in the model that is not showing up in the SI list, so reset the property
						boolean tempLoading = spe.isLoading();
						spe.setLoading(false);
						spe.setDirty(true);
						spe.setLoading(tempLoading);
						servModelCtrl.setServiceRequestSIName("");
					}
				}
			}
		} else {
			String modelResponseSIName = servModelCtrl.getServiceResponseSIName();
			List<String> comboResponseItems = Arrays.asList(comboResponseSI.getItems());
			
			// Mirrors the request branch for the response combo and the model's response name.
			if (modelResponseSIName != null && !modelResponseSIName.isEmpty() && comboResponseItems.contains(modelResponseSIName)) {
				comboResponseSI.setText(modelResponseSIName);
			} else if (!comboResponseItems.isEmpty()) {
				comboResponseSI.select(0);
			} else {
				comboResponseSI.clearSelection();
				comboResponseSI.setText("");
			}
			
			if (btnEditResponseSI != null) {
				String comboResponseSIName = comboResponseSI.getText();
				if (comboResponseSIName != null && !comboResponseSIName.isEmpty()) {
					btnEditResponseSI.setEnabled(true);
				} else {
					btnEditResponseSI.setEnabled(false);
					
					// Same reset as for the request: a model name with no files to list is
					// cleared, and the editor is marked dirty.
					if (modelResponseSIName != null && !modelResponseSIName.isEmpty()) {
						// There is a property in the model that is not showing up in the SI list, so reset the property
						boolean tempLoading = spe.isLoading();
						spe.setLoading(false);
						spe.setDirty(true);
						spe.setLoading(tempLoading);
						servModelCtrl.setServiceResponseSIName("");
					}
				}
			}
		}
		
		ZCeeUILogger.exiting(className, "updateComboOptions");
	}
	
	private void validateRequestCombo() {
		ZCeeUILogger.entering(className, "validateRequestCombo");

		// Copies the chosen item into the model only when it differs from the model value, so an
		// unchanged selection does not dirty the editor.
		if (comboRequestSI.getSelectionIndex() != -1 && 
				!spe.getServiceProjectController().getServiceModel().getServiceRequestSIName().equals(comboRequestSI.getItem(comboRequestSI.getSelectionIndex()))) {
			spe.getServiceProjectController().getServiceModel().setServiceRequestSIName(comboRequestSI.getItem(comboRequestSI.getSelectionIndex()));
			// Set the service as dirty, but we still want to be able to set these values before page is done loading.
			boolean tempLoading = spe.isLoading();
			spe.setLoading(false);
			spe.setDirty(true);
			spe.setLoading(tempLoading);
		}
		
		// A request change can affect the response, so the response is checked again first, with
		// the LLZZ check when both combos name the same file.
		if (comboRequestSI.getSelectionIndex() != -1 && comboResponseSI.getSelectionIndex() != -1) {

			String requestSiName = comboRequestSI.getItem(comboRequestSI.getSelectionIndex());
			String responseSiName = comboResponseSI.getItem(comboResponseSI.getSelectionIndex());
			if (requestSiName != null && responseSiName != null) {
				spe.getServiceProjectValidator().removeMessages(spe.getMessageManager(), comboResponseSI);
				
				boolean needToCheckLLZZForEditorChange = false;
				if (requestSiName.equals(responseSiName)) {
					needToCheckLLZZForEditorChange = true;
				}
				List<ServiceProjectValidationError> validationErrorsResp = 
						new ImsPropertiesValidator().validateResponse(spe.getServiceProjectController().getServiceModel().getResource(), 
								comboResponseSI.getText(), needToCheckLLZZForEditorChange, false, advancedOptionsServiceModelController);
				if (validationErrorsResp != null && !validationErrorsResp.isEmpty()) {
					Iterator<ServiceProjectValidationError> it = validationErrorsResp.iterator();
					int count = 0;
					while(it.hasNext()){
						ServiceProjectValidationError currError = it.next();
						if (currError.getSeverity().equals(IStatus.WARNING)) {
							spe.getServiceProjectValidator().setControlToWarning(spe.getMessageManager(), "responseSIName" + count++, currError, comboResponseSI);
						} else {
							spe.getServiceProjectValidator().setControlToError(spe.getMessageManager(), "responseSIName" + count++, currError, comboResponseSI);
						}
					}
				} 
				
			}
		}
		
		// The request itself is then checked, and only its first error is shown under
		// "requestSIName".
		List<ServiceProjectValidationError> validationErrors = 
				new ImsPropertiesValidator().validateRequest(spe.getServiceProjectController().getServiceModel().getResource(), 
						comboRequestSI.getText(), false);
		if (validationErrors != null && !validationErrors.isEmpty()) {
			ServiceProjectValidationError firstError = validationErrors.get(0);
			spe.getServiceProjectValidator().setControlToError(spe.getMessageManager(), "requestSIName", firstError, comboRequestSI);
		} else {
			spe.getServiceProjectValidator().resetControlToError(spe.getMessageManager(), "requestSIName", comboRequestSI);
		}
		
		ZCeeUILogger.exiting(className, "validateRequestCombo");
	}
	
	
	private void validateResponseCombo() {
		ZCeeUILogger.entering(className, "validateResponseCombo");
		
		// Clears every response message first, because each message below has its own numbered key
		// that a later check might not reuse.
		spe.getServiceProjectValidator().removeMessages(spe.getMessageManager(), comboResponseSI);
		
		// Writes the response choice to the model only when it differs, with the same loading-flag
		// handling as for the request.
		if (comboResponseSI.getSelectionIndex() != -1 && 
				!spe.getServiceProjectController().getServiceModel().getServiceResponseSIName().equals(comboResponseSI.getItem(comboResponseSI.getSelectionIndex()))) {
			spe.getServiceProjectController().getServiceModel().setServiceResponseSIName(comboResponseSI.getItem(comboResponseSI.getSelectionIndex()));
			// Set the service as dirty, but we still want to be able to set these values before page is done loading.
			boolean tempLoading = spe.isLoading();
			spe.setLoading(false);
			spe.setDirty(true);
			spe.setLoading(tempLoading);
		}
		
		List<ServiceProjectValidationError> validationErrorsResp = null;
		// With both combos selected, the LLZZ flag and any advanced-options model are passed.
		// Otherwise the response is checked without either.
		if (comboRequestSI.getSelectionIndex() != -1 && comboResponseSI.getSelectionIndex() != -1) {
			boolean needToCheckLLZZForEditorChange = false;
			String requestSiName = comboRequestSI.getItem(comboRequestSI.getSelectionIndex());
			String responseSiName = comboResponseSI.getItem(comboResponseSI.getSelectionIndex());
			if (requestSiName != null && responseSiName != null && requestSiName.equals(responseSiName)) {
				needToCheckLLZZForEditorChange = true;				
			}
			validationErrorsResp = 
					new ImsPropertiesValidator().validateResponse(spe.getServiceProjectController().getServiceModel().getResource(), 
							comboResponseSI.getText(), needToCheckLLZZForEditorChange, false, advancedOptionsServiceModelController);
		} else {		
		validationErrorsResp = 
				new ImsPropertiesValidator().validateResponse(spe.getServiceProjectController().getServiceModel().getResource(), 
						comboResponseSI.getText(), false, false, null);
		}
		// Each finding is shown with its own numbered key and the severity it carries.
		if (validationErrorsResp != null && !validationErrorsResp.isEmpty()) {
			Iterator<ServiceProjectValidationError> it = validationErrorsResp.iterator();
			int count = 0;
			while(it.hasNext()){
				ServiceProjectValidationError currError = it.next();
				if (currError.getSeverity().equals(IStatus.WARNING)) {
					spe.getServiceProjectValidator().setControlToWarning(spe.getMessageManager(), "responseSIName" + count++, currError, comboResponseSI);
				} else {
					spe.getServiceProjectValidator().setControlToError(spe.getMessageManager(), "responseSIName" + count++, currError, comboResponseSI);
				}
			}
		} 
		
		ZCeeUILogger.exiting(className, "validateResponseCombo");
	}
	
	public boolean isTrancodeSpaceDelimited() {
		// Returns true only when the model value is exactly "true". A null value, or a variant
		// such as "TRUE", gives false.
		String value = spe.getServiceProjectController().getServiceModel().getValue("imsTranCodeSpaceDelimited");
		if (value != null && value.contentEquals("true")) {
			return true;
		} else {
			return false;
		}
	}
}
