/*
 * Builds the shared SWT form section that an MQ service editor uses to pick, create, import and
 * edit service interface (.si) files, and to open the advanced data conversion options. A subclass
 * must call storeCompositeInformation first and then generateServiceInterfaceComposite, because
 * every later generator and helper adds its controls to the composite that call creates and reads
 * the stored toolkit, editor and service model. Each created control is appended to a shared list,
 * and setTabListOnComposite applies that list as the tab order once the controls exist. Combos are
 * filled from the project's service-interfaces folder. A selection is written into a
 * ServiceInterfaceHelper, marks the editor dirty, and is validated, with the first problem shown
 * on the combo through the editor's validator and message manager.
 */
package com.ibm.zosconnect.ui.service.mq.impl;

import com.ibm.zosconnect.ui.common.logger.ZCeeErrorDialog;
import com.ibm.zosconnect.ui.common.logger.ZCeeUILogger;
import com.ibm.zosconnect.ui.common.util.Xlat;
import com.ibm.zosconnect.ui.common.validation.ServiceProjectValidationError;
import com.ibm.zosconnect.ui.programinterface.controllers.model.utilities.EclipseLogger;
import com.ibm.zosconnect.ui.programinterface.controllers.model.utilities.ProjectTreeFileHelper;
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
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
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
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * Abstract base that holds the toolkit, parent, editor, model and composite shared by all
 * generator methods; it creates no UI until a subclass drives the calls in order.
 */
public abstract class MQCompositeBaseImpl implements IServiceOverviewComposite {

	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-CEE (C) Copyright Example Corp. 2019. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	/**
	 * Used as the source class name in every entering, exiting and error log call.
	 */
	private static final String CLASS_NAME = MQCompositeBaseImpl.class.getName();
	
	/** NLS keys for the buttons, labels and error messages */
	private static final String NLS_KEY_SERVICEEDIT_BUTTON_COMPOSEDATASET = "SERVICEEDIT_BUTTON_COMPOSEDATASET";
	private static final String NLS_KEY_SERVICEEDIT_BUTTON_COMPOSEDATASET_TOOLTIP = "SERVICEEDIT_BUTTON_COMPOSEDATASET_TOOLTIP";
	private static final String NLS_KEY_CREATE_SI_ERROR_TITLE = "CREATE_SI_ERROR_TITLE";
	private static final String NLS_KEY_NULL_NAME_SI_ERROR = "NULL_NAME_SI_ERROR";
	private static final String NLS_KEY_DUPLICATE_SI_ERROR = "DUPLICATE_SI_ERROR";	
	private static final String NLS_KEY_SERVICEEDIT_BUTTON_IMPORTDATASET = "SERVICEEDIT_BUTTON_IMPORTDATASET";
	private static final String NLS_KEY_SERVICEEDIT_BUTTON_IMPORTDATASET_TOOLTIP = "SERVICEEDIT_BUTTON_IMPORTDATASET_TOOLTIP";
	private static final String NLS_KEY_SERVICEEDIT_LABEL_ADVANCED_OPTIONS = "SERVICEEDIT_LABEL_ADVANCED_OPTIONS";
	private static final String NLS_KEY_SERVICEEDIT_BUTTON_ADVANCED_OPTIONS = "SERVICEEDIT_BUTTON_ADVANCED_OPTIONS";
	private static final String NLS_KEY_SERVICEEDIT_BUTTON_ADVANCED_OPTIONS_TOOLTIP = "SERVICEEDIT_BUTTON_ADVANCED_OPTIONS_TOOLTIP";
	private static final String NLS_KEY_SERVICEEDIT_BUTTON_EDIT = "SERVICEEDIT_BUTTON_EDIT";
	private static final String NLS_KEY_SERVICEEDIT_BUTTON_EDIT_TOOLTIP = "SERVICEEDIT_BUTTON_EDIT_TOOLTIP";
	
	/**
	 * Appended to a name typed into the create dialog so it can be compared with the full file
	 * names returned by getServiceInterfaceFileNameList.
	 */
	private static final String DOT_SI_SUFFIX = ".si";
	/**
	 * Compared against IResource.getFileExtension, which returns the extension without the dot, so
	 * this constant has no dot.
	 */
	private static final String SI_SUFFIX = "si";

	/**
	 * Holds exactly one translated label, added by the constructor; getCustomActions returns this
	 * same list rather than a copy.
	 */
	private final List<String> customActions = new ArrayList<>();
	/**
	 * Insertion order becomes tab order when setTabListOnComposite runs, so controls must be added
	 * in the order they should receive focus.
	 */
	private final List<Control> controlsForTabList = new ArrayList<>();
	/**
	 * Backs validateRequest and validateResponse; subclasses reach it only through those two
	 * methods.
	 */
	private final MQPropertiesValidator propertiesValidator = new MQPropertiesValidator();
	
	private Button createServiceInterfaceButton;
	private Button importServiceInterfaceButton;

	
	private IServiceProjectEditor serviceProjectEditor;
	private Composite parentComposite;
	private FormToolkit formToolkit;
	private Composite serviceInterfaceComposite;


	private IServiceModelController serviceModel;


	/**
	 * Translates the given key through MQXlat and stores the result as the single custom action,
	 * so the key must resolve in the MQ message bundle.
	 */
	public MQCompositeBaseImpl(String customActionsLabel) {
		final String methodName = "MQCompositeBaseImpl<init>";
		ZCeeUILogger.entering(CLASS_NAME, methodName, new Object[]{customActionsLabel});
		customActions.add(MQXlat.getMessage(customActionsLabel));
		ZCeeUILogger.exiting(CLASS_NAME, methodName);
	}


	@Override
	public List<String> getCustomActions() {
		return customActions;
	}


	/**
	 * Stores the Composite Information so it can be used later for generating the
	 * UI and the information displayed.
	 * 
	 * @param formToolkit         - The FormToolKit that was being used.
	 * @param parentComposite     - The parent composite of the Composite.
	 * @param serviceProjectEditor- The Editor that the information is being added
	 *                            to.
	 */
	protected void storeCompositeInformation(FormToolkit formToolkit, Composite parentComposite,
			IServiceProjectEditor serviceProjectEditor) {
		this.formToolkit = formToolkit;
		this.parentComposite = parentComposite;
		this.serviceProjectEditor = serviceProjectEditor;
		// Cached here because validation and the request/response name accessors read it; calling
		// any of them before this method dereferences a null field and throws
		// NullPointerException.
		serviceModel = serviceProjectEditor.getServiceProjectController().getServiceModel();
	}

	/**
	 * Generate the basic Service Interface Composite
	 * @param compositeLabelNLSKey
	 * @return Composite
	 */
	protected Composite generateServiceInterfaceComposite(String compositeLabelNLSKey) {
		final String methodName = "generateServiceInterfaceComposite";
		ZCeeUILogger.entering(CLASS_NAME, methodName, new Object[]{compositeLabelNLSKey});
		// Create the composite and set the layout.
		serviceInterfaceComposite = formToolkit.createComposite(parentComposite, SWT.NONE);
		formToolkit.paintBordersFor(serviceInterfaceComposite);
		// Three columns, unequal widths; the description label spans all three so it sits alone on
		// the first row.
		GridLayout glServiceInterfaceComposite = new GridLayout(3, false);
		serviceInterfaceComposite.setLayout(glServiceInterfaceComposite);
		
		final Label lblDescription = formToolkit.createLabel(serviceInterfaceComposite, MQXlat.getMessage(compositeLabelNLSKey), SWT.NONE);

		lblDescription.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 3, 1));
		ZCeeUILogger.exiting(CLASS_NAME, methodName);
		return serviceInterfaceComposite;
	}
	
	/**
	 * Generate the create and import Service Interface Buttons
	 */
	protected void generateCreateAndImportSIButtons() {
		final String methodName = "generateCreateAndImportSIButtons";
		ZCeeUILogger.entering(CLASS_NAME, methodName);
		// The create button takes one column and the import button below spans two, so together
		// they fill one row of three.
		createServiceInterfaceButton = new Button(serviceInterfaceComposite, SWT.NONE);
		formToolkit.adapt(createServiceInterfaceButton, true, true);
		createServiceInterfaceButton.setText(Xlat.label(NLS_KEY_SERVICEEDIT_BUTTON_COMPOSEDATASET));
		createServiceInterfaceButton.setToolTipText(Xlat.label(NLS_KEY_SERVICEEDIT_BUTTON_COMPOSEDATASET_TOOLTIP));
		createServiceInterfaceButton.addSelectionListener(new SelectionAdapter() {

			public void widgetSelected(SelectionEvent e) {
				try {
					// The name dialog is given a null parent shell, unlike the error dialogs,
					// which use the active workbench window.
					ServiceProjectSIDialog dialogSIName = new ServiceProjectSIDialog(null);
					if (dialogSIName.open() == Dialog.OK) {
						String siName = dialogSIName.getSiName();
						if (siName != null && !siName.isEmpty()) {
							// The check adds ".si" to the typed name and compares
							// case-sensitively; typing "orders" when orders.si exists shows the
							// duplicate error, but ORDERS.si would not count as a duplicate.
							if (getServiceInterfaceFileNameList().contains(siName + DOT_SI_SUFFIX)) {
								MessageDialog.openError(
										PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(),
										Xlat.label(NLS_KEY_CREATE_SI_ERROR_TITLE),
										Xlat.error(NLS_KEY_DUPLICATE_SI_ERROR, new String[] { siName + DOT_SI_SUFFIX}));
							} else {
								// The initial message stays null unless the project has the MQ
								// nature; a null message is passed on to marshalling as is.
								Message initialMsg = null;
								if (MQUtils.hasMQProjectNature(serviceProjectEditor.getProject())) {
									initialMsg = ProjectTreeFileHelper.createNewMQProgramInterface(siName);
								}
								IFile newPgmInterfaceFile = ProjectTreeFileHelper.marshallzCEEServiceInterfaceMsg(serviceProjectEditor.getProjectName(),
										initialMsg, siName);
								// The new file is opened in the program interface editor right
								// away, without refreshing any combo here.
								serviceProjectEditor.launchPgmInterfaceEditor(newPgmInterfaceFile);
							}
						} else {
							MessageDialog.openError(
									PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(),
									Xlat.label(NLS_KEY_CREATE_SI_ERROR_TITLE),
									Xlat.error(NLS_KEY_NULL_NAME_SI_ERROR));
						}
					}
				} catch (Exception exception) {
					EclipseLogger.logError(exception);
				}
			}
		});
		addControlToTabList(createServiceInterfaceButton);

		importServiceInterfaceButton = new Button(serviceInterfaceComposite, SWT.NONE);
		importServiceInterfaceButton
				.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 2, 1));
		formToolkit.adapt(importServiceInterfaceButton, true, true);
		importServiceInterfaceButton.setText(Xlat.label(NLS_KEY_SERVICEEDIT_BUTTON_IMPORTDATASET));
		importServiceInterfaceButton.setToolTipText(Xlat.label(NLS_KEY_SERVICEEDIT_BUTTON_IMPORTDATASET_TOOLTIP));
		importServiceInterfaceButton.addSelectionListener(new SelectionAdapter() {

			public void widgetSelected(SelectionEvent e) {
				try {
					// The dialog is opened on the active workbench window's shell with the project
					// controller; its return value is ignored, so this handler does nothing after
					// it closes.
					ServiceInterfaceSelectionDialog dialog = new ServiceInterfaceSelectionDialog(
							PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(),
							serviceProjectEditor.getServiceProjectController(), true);
					dialog.open();
				} catch (Exception exception) {
					EclipseLogger.logError(exception);
				}
			}
		});

		addControlToTabList(importServiceInterfaceButton);
		ZCeeUILogger.exiting(CLASS_NAME, methodName);
	}

	/**
	 * Generate the Advanced Options Buttons
	 */
	protected void generateAdvancedOptionsButton() {
		final String methodName = "generateAdvancedOptionsButton";
		ZCeeUILogger.entering(CLASS_NAME, methodName);
		final Label setAdvancedOptionsLabel = new Label(serviceInterfaceComposite, SWT.NONE);
		formToolkit.adapt(setAdvancedOptionsLabel, true, true);
		setAdvancedOptionsLabel.setText(Xlat.label(NLS_KEY_SERVICEEDIT_LABEL_ADVANCED_OPTIONS));
		
		final Button setAdvancedOptionsButton = new Button(serviceInterfaceComposite, SWT.NONE);
		setAdvancedOptionsButton.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 2, 1));
		formToolkit.adapt(setAdvancedOptionsButton, true, true);
		setAdvancedOptionsButton.setText(Xlat.label(NLS_KEY_SERVICEEDIT_BUTTON_ADVANCED_OPTIONS));
		setAdvancedOptionsButton.setToolTipText(Xlat.label(NLS_KEY_SERVICEEDIT_BUTTON_ADVANCED_OPTIONS_TOOLTIP));
		setAdvancedOptionsButton.addSelectionListener(new SelectionAdapter() {

			public void widgetSelected(SelectionEvent e) {
				try {
					AdvancedDataConversionOptionsController selectAdvMobDataConvOpController = new AdvancedDataConversionOptionsController(
							serviceProjectEditor.getServiceProjectController().getServiceModel());
					// Takes a snapshot before the dialog can change the model, so a CANCEL result
					// can roll back through restoreAdvancedOptions.
					selectAdvMobDataConvOpController.saveAdvancedOptions();
					Shell activeShell = Display.getDefault().getActiveShell();
					AdvancedDataConversionOptionsDialog selAdvDialog = new AdvancedDataConversionOptionsDialog(activeShell,
							selectAdvMobDataConvOpController);
					int result = selAdvDialog.open();
					// OK only marks the editor dirty; nothing else is saved here, and a result
					// other than OK or CANCEL neither dirties nor restores.
					if (result == Dialog.OK) {
						serviceProjectEditor.setDirty(true);
					} else if (result == Dialog.CANCEL) {
						selectAdvMobDataConvOpController.restoreAdvancedOptions();
					}
				} catch (Exception e1) {
					// Unlike the create and import handlers, failures here are both logged and
					// shown in an error dialog.
					ZCeeUILogger.error(e1);

					ZCeeErrorDialog.openError(e1);
				}
			}
		});

		addControlToTabList(setAdvancedOptionsButton);
		ZCeeUILogger.exiting(CLASS_NAME, methodName);
	}
	
	/**
	 * This method will go through the files of the ServiceProject to obtain a list of all the 
	 * files with an SI suffix found in the Service Interfaces Folder and return it.
	 * 
	 * @return List of file names with an SI suffix in the Service Interface Folder
	 */
	private List<String> getServiceInterfaceFileNameList(){
		final String methodName = "getServiceInterfaceFileNameList";
		ZCeeUILogger.entering(CLASS_NAME, methodName);
		final List<String> fileNames = new ArrayList<String>();
		try {
			// Lists only direct members of the service-interfaces folder, and matches the
			// extension case-insensitively, so both a.si and b.SI are returned with their full
			// names.
			for (IResource resource : serviceProjectEditor.getServiceProjectController().getFolder("service-interfaces").members()) {
				if (SI_SUFFIX.equalsIgnoreCase(resource.getFileExtension())) {
					fileNames.add(resource.getName());
				}
			}
		} catch (Exception e) {
			// On any failure the error is logged and shown, and the names gathered so far
			// (possibly none) are still returned, so callers see an empty or partial list rather
			// than an exception.
			ZCeeUILogger.error(e);
			ZCeeErrorDialog.openError(e);
		}
		ZCeeUILogger.exiting(CLASS_NAME, methodName, fileNames);
		return fileNames;
	}
	
	/**
	 * Set the Tab List on the composite. This is done after all the controls have
	 * been set. Every control is added to the controlsForTabList as it is generated.
	 */
	protected void setTabListOnComposite() {
		// The tab order is fixed at this call; controls added afterwards are left out of it unless
		// this method runs again.
		serviceInterfaceComposite.setTabList(controlsForTabList.toArray(new Control[] {}));
	}
	
	/**
	 * Add a control to a list so that the controls can be tabbed in the proper
	 * order. For example, if you add Control 1 and Control 2, Control 1 needs to be
	 * the first to come into focus. If Control 2 is added first, when you type tab,
	 * the cursor will go to Control 2 before Control 1.
	 * 
	 * @param control
	 */
	protected void addControlToTabList(Control control) {
		controlsForTabList.add(control);
	}
	
	
	/**
	 * Return a selection listener for the Edit Button
	 * 
	 * @param comboForButton
	 * @return SelectionAdapter
	 */
	protected SelectionListener getEditButtonSelectionListener(Combo comboForButton) {
		return new SelectionAdapter() {

			public void widgetSelected(SelectionEvent e) {
				// Combo items are full file names such as orders.si, so the text is checked
				// against the folder list without adding a suffix.
				String siName = comboForButton.getText();
				if (siName != null && !siName.isEmpty()) {
					// A name that is empty or no longer in the folder is ignored silently, with no
					// dialog.
					if (getServiceInterfaceFileNameList().contains(siName)) {
						try {
							IFile newPgmInterfaceFile = ProjectTreeFileHelper
									.getzCEEProgramMsgFile(
											serviceProjectEditor.getProjectName(), siName);
							serviceProjectEditor.launchPgmInterfaceEditor(newPgmInterfaceFile);
						} catch (Exception e1) {
							ZCeeUILogger.error(e1);

							ZCeeErrorDialog.openError(e1);
						}
					}
				}
			}
		};
	}

	/**
	 * Update the Combo options so the values in the ServiceInterface folder are
	 * correct.
	 * 
	 * @param serviceInterfaceCombo
	 * @param serviceInterfaceHelper
	 * @param serviceInterfaceButton 
	 */
	protected void updateComboOptions(Combo serviceInterfaceCombo, Button serviceInterfaceButton, ServiceInterfaceHelper serviceInterfaceHelper) {
		final String methodName = "updateComboOptions";
		ZCeeUILogger.entering(CLASS_NAME, methodName, new Object[] { serviceInterfaceCombo, serviceInterfaceButton, serviceInterfaceHelper });
		// Rebuilds the item list from the folder each time, so the first pass and any refresh show
		// the same current contents.
		serviceInterfaceCombo.removeAll();
		for (String fileName : getServiceInterfaceFileNameList()) {
			serviceInterfaceCombo.add(fileName);
		}
		// If something is currently saved and it matches one of the options, set it as
		// the selected option.
		if (!serviceInterfaceHelper.getServiceInterfaceName().isEmpty()
				&& Arrays.asList(serviceInterfaceCombo.getItems())
						.contains(serviceInterfaceHelper.getServiceInterfaceName())) {
			// Restores the saved name only when the folder still has that exact file; otherwise
			// the first item is selected, and on an empty combo SWT ignores select(0), leaving
			// nothing selected.
			serviceInterfaceCombo.setText(serviceInterfaceHelper.getServiceInterfaceName());
		} else {
			// If theres anything in the combo box, just select the first one.
			serviceInterfaceCombo.select(0);
		}
		// The button is null when called from createServiceInterfaceCombo, so the enabling and the
		// clearing of a stale name happen only on later refreshes.
		if (serviceInterfaceButton != null) {
			if (serviceInterfaceCombo.getItemCount() == 0) {
				serviceInterfaceButton.setEnabled(false);
				// Example: the helper holds orders.si but the folder is now empty, so the button
				// is disabled, the name becomes "" and the editor is marked dirty so the cleared
				// name gets saved.
				if (!serviceInterfaceHelper.getServiceInterfaceName().isEmpty()) {
					setEditorDirty();
					serviceInterfaceHelper.setServiceInterfaceName("");
				}
			} else {
				serviceInterfaceButton.setEnabled(true);
			}
		}
		ZCeeUILogger.exiting(CLASS_NAME, methodName);
	}

	/**
	 * Sets the editor to dirty even if the loading bool is true.
	 */
	private void setEditorDirty() {
		// The previous loading flag is saved and put back afterwards, so the editor's loading
		// state is unchanged after the call.
		boolean tempLoading = serviceProjectEditor.isLoading();
		serviceProjectEditor.setLoading(false);
		serviceProjectEditor.setDirty(true);
		serviceProjectEditor.setLoading(tempLoading);
	}
	
	/**
	 * Validate the Combo box contents so the ServiceInterfaceHelper is correct
	 * 
	 * @param serviceInterfaceCombo
	 * @param serviceInterfaceHelper
	 */
	protected void validateCombo(Combo serviceInterfaceCombo, ServiceInterfaceHelper serviceInterfaceHelper) {
		final String methodName = "validateCombo";
		ZCeeUILogger.entering(CLASS_NAME, methodName, new Object[] { serviceInterfaceCombo, serviceInterfaceHelper });
		// Index -1 means nothing is selected; then the helper is left unchanged, and the helper is
		// updated and the editor dirtied only when the selected file differs from the stored name.
		if (serviceInterfaceCombo.getSelectionIndex() != -1
				&& !serviceInterfaceHelper.getServiceInterfaceName()
						.equals(serviceInterfaceCombo.getItem(serviceInterfaceCombo.getSelectionIndex()))) {
			serviceInterfaceHelper.setServiceInterfaceName(serviceInterfaceCombo.getItem(serviceInterfaceCombo.getSelectionIndex()));
			setEditorDirty();
		}
		// Validation uses the combo text, which holds the selection just stored in the helper.
		List<ServiceProjectValidationError> validationErrors = serviceInterfaceHelper.validateServiceInterface(
				serviceModel.getResource(), serviceInterfaceCombo.getText());
		// A null or empty result clears the marker on the combo; otherwise only the first error is
		// shown, as a warning if its severity is warning and as an error for any other severity.
		if (validationErrors == null || validationErrors.isEmpty()) {
			serviceProjectEditor.getServiceProjectValidator().resetControlToError(serviceProjectEditor.getMessageManager(),
					serviceInterfaceHelper.getServiceInterfacePropertyKey(), serviceInterfaceCombo);
		} else {
			ServiceProjectValidationError validationError = validationErrors.get(0);
			if (validationError.getSeverity().equals(IMarker.SEVERITY_WARNING)) {
				serviceProjectEditor.getServiceProjectValidator().setControlToWarning(serviceProjectEditor.getMessageManager(),
						serviceInterfaceHelper.getServiceInterfacePropertyKey(), validationError, serviceInterfaceCombo);
			} else {
				serviceProjectEditor.getServiceProjectValidator().setControlToError(serviceProjectEditor.getMessageManager(),
						serviceInterfaceHelper.getServiceInterfacePropertyKey(), validationError, serviceInterfaceCombo);
			}
		}
		ZCeeUILogger.exiting(CLASS_NAME, methodName);
	}
	
	/**
	 * Validates the response value of the service.
	 * 
	 * @param resource
	 * @param value
	 * @return List of validation errors
	 */
	protected List<ServiceProjectValidationError> validateResponse(final IResource resource, final String value) {
		return propertiesValidator.validateResponse(resource, value);
	}
	
	/**
	 * Validates the request value of the service.
	 * 
	 * @param resource
	 * @param value
	 * @return List of validation errors
	 */
	protected List<ServiceProjectValidationError> validateRequest(final IResource resource, final String value) {
		return propertiesValidator.validateRequest(resource, value);
	}	
	
	/**
	 * The edit button fills one column and grabs spare width; its listener is bound to the given
	 * combo, so each combo needs its own edit button.
	 */
	protected Button createEditServiceInterfaceButton(Combo serviceInterfaceCombo) {
		Button button = new Button(serviceInterfaceComposite, SWT.NONE);
		button.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, false, 1, 1));
		formToolkit.adapt(button, true, true);
		button.setText(Xlat.label(NLS_KEY_SERVICEEDIT_BUTTON_EDIT));
		button.setToolTipText(Xlat.label(NLS_KEY_SERVICEEDIT_BUTTON_EDIT_TOOLTIP));
		button.addSelectionListener(getEditButtonSelectionListener(serviceInterfaceCombo));

		addControlToTabList(button);
		return button;
	}
	
	/**
	 * @param isFirstCombo 
	 * @return the Combo Box of Service Interfaces
	 */
	protected Combo createServiceInterfaceCombo(ServiceInterfaceHelper serviceInterfaceHelper, boolean isFirstCombo) {
		// READ_ONLY, so a value can only come from the folder's file names; it is filled with a
		// null button, so creating the combo never dirties the editor or clears the stored name.
		Combo serviceInterfaceCombo = new Combo(serviceInterfaceComposite, SWT.READ_ONLY);
		updateComboOptions(serviceInterfaceCombo, null, serviceInterfaceHelper);

		// Only the first combo is left-aligned; others pass SWT.NONE as the horizontal alignment.
		int horizontalButtonAlignment = isFirstCombo ? SWT.LEFT : SWT.NONE;
		GridData griddataForServiceInterfaceButton = new GridData(horizontalButtonAlignment, SWT.CENTER, false, false, 1, 1);
		griddataForServiceInterfaceButton.widthHint = 400;
		serviceInterfaceCombo.setLayoutData(griddataForServiceInterfaceButton);
		formToolkit.adapt(serviceInterfaceCombo);
		formToolkit.paintBordersFor(serviceInterfaceCombo);
		

		// The first check at creation always shows an error marker, even for a warning-severity
		// result, unlike validateCombo.
		List<ServiceProjectValidationError> validationErrorsForServiceInterface = serviceInterfaceHelper
				.validateServiceInterface(serviceModel.getResource(), serviceInterfaceCombo.getText());
		if (validationErrorsForServiceInterface == null || validationErrorsForServiceInterface.isEmpty()) {
			serviceProjectEditor.getServiceProjectValidator().resetControlToError(serviceProjectEditor.getMessageManager(),
					serviceInterfaceHelper.getServiceInterfacePropertyKey(), serviceInterfaceCombo);
		} else {
			serviceProjectEditor.getServiceProjectValidator().setControlToError(serviceProjectEditor.getMessageManager(),
					serviceInterfaceHelper.getServiceInterfacePropertyKey(),
					validationErrorsForServiceInterface.get(0), serviceInterfaceCombo);
		}

		// Selection Listener for Combo Box
		serviceInterfaceCombo.addSelectionListener(new SelectionAdapter() {

			// Selections made while the editor is loading are ignored, so populating the form does
			// not rewrite the helper or mark the editor dirty.
			public void widgetSelected(SelectionEvent e) {
				if (!serviceProjectEditor.isLoading()) {
					validateCombo(serviceInterfaceCombo, serviceInterfaceHelper);
				}
			}
		});

		addControlToTabList(serviceInterfaceCombo);
		return serviceInterfaceCombo;
	}
	
	protected Label createLabelForServiceInterfaceButtonAndAddToComposite(String labelNLSKey) {
		// Label text is the MQ message for the key with Xlat.colon() appended.
		return formToolkit.createLabel(serviceInterfaceComposite, MQXlat.getMessage(labelNLSKey) + Xlat.colon(),
				SWT.NONE);
	}
	
	protected Composite getServiceInterfaceComposite() {
		return serviceInterfaceComposite;
	}
	
	/**
	 * Writes straight into the cached service model, so storeCompositeInformation must have run;
	 * the same holds for the three accessors below.
	 */
	protected void setRequestServiceInterfaceName(String name) {
		serviceModel.setServiceRequestSIName(name);
	}
	
	protected void setResponseServiceInterfaceName(String name) {
		serviceModel.setServiceResponseSIName(name);
	}
	
	protected String getRequestServiceInterfaceName() {
		return serviceModel.getServiceRequestSIName();
	}
	
	protected String getResponseServiceInterfaceName() {
		return serviceModel.getServiceResponseSIName();
	}
	
	/**
	 * Gives the first label a one-column cell with a 200-pixel width hint; the combo created by
	 * createServiceInterfaceCombo uses a 400-pixel hint.
	 */
	protected void positionFirstServiceInterfaceLabel(Label serviceInterfaceLabel) {
		GridData griddataForServiceInterfaceLabel = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		griddataForServiceInterfaceLabel.widthHint = 200;
		serviceInterfaceLabel.setLayoutData(griddataForServiceInterfaceLabel);
	}

	
}
