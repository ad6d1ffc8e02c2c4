/*
 * Builds the two form sections that a CICS service project editor shows: one for the program name,
 * and one for choosing the request and response service interfaces. The second section also has
 * buttons to create, import and edit interfaces and to set advanced data conversion options.
 * getComposites must run first, because it stores the toolkit, parent and editor that every later
 * method and listener reads. Widget edits go into the editor's service model and are checked by
 * CicsPropertiesValidator, whose first result sets the message on the control; the editor is then
 * marked dirty. refreshPage pushes changed properties back into the widgets, and the combo lists
 * are rebuilt from the .si files in the service-interfaces folder.
 */
package com.ibm.zosconnect.ui.service.cics.impl;

import com.ibm.zosconnect.ui.common.logger.ZCeeErrorDialog;
import com.ibm.zosconnect.ui.common.logger.ZCeeUILogger;
import com.ibm.zosconnect.ui.common.util.XSwt;
import com.ibm.zosconnect.ui.common.util.Xlat;
import com.ibm.zosconnect.ui.common.validation.ServiceProjectValidationError;
import com.ibm.zosconnect.ui.programinterface.controllers.model.utilities.EclipseLogger;
import com.ibm.zosconnect.ui.programinterface.controllers.model.utilities.ProjectTreeFileHelper;
import com.ibm.zosconnect.ui.service.cics.CicsXlat;
import com.ibm.zosconnect.ui.service.cics.natures.CicsChannelServiceProjectNature;
import com.ibm.zosconnect.ui.service.cics.natures.CicsCommareaServiceProjectNature;
import com.ibm.zosconnect.ui.service.controllers.AdvancedDataConversionOptionsController;
import com.ibm.zosconnect.ui.service.controllers.model.interfaces.IServiceModelController;
import com.ibm.zosconnect.ui.service.dialogs.AdvancedDataConversionOptionsDialog;
import com.ibm.zosconnect.ui.service.dialogs.ServiceInterfaceSelectionDialog;
import com.ibm.zosconnect.ui.service.dialogs.ServiceProjectSIDialog;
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
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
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

/**
 * CicsCompositeImpl implements {@link IServiceOverviewComposite} and holds two
 * composites for display.<br>
 * One composite displays the CICS program properties and the other
 * composite displays the service interface selection for the service project.
 * 
 */
public class CicsCompositeImpl implements IServiceOverviewComposite {

	public static final String COPYRIGHT = "Licensed Material - Property of Example Vendor. (C) Copyright Example Vendor 2019. All Rights Reserved. Use, duplication or disclosure restricted by contract with Example Vendor.";

	/**
	 * Runtime class name passed to every entering, exiting and logging call, so traces name the
	 * actual class of the instance.
	 */
	private final String className = this.getClass().getName();

	/**
	 * These three are set only by getComposites; until then they are null and every builder,
	 * listener and refresh method would fail on them.
	 */
	private FormToolkit formToolkit;
	private Composite parent;
	private IServiceProjectEditor spe;

	/**
	 * Created by the two section builders; updateComboOptions checks the two edit buttons for null
	 * because it first runs before those buttons exist.
	 */
	private Text txtProgNameText;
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

	/**
	 * Builds a new list on each call holding two translated action labels, program first and
	 * service interface second.
	 */
	public List<String> getCustomActions() {
		List<String> listOfActions = new ArrayList<String>();
		listOfActions.add(CicsXlat.label("SERVICEEDIT_ACTIONS_PROGRAM"));
		listOfActions.add(CicsXlat.label("SERVICEEDIT_ACTIONS_SERVICE_INTERFACE"));
		return listOfActions;
	}

	/**
	 * A LinkedHashMap keeps insertion order, so the program section is returned before the service
	 * interface section; each key is a built composite and its value is its translated title.
	 * Building the second section also runs the first validation of both combos against the
	 * current model.
	 */
	@Override
	public LinkedHashMap<Composite, String> getComposites(FormToolkit formToolkit, Composite parent,
			IServiceProjectEditor serviceProjectEditor) {
		this.formToolkit = formToolkit;
		this.parent = parent;
		this.spe = serviceProjectEditor;

		LinkedHashMap<Composite, String> listOfComposites = new LinkedHashMap<Composite, String>();

		listOfComposites.put(getProgramSectionComposite(), CicsXlat.label("CICS_EXECUTABLE_NAME"));
		listOfComposites.put(getDefineReqRespServiceInterfaceComposite(),
				Xlat.label("SERVICEEDIT_SECTION_SERVICEINTERFACE"));

		return listOfComposites;
	}

	/**
	 * Creates the program name composite.
	 * 
	 * @return The composite.
	 */
	private Composite getProgramSectionComposite() {
		// Two grid columns hold the translated label and then the program name text field.
		ZCeeUILogger.entering(className, "getProgramSectionComposite");

		final Composite composite = formToolkit.createComposite(parent, SWT.NONE);
		formToolkit.paintBordersFor(composite);
		composite.setLayout(new GridLayout(2, false));

		formToolkit.createLabel(composite, CicsXlat.label("CICS_EXECUTABLE_NAME") + Xlat.colon(), SWT.NONE);

		txtProgNameText = formToolkit.createText(composite, "", SWT.NONE);
		GridData gd_txtProgNameText = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		// The field is sized to about 50 average characters of its font and indented 5 pixels from
		// the label; the width does not depend on the 8 character limit set below.
		gd_txtProgNameText.widthHint = XSwt.getAverageCharWidth(txtProgNameText) * 50;
		gd_txtProgNameText.horizontalIndent = 5;
		txtProgNameText.setLayoutData(gd_txtProgNameText);
		// The widget itself refuses input past 8 characters, so typing or pasting a longer name is
		// cut off before the listener sees it.
		txtProgNameText.setTextLimit(8);

		// Runs on every change, including setText from refreshPage, since SWT sends modify events
		// for programmatic changes too. Each change writes executableName to the model, validates
		// it and marks the editor dirty even when the new value is invalid.
		txtProgNameText.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent event) {
				// Message key under which this field's message is added or removed; set and reset
				// must use the same key so a fixed value clears the earlier message.
				String key = "Program";
				// set the project properties
				spe.getServiceProjectController().getServiceModel().setValue("executableName",
						txtProgNameText.getText());

				CicsPropertiesValidator validator = new CicsPropertiesValidator();
				List<ServiceProjectValidationError> errorValidation = validator
						.validateDefinitionProperty(spe.getServiceProjectController().getServiceModel().getResource(),
								"executableName", txtProgNameText.getText());
				// errorValidation is not null and empty not null means an error
				// has occurred with this property, use the first to set the
				// message.
				if (errorValidation != null && !errorValidation.isEmpty()) {
					// With two errors, for example, only the first one is shown; the second
					// appears only after the first is fixed and the text changes again.
					spe.getServiceProjectValidator().setControlToError(spe.getMessageManager(), key,
							errorValidation.get(0), txtProgNameText);
				} else {
					spe.getServiceProjectValidator().resetControlToError(spe.getMessageManager(), key, txtProgNameText);
				}
				spe.setDirty(true);
			}
		});

		ZCeeUILogger.exiting(className, "getProgramSectionComposite", composite);
		return composite;
	}

	/**
	 * Creates the service interface selection composite.
	 * 
	 * @return The composite.
	 */
	private Composite getDefineReqRespServiceInterfaceComposite() {
		// Three grid columns: the description spans all three, then compose and import (import
		// spans two), then label, combo and edit button for request and for response, then the
		// advanced options label and a button spanning two.
		ZCeeUILogger.entering(className, "getDefineReqRespServiceInterfaceComposite");

		final Composite composite = formToolkit.createComposite(parent, SWT.NONE);
		formToolkit.paintBordersFor(composite);
		composite.setLayout(new GridLayout(3, false));

		lblDescription = formToolkit.createLabel(composite, Xlat.label("SERVICEEDIT_SERVICEINTERFACE_DESCRIPTION"),
				SWT.NONE);
		lblDescription.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 3, 1));

		btnComposeSI = new Button(composite, SWT.NONE);
		formToolkit.adapt(btnComposeSI, true, true);
		btnComposeSI.setText(Xlat.label("SERVICEEDIT_BUTTON_COMPOSEDATASET"));
		btnComposeSI.setToolTipText(Xlat.label("SERVICEEDIT_BUTTON_COMPOSEDATASET_TOOLTIP"));
		btnComposeSI.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				try {
					// Only OK continues; cancelling the name dialog leaves the project untouched.
					ServiceProjectSIDialog dialog = new ServiceProjectSIDialog(null);
					if (dialog.open() == Window.OK) {
						String siName = dialog.getSiName();
						if (siName != null && !siName.isEmpty()) {
							// The dialog returns a bare name while the list holds full file names,
							// so .si is appended first; entering orders is rejected when orders.si
							// already exists.
							if (getSiFileNameList().contains(siName + ".si")) {
								MessageDialog.openError(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(),
										Xlat.label("CREATE_SI_ERROR_TITLE"),
										Xlat.error("DUPLICATE_SI_ERROR", siName + ".si"));
							} else {
								Message initialMsg = null;
								// Channel nature is tested first, so a project with both natures
								// gets a channel interface; with neither nature, initialMsg stays
								// null when passed to the marshalling step.
								if (CicsChannelServiceProjectNature.hasNature(spe.getProject())) {
									initialMsg = ProjectTreeFileHelper.createNewChannelProgramInterface(siName, "");
								} else if (CicsCommareaServiceProjectNature.hasNature(spe.getProject())) {
									initialMsg = ProjectTreeFileHelper.createNewCommareaProgramInterface(siName, "");
								}
								// The new interface file is written into the project and then
								// opened in the program interface editor at once.
								IFile newPgmInterfaceFile = ProjectTreeFileHelper.marshallzCEEServiceInterfaceMsg(spe.getProjectName(), initialMsg, siName);
								spe.launchPgmInterfaceEditor(newPgmInterfaceFile);
							}
						} else {
							MessageDialog.openError(
									PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(),
									Xlat.label("CREATE_SI_ERROR_TITLE"),
									Xlat.error("NULL_NAME_SI_ERROR"));
						}
					}
				} catch (Exception exception) {
					// Failures on this path are only logged; unlike the edit buttons, no error
					// dialog is opened here.
					EclipseLogger.logError(exception);
				}
			}
		});

		btnImportSI = new Button(composite, SWT.NONE);
		btnImportSI.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 2, 1));
		formToolkit.adapt(btnImportSI, true, true);
		btnImportSI.setText(Xlat.label("SERVICEEDIT_BUTTON_IMPORTDATASET"));
		btnImportSI.setToolTipText(Xlat.label("SERVICEEDIT_BUTTON_IMPORTDATASET_TOOLTIP"));
		btnImportSI.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				try {
					// This listener does not rebuild either combo; the lists change only through
					// updateComboOptions, which refreshPage calls.
					serviceInterfaceSelection();
				} catch (Exception exception) {
					EclipseLogger.logError(exception);
				}
			}
		});

		lblRequestSI = formToolkit.createLabel(composite, Xlat.label("SERVICEEDIT_LABEL_REQUESTSI") + Xlat.colon(),
				SWT.NONE);
		GridData gd_lblRequestSI = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gd_lblRequestSI.widthHint = 200;
		lblRequestSI.setLayoutData(gd_lblRequestSI);

		comboRequestSI = new Combo(composite, SWT.READ_ONLY);
		// btnEditRequestSI is still null here, so updateComboOptions fills and selects the combo
		// but skips the edit button and model clearing steps.
		updateComboOptions(comboRequestSI, true);
		GridData gd_req = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gd_req.widthHint = 400;
		comboRequestSI.setLayoutData(gd_req);
		formToolkit.adapt(comboRequestSI);
		formToolkit.paintBordersFor(comboRequestSI);
		// set the message and mutation based on error
		final CicsPropertiesValidator validator = new CicsPropertiesValidator();
		List<ServiceProjectValidationError> validationErrors = validator
				.validateRequest(spe.getServiceProjectController().getServiceModel().getResource(), comboRequestSI.getText());
		String key = "requestSIName";

		// validationErrors is not null and empty not null means an error has
		// occurred with this property, use the first to set the message.
		if (validationErrors != null && !validationErrors.isEmpty()) {
			ServiceProjectValidationError firstError = validationErrors.get(0);
			spe.getServiceProjectValidator().setControlToError(spe.getMessageManager(), key, firstError,
					comboRequestSI);
		} else {
			spe.getServiceProjectValidator().resetControlToError(spe.getMessageManager(), key, comboRequestSI);
		}

		comboRequestSI.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Selection events while the editor is loading are ignored, so only user choices
				// update the model and mark the page dirty.
				if (!spe.isLoading()) {
					validateRequestCombo();
				}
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
				String siName = comboRequestSI.getText();
				// Combo items are full file names such as orders.si; the editor opens only if that
				// file is still in the folder, and a file removed since the list was filled is
				// ignored without a message.
				if (siName != null && !siName.isEmpty() && getSiFileNameList().contains(siName)) {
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
		// As with the request combo, btnEditResponseSI does not exist yet, so the button and
		// clearing steps of updateComboOptions are skipped.
		updateComboOptions(comboResponseSI, false);
		GridData gd_resp = new GridData(SWT.NONE, SWT.CENTER, false, false, 1, 1);
		gd_resp.widthHint = 400;
		comboResponseSI.setLayoutData(gd_resp);
		formToolkit.adapt(comboResponseSI);
		formToolkit.paintBordersFor(comboResponseSI);
		// set the message and mutation based on error
		final CicsPropertiesValidator validatorResponse = new CicsPropertiesValidator();
		List<ServiceProjectValidationError> validationErrorsResp = validatorResponse.validateResponse(spe
				.getServiceProjectController().getServiceModel().getResource(), comboResponseSI.getText());
		String keyresp = "responseSIName";

		// validationErrors is not null and empty not null means an error has
		// occurred with this property, use the first to set the message.
		if (validationErrorsResp != null && !validationErrorsResp.isEmpty()) {
			ServiceProjectValidationError firstErrorResp = validationErrorsResp.get(0);
			spe.getServiceProjectValidator().setControlToError(spe.getMessageManager(), keyresp, firstErrorResp,
					comboResponseSI);
		} else {
			spe.getServiceProjectValidator().resetControlToError(spe.getMessageManager(), keyresp, comboResponseSI);
		}

		comboResponseSI.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				if (!spe.isLoading()) {
					validateResponseCombo();
				}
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
					
					AdvancedDataConversionOptionsController selectAdvMobDataConvOpController = new AdvancedDataConversionOptionsController(
							spe.getServiceProjectController()
								.getServiceModel());
					// Saves a snapshot of the current options before the dialog can change them,
					// so that cancelling can restore them.
					selectAdvMobDataConvOpController.saveAdvancedOptions();
				
					// The dialog's parent is whatever shell is active on the default display when
					// the button is clicked.
					Shell activeShell = Display.getDefault().getActiveShell();
					AdvancedDataConversionOptionsDialog selAdvDialog = new AdvancedDataConversionOptionsDialog(
							activeShell, selectAdvMobDataConvOpController);
					
					// OK marks the editor dirty, while 1, the JFace Window.CANCEL code, restores
					// the snapshot taken above.
					int result = selAdvDialog.open();
					if (result == Window.OK) {
						spe.setDirty(true);
					}
									
					if (result == 1) {
						selectAdvMobDataConvOpController.restoreAdvancedOptions();
					}
					
				} catch (Exception e1) {
					ZCeeUILogger.error(e1);
					ZCeeErrorDialog.openError(e1);
				}
			}
		});
		// Tab order skips all labels and follows the visual order of buttons and combos; attaching
		// the response edit listener after this has no effect on that order.
		composite.setTabList(new Control[]{btnComposeSI, btnImportSI, comboRequestSI, btnEditRequestSI, comboResponseSI, btnEditResponseSI, btnAdvancedOptions});
		
		btnEditResponseSI.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				String siName = comboResponseSI.getText();
				if (siName != null && !siName.isEmpty() && getSiFileNameList().contains(siName)) {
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
		
		ZCeeUILogger.exiting(className, "getDefineReqRespServiceInterfaceComposite", composite);
		return composite;
	}
	
	/**
	 * Invoked when project properties have changed and will update the pages
	 * accordingly.
	 * 
	 * @param properties
	 *            The new properties.
	 */
	public void refreshPage(Properties properties) {
		// Only executableName, requestSIName and responseSIName are acted on; other keys are
		// skipped. Each key is cast to String, and keys are handled in the order the Properties
		// key set returns them.
		ZCeeUILogger.entering(className, "refreshPage");
		Iterator it = properties.keySet().iterator();

		while (it.hasNext()) {
			String key = (String) it.next();

			String keyText = key;
			switch (keyText) {
			case "executableName":
				// This setText fires the modify listener, which writes the same value back to the
				// model, revalidates and sets dirty.
				txtProgNameText.setText(properties.getProperty(key));
				break;
			case "requestSIName":
				// The list is rebuilt before validating, so the chosen name is checked against the
				// folder's current files.
				updateComboOptions(comboRequestSI, true);
				validateRequestCombo();
				break;
			case "responseSIName":
				updateComboOptions(comboResponseSI, false);
				validateResponseCombo();
				break;
			}
		}
		ZCeeUILogger.exiting(className, "refreshPage");
	}

	/**
	 * Returns full names of folder members whose extension is si in any case, so A.SI and b.si
	 * count but notes.txt does not, in the order members() gives. On any failure, such as a
	 * missing folder, it logs, shows an error dialog and returns the names gathered so far,
	 * possibly none. Callers re-read the folder on each refresh and button press.
	 */
	public List<String> getSiFileNameList() {
		List<String> fileNames = new ArrayList<String>();
		try {
			for (IResource resource : spe.getServiceProjectController().getFolder("service-interfaces")
					.members()) {
				// resources without an extension report null here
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

	private void serviceInterfaceSelection() {
		// The dialog is opened with the project controller and a true flag; its result is not
		// read, so any changes it makes reach this page only through a later refresh.
		ServiceInterfaceSelectionDialog dialog = new ServiceInterfaceSelectionDialog(
				PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(),
				spe.getServiceProjectController(), true);
		dialog.open();
	}

	/**
	 * Refills the given combo from the folder, then chooses what to show: the model's name if
	 * listed, else the first file, else empty text. Selection uses the field picked by the flag,
	 * so combo must be that same field. Example: model old.si with files a.si and b.si shows a.si.
	 */
	private void updateComboOptions(final Combo combo, boolean isRequestCombo) {
		ZCeeUILogger.entering(className, "updateComboOptions", combo, "isRequestCombo: " + isRequestCombo);
		combo.removeAll();
		for (String fileName : getSiFileNameList()) {
			combo.add(fileName);
		}
		// If the model value is not one of the entries, select the first
		// option.
		IServiceModelController servModelCtrl = spe.getServiceProjectController().getServiceModel();
		if (isRequestCombo) {
			String modelRequestSIName = servModelCtrl.getServiceRequestSIName();
			List<String> comboRequestItems = Arrays.asList(comboRequestSI.getItems());
			if (modelRequestSIName != null && !modelRequestSIName.isEmpty()
					&& comboRequestItems.contains(modelRequestSIName)) {
				comboRequestSI.setText(modelRequestSIName);
			} else if (!comboRequestItems.isEmpty()) {
				// select(0) changes only the widget; the model keeps its old name until
				// validateRequestCombo copies the selected item across.
				comboRequestSI.select(0);
			} else {
				// Do not set to null.
				comboRequestSI.clearSelection();
				comboRequestSI.setText("");
			}
			// Ensure that the edit button is enabled if an si is selected
			if (btnEditRequestSI != null) {
				String comboRequestSIName = comboRequestSI.getText();
				if (comboRequestSIName != null && !comboRequestSIName.isEmpty()) {
					btnEditRequestSI.setEnabled(true);
				} else {
					btnEditRequestSI.setEnabled(false);
					// The value selected in the combo is no longer valid,
					// remove this from the model and set the page to dirty
					if (modelRequestSIName != null && !modelRequestSIName.isEmpty()) {
						// Loading is switched off only around setDirty and then restored, so
						// setDirty runs with loading off and the caller's loading state is left as
						// it was.
						boolean tempLoading = spe.isLoading();
						spe.setLoading(false);
						spe.setDirty(true);
						spe.setLoading(tempLoading);
						servModelCtrl.setServiceRequestSIName("");
					}
				}
			}
		} else {
			// Mirrors the request branch, using the response name in the model and the response
			// edit button.
			String modelResponseSIName = servModelCtrl.getServiceResponseSIName();
			List<String> comboResponseItems = Arrays.asList(comboResponseSI.getItems());
			if (modelResponseSIName != null && !modelResponseSIName.isEmpty()
					&& comboResponseItems.contains(modelResponseSIName)) {
				comboResponseSI.setText(modelResponseSIName);
			} else if (!comboResponseItems.isEmpty()) {
				comboResponseSI.select(0);
			} else {
				// Do not set to null.
				comboResponseSI.clearSelection();
				comboResponseSI.setText("");
			}
			if (btnEditResponseSI != null) {
				String comboResponseSIName = comboResponseSI.getText();
				if (comboResponseSIName != null && !comboResponseSIName.isEmpty()) {
					btnEditResponseSI.setEnabled(true);
				} else {
					btnEditResponseSI.setEnabled(false);
					// The value selected in the combo is no longer valid,
					// remove this from the model and set the page to dirty
					if (modelResponseSIName != null && !modelResponseSIName.isEmpty()) {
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

	/**
	 * Copies the selected item into the model only when an item is selected and differs from the
	 * model, so reselecting the same file does not mark the page dirty. With no selection, the
	 * model is left alone and only validation runs. The combo text is then validated, and the
	 * first error is shown or the message is cleared.
	 */
	private void validateRequestCombo() {
		ZCeeUILogger.entering(className, "validateRequestCombo");
		// Make sure the selection is updated so that the current value is
		// correct for saving and validation - only update if the value has
		// changed
		if (comboRequestSI.getSelectionIndex() != -1	&& !spe.getServiceProjectController().getServiceModel().getServiceRequestSIName()
				.equals(comboRequestSI.getItem(comboRequestSI.getSelectionIndex()))) {
			spe.getServiceProjectController().getServiceModel()
					.setServiceRequestSIName(comboRequestSI.getItem(comboRequestSI.getSelectionIndex()));
			boolean tempLoading = spe.isLoading();
			spe.setLoading(false);
			spe.setDirty(true);
			spe.setLoading(tempLoading);
		}
		final CicsPropertiesValidator validator = new CicsPropertiesValidator();
		List<ServiceProjectValidationError> validationErrors = validator
				.validateRequest(spe.getServiceProjectController().getServiceModel().getResource(), comboRequestSI.getText());
		String key = "requestSIName";

		// validationErrors is not null and empty not null means an error has
		// occurred with this property, use the first to set the message.
		if (validationErrors != null && !validationErrors.isEmpty()) {
			ServiceProjectValidationError firstError = validationErrors.get(0);
			spe.getServiceProjectValidator().setControlToError(spe.getMessageManager(), key, firstError,
					comboRequestSI);
		} else {
			spe.getServiceProjectValidator().resetControlToError(spe.getMessageManager(), key, comboRequestSI);
		}
		ZCeeUILogger.exiting(className, "validateRequestCombo");

	}

	/**
	 * Same flow as validateRequestCombo for the response combo, except the first result may be
	 * shown as a warning rather than an error.
	 */
	private void validateResponseCombo() {
		ZCeeUILogger.entering(className, "validateResponseCombo");
		// Make sure the selection is updated so that the current value is
		// correct for saving and validation - only update if the value has
		// changed
		if (comboResponseSI.getSelectionIndex() != -1																					 && !spe.getServiceProjectController().getServiceModel().getServiceResponseSIName()
						.equals(comboResponseSI.getItem(comboResponseSI.getSelectionIndex()))) {
			spe.getServiceProjectController().getServiceModel()
							.setServiceResponseSIName(comboResponseSI.getItem(comboResponseSI.getSelectionIndex()));
			boolean tempLoading = spe.isLoading();
			spe.setLoading(false);
			spe.setDirty(true);
			spe.setLoading(tempLoading);
		}
		final CicsPropertiesValidator validator = new CicsPropertiesValidator();
		List<ServiceProjectValidationError> validationErrorsResp = validator
				.validateResponse(spe.getServiceProjectController().getServiceModel().getResource(), comboResponseSI.getText());
		String key = "responseSIName";

		// validationErrorsResp is not null and empty not null means an error has
		// occurred with this property, use the first to set the message.
		if (validationErrorsResp != null && !validationErrorsResp.isEmpty()) {
			ServiceProjectValidationError firstError = validationErrorsResp.get(0);
			// A first result whose severity equals the warning marker severity is shown as a
			// warning; any other severity is shown as an error.
			if (firstError.getSeverity().equals(IMarker.SEVERITY_WARNING)) {
				spe.getServiceProjectValidator().setControlToWarning(spe.getMessageManager(), key, firstError,
						comboResponseSI);
			} else {
				spe.getServiceProjectValidator().setControlToError(spe.getMessageManager(), key, firstError,
						comboResponseSI);
			}
		} else {
			spe.getServiceProjectValidator().resetControlToError(spe.getMessageManager(), key, comboResponseSI);
		}	
		ZCeeUILogger.exiting(className, "validateResponseCombo");
	}
}
