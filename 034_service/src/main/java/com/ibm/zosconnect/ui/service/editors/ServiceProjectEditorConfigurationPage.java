/*
 * Builds a form page with one input control per property of the service's extension, in a
 * "required" section and an optional "optional" section. It loads values from the service model
 * into those controls, validates edits as they happen, and writes the values back when the editor
 * saves. createFormContent builds the toolbar, the sections and the fields through
 * createExtensionProvidedUIContent, which registers each control by property name via addWidget.
 * refreshPageFromModel then fills the registered controls from the model and enables or disables
 * controls that depend on a checkbox. save copies control values into the model and sets the
 * saving flag, so the next refreshPageFromModel call returns once without reloading the controls.
 */
package com.ibm.zosconnect.ui.service.editors;

import com.ibm.zosconnect.ui.common.logger.ZCeeErrorDialog;
import com.ibm.zosconnect.ui.common.logger.ZCeeUILogger;
import com.ibm.zosconnect.ui.common.util.XSwt;
import com.ibm.zosconnect.ui.common.util.Xlat;
import com.ibm.zosconnect.ui.common.validation.ServiceProjectValidationError;
import com.ibm.zosconnect.ui.programinterface.controllers.editor.EditServiceController;
import com.ibm.zosconnect.ui.service.controllers.exceptions.ServiceTypeExtensionException;
import com.ibm.zosconnect.ui.service.controllers.model.ServiceExtension;
import com.ibm.zosconnect.ui.service.controllers.model.ServiceExtensionProperty;
import com.ibm.zosconnect.ui.service.controllers.model.ServiceProjectController;
import com.ibm.zosconnect.ui.service.editors.listeners.IServiceEditorListener;
import com.ibm.zosconnect.ui.service.menu.handlers.DeployServiceHandler;
import com.ibm.zosconnect.ui.service.menu.handlers.ExportServiceHandler;
import com.ibm.zosconnect.ui.service.validation.ServiceProjectValidator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ControlListener;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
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
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Widget;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.IMessageManager;
import org.eclipse.ui.forms.editor.FormEditor;
import org.eclipse.ui.forms.editor.FormPage;
import org.eclipse.ui.forms.widgets.ExpandableComposite;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ScrolledForm;
import org.eclipse.ui.forms.widgets.Section;

/**
 * The constructor adds this page to the editor's save listener list, which is how the beforeSave,
 * save and refreshPageFromModel callbacks below reach it.
 */
public class ServiceProjectEditorConfigurationPage extends FormPage implements IServiceEditorListener {

    public static final String COPYRIGHT = "Licensed Material - Property of IBM. " //$NON-NLS$
            + "5655-CEE (C) Copyright IBM Corp. 2015, 2018. " //$NON-NLS$
            + "All Rights Reserved. " //$NON-NLS$
            + "US Government Users Restricted Rights - Use, duplication or " //$NON-NLS$
            + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS$

    /**
     * Assigned in createFormContent and used as the target of reflow calls and of the help
     * context, so it is null before the form content exists.
     */
    private ScrolledForm scrolledForm;
    private Composite mainComposite;
    /**
     * The form's message manager; the validator writes field errors and warnings into it, and it
     * is only set once createFormContent has run.
     */
    private IMessageManager messageMgr;

    private EditServiceController esController;
    private IProject project;

    /**
     * Created in the constructor and used by every field listener to validate input; it stays null
     * if its creation threw a CoreException.
     */
    private ServiceProjectValidator serviceProjectValidator = null;

    /**
     * Only setDirty changes dirty with a notification; save clears it directly.
     */
    private boolean dirty;
    /**
     * Set by save and consumed by the next refreshPageFromModel call, which resets it and returns
     * without touching the controls.
     */
    private boolean saving;
    /**
     * While true, setDirty ignores every call; refreshPageFromModel sets it to false at its end.
     */
    private boolean loading;

    private Section requiredSection;
    private Section optionalSection;
    private Composite compositeRequired;
    private Composite compositeOptional;
    private Label lblRequiredInstructions;
    private Label lblOptionalInstructions;

    /**
     * Property name to control for required properties; saveConfig and refreshConfig walk this map
     * and the optional one by key.
     */
    private HashMap<String, Widget> requiredConfigHandles = new HashMap<>();
    private HashMap<String, Widget> optionalConfigHandles = new HashMap<>();
    /**
     * Keyed by the name given in a property's dependsOn value; the list holds the controls whose
     * enabled state follows the checkbox registered under that name.
     */
    private HashMap<String, List<Widget>> dependsOnMap = new HashMap<>();
    /**
     * Holds only Text controls, keyed by property name, and is passed to every validation call so
     * the validator can see the other text fields.
     */
    private HashMap<String, Control> configurationControls = new HashMap<>();

    /**
     * The editor must be a ServiceProjectEditor, because it is cast directly here and its
     * controller supplies the project and the validator input.
     */
    public ServiceProjectEditorConfigurationPage(FormEditor editor, String id, String title) {
        super(editor, id, title);
        esController = new EditServiceController(((ServiceProjectEditor) editor).getProjectName());
        getServiceProjectEditor().getEditorSaveListeners().add(this);
        project = getServiceProjectController().getProject();
        try {
            // If this throws, the error is logged and shown, and the page keeps going with a null
            // validator.
            serviceProjectValidator = new ServiceProjectValidator(project, getServiceProjectController());
        } catch (CoreException e) {
            ZCeeUILogger.error(e.getMessage(), e);
            ZCeeErrorDialog.openError(e);
        }
    }

    @Override
    protected void createFormContent(IManagedForm managedForm) {
        // Builds the whole page once; every control must be registered before the
        // refreshPageFromModel call at the end, which reads only the registered maps.
        final FormToolkit toolkit = managedForm.getToolkit();
        scrolledForm = managedForm.getForm();
        scrolledForm.setText(Xlat.label("SERVICE_PROJECT_EDITOR_TITLE") + //$NON-NLS-1$
                Xlat.colon() + " " + getTitle()); //$NON-NLS-1$
        // Reflows the form on every resize or move, so scroll extents follow the current size of
        // the body.
        scrolledForm.addControlListener(new ControlListener() {

            @Override
            public void controlResized(ControlEvent arg0) {
                XSwt.reflow(scrolledForm);
            }

            @Override
            public void controlMoved(ControlEvent arg0) {
                XSwt.reflow(scrolledForm);
            }
        });

        scrolledForm.addDisposeListener(new DisposeListener() {

            @Override
            public void widgetDisposed(DisposeEvent event) {
            }
        });

        IToolBarManager toolbarMgr = scrolledForm.getToolBarManager();

        // Toolbar action that opens the deploy dialog for this page's project.
        toolbarMgr.add(new Action(Xlat.label("SERVICEEDIT_ACTION_DEPLOY_SERVICE"), //$NON-NLS-1$
                ImageDescriptor.createFromFile(getClass(), "/icons/deploy_service_16.gif")) { //$NON-NLS-1$

            @Override
            public void run() {
                // Handle deploying the service
                DeployServiceHandler deployHandler = new DeployServiceHandler();
                deployHandler.displayDeployServiceDialog(project);
            }
        });

        // Toolbar action that opens the export dialog for this page's project.
        toolbarMgr.add(new Action(Xlat.label("EXPRT_SERVICE_DLG_TITLE"), //$NON-NLS-1$
                ImageDescriptor.createFromFile(getClass(), "/icons/zosconnectee_export_aar_16.png")) { //$NON-NLS-1$

            @Override
            public void run() {
                // Handle exporting the service
                ExportServiceHandler exportHandler = new ExportServiceHandler();
                exportHandler.displayExportServiceDialog(project);
            }
        });

        // The help action uses the extension's own help context id when it is non-null and
        // non-empty, otherwise a fixed default context.
        toolbarMgr.add(new Action(Xlat.label("HELP"), //$NON-NLS-1$
                ImageDescriptor.createFromFile(getClass(), "/icons/xx_help16.gif")) { //$NON-NLS-1$

            @Override
            public void run() {
                String extensionHelpContentId = getServiceExtension().getHelpContextId();
                if (extensionHelpContentId != null && !extensionHelpContentId.isEmpty()) {
                    PlatformUI.getWorkbench().getHelpSystem().displayHelp(extensionHelpContentId);
                } else {
                    // fall back to the default help context
                    PlatformUI.getWorkbench().getHelpSystem().displayHelp("com.ibm.zosconnect.ui.service.serviceproperties"); //$NON-NLS-1$
                }

            }
        });

        // Forces the toolbar to rebuild so the three actions just added appear.
        toolbarMgr.update(true);

        scrolledForm.setAlwaysShowScrollBars(true);
        // Auto-update makes messages added by the validator show in the form heading straight
        // away, and existing messages are cleared before any field is built.
        messageMgr = scrolledForm.getMessageManager();
        messageMgr.setAutoUpdate(true);
        messageMgr.removeAllMessages();

        Composite body = scrolledForm.getBody();
        toolkit.decorateFormHeading(scrolledForm.getForm());
        toolkit.paintBordersFor(body);

        // The body holds a single column, so the required and optional sections stack vertically.
        GridLayout gridLayout = new GridLayout(1, true);
        gridLayout.marginTop = 10;
        gridLayout.marginWidth = 0;
        gridLayout.marginHeight = 0;
        managedForm.getForm().getBody().setLayout(gridLayout);

        mainComposite = managedForm.getToolkit().createComposite(managedForm.getForm().getBody(), SWT.NONE);
        GridLayout gl_compMain = new GridLayout(1, true);
        gl_compMain.marginWidth = 0;
        gl_compMain.marginHeight = 0;
        mainComposite.setLayout(gl_compMain);
        // The composite neither grabs extra width nor extra height; the sections size to their
        // content.
        mainComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false, 1, 1));
        managedForm.getToolkit().paintBordersFor(mainComposite);

        // Required Information Section
        requiredSection = managedForm.getToolkit().createSection(mainComposite,
                ExpandableComposite.TITLE_BAR | ExpandableComposite.TWISTIE | ExpandableComposite.EXPANDED);
        managedForm.getToolkit().paintBordersFor(requiredSection);
        requiredSection.setText(Xlat.label("SERVICEEDIT_REQUIRED_INFO"));

        compositeRequired = managedForm.getToolkit().createComposite(requiredSection, SWT.NONE);
        requiredSection.setClient(compositeRequired);
        // Two equal columns: each property gets a label in the left column and its control in the
        // right one.
        compositeRequired.setLayout(new GridLayout(2, true));

        lblRequiredInstructions = managedForm.getToolkit().createLabel(compositeRequired,
                Xlat.label("SERVICEEDIT_REQUIRED_INSTRUCTIONS"), SWT.WRAP); //$NON-NLS-1$
        // The instruction label spans both columns; a width hint of 600 gives the wrapping label a
        // width at which to break lines.
        GridData gd_requiredInstructions = new GridData(SWT.FILL, SWT.FILL, true, false, 2, 1);
        gd_requiredInstructions.widthHint = 600;
        lblRequiredInstructions.setLayoutData(gd_requiredInstructions);
        managedForm.getToolkit().adapt(compositeRequired);
        // Creates only the controls whose property is required.
        createExtensionProvidedUIContent(managedForm, compositeRequired, true);

        // Add Optional Information UI only if we have optional configuration
        if (serviceTypeHasOptionalConfiguration()) {
            optionalSection = managedForm.getToolkit().createSection(mainComposite,
                    ExpandableComposite.TITLE_BAR | ExpandableComposite.TWISTIE | ExpandableComposite.EXPANDED);
            managedForm.getToolkit().paintBordersFor(optionalSection);
            optionalSection.setText(Xlat.label("SERVICEEDIT_OPTIONAL_INFO"));

            compositeOptional = managedForm.getToolkit().createComposite(optionalSection, SWT.NONE);
            optionalSection.setClient(compositeOptional);
            compositeOptional.setLayout(new GridLayout(2, true));

            lblOptionalInstructions = managedForm.getToolkit().createLabel(compositeOptional,
                    Xlat.label("SERVICEEDIT_OPTIONAL_INSTRUCTIONS"), SWT.WRAP); //$NON-NLS-1$
            GridData gd_optionalInstructions = new GridData(SWT.FILL, SWT.FILL, true, false, 2, 1);
            gd_optionalInstructions.widthHint = 600;
            lblOptionalInstructions.setLayoutData(gd_optionalInstructions);
            managedForm.getToolkit().adapt(compositeOptional);
            createExtensionProvidedUIContent(managedForm, compositeOptional, false);
        }

        // Populate the editor with data from the model and display it
        refreshPageFromModel();

        // Same help choice as the help action, attached to the form itself so context help works
        // anywhere on the page.
        String extensionHelpContentId = getServiceExtension().getHelpContextId();
        if (extensionHelpContentId != null && !extensionHelpContentId.isEmpty()) {
            PlatformUI.getWorkbench().getHelpSystem().setHelp(scrolledForm, extensionHelpContentId);
        } else {
            // fall back to the default help context
            PlatformUI.getWorkbench().getHelpSystem().setHelp(scrolledForm, "com.ibm.zosconnect.ui.service.serviceproperties"); //$NON-NLS-1$
        }

    }

    @Override
    public void beforeSave(ServiceProjectEditor serviceProjectEditor) {
    }

    /**
     * Reloads all controls from the model unless a save has just set saving, in which case only
     * the flag is reset. For example, save sets saving to true, the next call clears it and
     * returns, and the call after that reloads normally.
     */
    @Override
    public void refreshPageFromModel() {

        if (saving) {
            saving = false;
            return;
        }
        final String methodName = "refreshPageFromModel";
        ZCeeUILogger.entering(this.getClass().getName(), methodName);

        // Values are loaded before enabled states are computed, because the enabled state reads
        // each checkbox's selection as it was just loaded.
        refreshConfig(requiredConfigHandles);
        refreshConfig(optionalConfigHandles);
        refreshConfigEnabledDisabledState(requiredConfigHandles);
        refreshConfigEnabledDisabledState(optionalConfigHandles);
        // Must come after refreshConfig, since setting text values fires modify listeners that
        // call setDirty(true); this resets the flag to clean.
        setDirty(false);
        loading = false;
        ZCeeUILogger.exiting(this.getClass().getName(), methodName);
    }

    /**
     * Writes every registered control into the model, then saves the model's properties.
     */
    @Override
    public void save(ServiceProjectEditor serviceProjectEditor) {
        // Update the model with data from the editor
        saving = true;
        saveConfig(requiredConfigHandles);
        saveConfig(optionalConfigHandles);
        getServiceProjectController().getServiceModel().savePropertiesAndRefreshProjectExplorer();
        // Cleared directly rather than through setDirty, so no property change or editor
        // notification is sent from here.
        dirty = false;
    }

    /**
     * Returns null when the form editor is not a ServiceProjectEditor; the other methods here call
     * through the result directly.
     */
    public ServiceProjectEditor getServiceProjectEditor() {
        ServiceProjectEditor retVal = null;
        FormEditor editor = getEditor();
        if (editor instanceof ServiceProjectEditor) {
            retVal = (ServiceProjectEditor) editor;
        }
        return retVal;
    }

    private ServiceProjectController getServiceProjectController() {
        // The editor's controller is cast to ServiceProjectController, which supplies both the
        // project and the service model.
        return (ServiceProjectController) getServiceProjectEditor().getServiceProjectController();
    }

    /**
     * The service extension from the model defines the property list, types, labels and help ids
     * used to build the page.
     */
    private ServiceExtension getServiceExtension() {
        return getServiceProjectController().getServiceModel().getServiceExtension();
    }

    public boolean isDirty() {
        return dirty;
    }

    /**
     * Has no effect while loading is true. Otherwise it stores the flag, fires PROP_DIRTY only
     * when the page becomes dirty, and tells the editor on every call so the editor can recompute
     * its combined state.
     */
    public void setDirty(boolean dirty) {
        if (!loading) {
            this.dirty = dirty;
            if (dirty) {
                firePropertyChange(IEditorPart.PROP_DIRTY);
            }
            getServiceProjectEditor().editorDirtyStateChanged();
        }
    }

    /**
     * Returns true at the first property that is not required; if all properties are required, or
     * there are none, it returns false and the optional section is not built.
     */
    private boolean serviceTypeHasOptionalConfiguration() {
        final String methodName = "serviceTypeHasOptionalConfiguration";
        ZCeeUILogger.entering(this.getClass().getName(), methodName);

        // look to find if we have any optional properties to display

        List<ServiceExtensionProperty> sortedList = new ArrayList<>(getServiceExtension().getProperties());

        for (ServiceExtensionProperty sep : sortedList) {
            if (!sep.isRequired()) {
                ZCeeUILogger.exiting(this.getClass().getName(), methodName, true);
                return true;
            }
        }
        ZCeeUILogger.exiting(this.getClass().getName(), methodName, false);

        return false;
    }

    /**
     * Creates a label and one control for each property whose required flag equals requiredProps,
     * in the sorted order of the properties. The control type is picked in this order: checkbox
     * for type "boolean", CSV list for "stringcsv", read-only combo when accepted values exist,
     * otherwise a text field. So a boolean property with accepted values still gets a checkbox.
     */
    private void createExtensionProvidedUIContent(IManagedForm managedForm, Composite comp, boolean requiredProps) {

        final String methodName = "createExtensionProvidedUIContent";
        ZCeeUILogger.entering(this.getClass().getName(), methodName, requiredProps);

        // get the properties for this service
        List<ServiceExtensionProperty> sortedList = new ArrayList<>(getServiceExtension().getProperties());

        // Sorting uses the properties' natural ordering, so field order on the page comes from
        // ServiceExtensionProperty's compareTo, not from the extension's list order.
        Collections.sort(sortedList);
        // create the fields of the requested kind (required or optional)
        for (final ServiceExtensionProperty sep : sortedList) {

            if (sep.isRequired() == requiredProps) {
                // create the label
                Label lblNewLabel = new Label(comp, SWT.NONE);
                GridData gd_lbl = new GridData(SWT.LEFT, SWT.TOP, false, false, 1, 1);
                // A fixed height hint keeps each label aligned with the top of its control row.
                gd_lbl.heightHint = 25;
                lblNewLabel.setLayoutData(gd_lbl);
                lblNewLabel.setText(sep.getPropertyLabel() + Xlat.colon());

                // create the field
                Control controlNew;
                // Type names are compared ignoring case, so "Boolean" and "BOOLEAN" also produce a
                // checkbox.
                if (sep.getPropertyType().equalsIgnoreCase("boolean")) { //$NON-NLS-1$
                    final Button btnNew = new Button(comp, SWT.CHECK);
                    controlNew = btnNew;

                    GridData gd_btn = new GridData(SWT.LEFT, SWT.TOP, true, false, 1, 1);
                    btnNew.setLayoutData(gd_btn);

                    // Toggling the checkbox enables or disables every control that names this
                    // property in its dependsOn value, then marks the page dirty.
                    btnNew.addSelectionListener(new SelectionListener() {

                        @Override
                        public void widgetSelected(SelectionEvent arg0) {
                            // Only controls that were registered under this property's name
                            // through addWidget are affected.
                            if (dependsOnMap.containsKey(sep.getPropertyName())) {
                                for (Widget dependantWidget : dependsOnMap.get(sep.getPropertyName())) {
                                    if (dependantWidget instanceof Control) {
                                        ((Control) dependantWidget).setEnabled(btnNew.getSelection());
                                    }
                                }
                            }
                            setDirty(true);
                        }

                        @Override
                        public void widgetDefaultSelected(SelectionEvent arg0) {
                        }
                    });

                    /* register the field so we can get its data later */
                    if (requiredProps) {
                        addWidget(true, sep, btnNew);
                    } else {
                        addWidget(false, sep, btnNew);
                    }

                } else if (sep.getPropertyType().equalsIgnoreCase("stringcsv")) {
                    // A multi-value field whose value is read and written as a single string
                    // through getList and setList.
                    CsvListWidget listNew = new CsvListWidget(comp, SWT.NONE);
                    controlNew = listNew;
                    GridData gd = new GridData(SWT.LEFT, SWT.TOP, true, false, 1, 1);
                    listNew.setLayoutData(gd);
                    // Rows added or removed change the widget's height, so the form is reflowed to
                    // keep scrolling correct.
                    listNew.addControlListener(new ControlListener() {

                        @Override
                        public void controlResized(ControlEvent event) {
                            XSwt.reflow(scrolledForm);
                        }

                        @Override
                        public void controlMoved(ControlEvent event) {
                        }
                    });

                    listNew.addCsvChangedEventListener(new CsvListWidget.CsvChangedEventListener() {
                        // Remembers the last validation result per text row in this list, so a
                        // message is only set again when it changes and only reset when one was
                        // shown before.
                        private Map<Text, ServiceProjectValidationError> prevValidation = new HashMap<>();

                        @Override
                        public void listChanged(CsvListWidget.CsvListChangedEventObject event) {
                            // Finds duplicates by comparing the quoteText form of each row; empty
                            // results are skipped. For example, rows A, B, A give the headers {A,
                            // B} and the duplicates {A}.
                            Set<Text> allTexts = event.getAllTexts();
                            Set<String> allHeaders = new HashSet<>();
                            Set<String> duplicateHeaders = new HashSet<>();
                            for (Text currentText : allTexts) {
                                String header = CsvListWidget.quoteText(currentText.getText());
                                if (!header.isEmpty()) {
                                    if (allHeaders.contains(header)) {
                                        duplicateHeaders.add(header);
                                    } else {
                                        allHeaders.add(header);
                                    }
                                }
                            }
                            // Validate the headers in a background job
                            Job validationJob = Job.create("Validate headers", monitor -> {
                                Map<String, ServiceProjectValidationError> validationResults = new HashMap<>();
                                for (String header : allHeaders) {
                                    ServiceProjectValidationError errorValidation = serviceProjectValidator
                                            .validateServiceExtensionProperty(null, configurationControls,
                                                    sep.getPropertyLabel(), header);
                                    // A header that fails validation and is also duplicated gets
                                    // the duplicate message appended on a new line to its existing
                                    // error text.
                                    if (errorValidation != null) {
                                        if (duplicateHeaders.contains(header)) {
                                            errorValidation.setMessage(errorValidation.getMessage() + "\n" //$NON-NLS-1$
                                                    + Xlat.error("DUPLICATE_VALUE")); //$NON-NLS-1$
                                        }
                                    } else {
                                        // Header validation was ok,
                                        // but lets have a look if it appears a duplicate
                                        if (duplicateHeaders.contains(header)) {
                                            // A header that passes validation but is duplicated
                                            // still gets an error built only for the duplicate.
                                            errorValidation =
                                                    new ServiceProjectValidationError(getServiceProjectController()
                                                            .getServiceModel().getResource(),
                                                                                      "com.ibm.zosconnect.service.ui.propertiesproblem", //$NON-NLS-1$
                                                                                      Xlat.error("DUPLICATE_VALUE"), //$NON-NLS-1$
                                                                                      null, null, 1);
                                        }
                                    }
                                    // Null results are stored as well, so the later lookup returns
                                    // null for valid headers and their shown errors get reset.
                                    validationResults.put(header, errorValidation);
                                }
                                // The UI part must be done in an asyncExec, as
                                // we're in background now
                                Display.getDefault().asyncExec(() -> {
                                    Map<Text, ServiceProjectValidationError> currentValidation = new HashMap<>();
                                    for (Text currentText : allTexts) {
                                        // As the UI part is happening asynchronously,
                                        // the text could have been disposed by now
                                        if (!currentText.isDisposed()) {
                                            // The label is mapped back to its property so the
                                            // message key is the property name.
                                            String key =
                                                    getServiceExtension().getPropertyByLabel(sep.getPropertyLabel())
                                                            .getPropertyName();
                                            ServiceProjectValidationError errorValidation = validationResults
                                                    .get(CsvListWidget.quoteText(currentText.getText()));
                                            if (errorValidation != null) {
                                                ServiceProjectValidationError previousError =
                                                        prevValidation.get(currentText);
                                                // Sets the message only when the row had no earlier
                                                // error or the message text changed, avoiding
                                                // repeated updates for the same error.
                                                if (previousError == null || !previousError.getMessage()
                                                        .equals(errorValidation.getMessage())) {
                                                    // The severity chooses between error and warning
                                                    // decoration.
                                                    if (errorValidation.getSeverity().intValue() == IMarker.SEVERITY_ERROR) {
                                                        serviceProjectValidator.setControlToError(messageMgr, key,
                                                                                                  errorValidation,
                                                                                                  currentText);
                                                    } else {
                                                        serviceProjectValidator.setControlToWarning(messageMgr, key,
                                                                                                    errorValidation,
                                                                                                    currentText);
                                                    }
                                                }
                                            } else if (prevValidation.get(currentText) != null) {
                                                serviceProjectValidator.resetControlToError(messageMgr, key,
                                                                                            currentText);
                                            }
                                            currentValidation.put(currentText, errorValidation);
                                        }
                                    }
                                    // If the event carries a disposed text,
                                    // remove the validation messages for that text
                                    if (event.getDisposedText() != null) {
                                        serviceProjectValidator.removeMessages(messageMgr, event.getDisposedText());
                                        messageMgr.update();
                                    }
                                    // Replaces the map as a whole, so rows that were disposed drop
                                    // out of it.
                                    prevValidation = currentValidation;
                                });
                            });
                            validationJob.schedule();
                            // Runs right away on the UI thread, before the validation job has
                            // finished.
                            setDirty(true);
                        }
                    });
                    /* register the field so we can get its data later */
                    if (requiredProps) {
                        addWidget(true, sep, listNew);
                    } else {
                        addWidget(false, sep, listNew);
                    }
                } else if (!sep.getPropertyAcceptedValues().isEmpty()) // combo boxes
                {
                    // Read-only, so the user can only choose one of the listed values.
                    final Combo comboNew = new Combo(comp, SWT.READ_ONLY);
                    controlNew = comboNew;

                    GridData gd = new GridData(SWT.LEFT, SWT.TOP, true, false, 1, 1);
                    gd.widthHint = 200;
                    comboNew.setLayoutData(gd);
                    if (!requiredProps) {
                        // Optional combos get a blank first entry, so selecting index 0 means "not
                        // set"; for required combos index 0 is the first accepted value.
                        comboNew.add(""); // add blank entry for optional //$NON-NLS-1$
                    }
                    for (String value : sep.getPropertyAcceptedValues()) {
                        comboNew.add(value);
                    }

                    comboNew.addSelectionListener(new SelectionAdapter() {
                        @Override
                        public void widgetSelected(SelectionEvent e) {
                            // Marks dirty only when the chosen item differs from the value now in
                            // the model; choosing the saved value again leaves the flag alone.
                            if (!comboNew.getItem(comboNew.getSelectionIndex())
                                    .equals(getServiceProjectController().getServiceModel().getValue(sep.getPropertyName()))) {
                                setDirty(true);
                            }

                            // Every selection is validated; combos are not in
                            // configurationControls, so other fields' validation cannot see them.
                            ServiceProjectValidationError errorValidation =
                                    serviceProjectValidator.validateServiceExtensionProperty(null, configurationControls,
                                                                                             sep.getPropertyLabel(),
                                                                                             comboNew.getItem(
                                                                                                              comboNew
                                                                                                                      .getSelectionIndex()));
                            String key = getServiceExtension()
                                    .getPropertyByLabel(sep.getPropertyLabel()).getPropertyName();
                            if (errorValidation != null) {
                                serviceProjectValidator.setControlToError(messageMgr, key, errorValidation, comboNew);
                            } else {
                                serviceProjectValidator.resetControlToError(messageMgr, key, comboNew);
                            }
                        }
                    });

                    // register the field so we can get its data later
                    if (requiredProps) {
                        addWidget(true, sep, comboNew);
                    } else {
                        addWidget(false, sep, comboNew);
                    }
                } else {
                    final Text textNew = new Text(comp, SWT.BORDER);
                    controlNew = textNew;

                    GridData gd = new GridData(SWT.LEFT, SWT.TOP, true, false, 1, 1);
                    gd.widthHint = 200;
                    textNew.setLayoutData(gd);

                    // keep track of the text controls for validation
                    configurationControls.put(sep.getPropertyName(), textNew);

                    // SWT fires this listener for programmatic setText too, so refreshConfig
                    // triggers validation and setDirty(true) on load.
                    textNew.addModifyListener(new ModifyListener() {
                        @Override
                        public void modifyText(ModifyEvent arg0) {
                            try {
                                ServiceProjectValidationError errorValidation =
                                        serviceProjectValidator.validateServiceExtensionProperty(messageMgr,
                                                                                                 configurationControls,
                                                                                                 sep.getPropertyLabel(),
                                                                                                 textNew.getText());
                                String key = getServiceExtension()
                                        .getPropertyByLabel(sep.getPropertyLabel()).getPropertyName();
                                if (errorValidation != null) {
                                    serviceProjectValidator.setControlToError(messageMgr, key, errorValidation,
                                                                              textNew);
                                } else {
                                    serviceProjectValidator.resetControlToError(messageMgr, key, textNew);
                                }
                            } finally {
                                setDirty(true);
                            }
                        }
                    });
                    /* register the field so we can get its data later */
                    if (requiredProps) {
                        addWidget(true, sep, textNew);
                    } else {
                        addWidget(false, sep, textNew);
                    }
                }
                // setting the context help
                String propertyHelpContextId = sep.getHelpContextId();
                if (propertyHelpContextId != null && !propertyHelpContextId.isEmpty()) {
                    PlatformUI.getWorkbench().getHelpSystem().setHelp(controlNew, propertyHelpContextId);
                }
                // setting the tooltip
                String tooltip = sep.getTooltip();
                if (tooltip != null && !tooltip.isEmpty()) {
                    controlNew.setToolTipText(tooltip);
                }
            }
        }
        ZCeeUILogger.exiting(this.getClass().getName(), methodName);
    }

    /**
     * Writes every control in the given map into the model under its property name.
     */
    private void saveConfig(HashMap<String, Widget> configMap) {
        final String methodName = "saveConfig";
        ZCeeUILogger.entering(this.getClass().getName(), methodName);

        for (String key : configMap.keySet()) {
            Widget widget = configMap.get(key);
            saveConfigSingle(key, widget);
        }
        ZCeeUILogger.exiting(this.getClass().getName(), methodName);
    }

    /**
     * Converts each control to a model string: text as typed, checkbox as "true" or "false", combo
     * as the selected item or "" when nothing is selected, CSV list via getList. Controls of any
     * other type are not written.
     */
    private void saveConfigSingle(String key, Widget widget) {
        if (widget instanceof Text) {
            Text textWidget = (Text) widget;
            getServiceProjectController().getServiceModel().setValue(key, textWidget.getText());
        } else if (widget instanceof Button) {
            Button buttonWidget = (Button) widget;
            getServiceProjectController().getServiceModel().setValue(key, String.valueOf(buttonWidget.getSelection()));
        } else if (widget instanceof Combo) {
            Combo combo = (Combo) widget;
            String selectedText = ""; //$NON-NLS-1$
            if (combo.getSelectionIndex() != -1) {
                selectedText = combo.getItem(combo.getSelectionIndex());
            }
            getServiceProjectController().getServiceModel().setValue(key, selectedText);
        } else if (widget instanceof CsvListWidget) {
            CsvListWidget csvWidget = (CsvListWidget) widget;
            getServiceProjectController().getServiceModel().setValue(key, csvWidget.getList());
        }
    }

    /**
     * Loads each control from the model value for its key, with null treated as an empty string.
     * For a checkbox, Boolean.valueOf maps "" and any value other than a case-insensitive "true"
     * to unchecked.
     */
    public void refreshConfig(HashMap<String, Widget> configMap) {

        // run through each control and set it accordingly from the model
        for (String key : configMap.keySet()) {

            Widget widget = configMap.get(key);

            String propertyFileValue = getServiceProjectController().getServiceModel().getValue(key);

            if (widget instanceof Text) {
                Text textWidget = (Text) widget;
                if (propertyFileValue == null) {
                    propertyFileValue = ""; //$NON-NLS-1$
                }
                textWidget.setText(propertyFileValue);
            } else if (widget instanceof Button) {
                Button buttonWidget = (Button) widget;
                if (propertyFileValue == null) {
                    propertyFileValue = ""; //$NON-NLS-1$
                }
                buttonWidget.setSelection(Boolean.valueOf(propertyFileValue));
            } else if (widget instanceof Combo) {
                Combo comboWidget = (Combo) widget;

                /*
                 * handle the case where the value from the properties file is not set correctly,
                 * i.e. user might have edited manually. There will be no selection defined
                 */
                comboWidget.select(0);
                if (propertyFileValue != null && comboWidget.indexOf(propertyFileValue) != -1) {
                    comboWidget.select(comboWidget.indexOf(propertyFileValue));
                }
            } else if (widget instanceof CsvListWidget) {
                CsvListWidget csvWidget = (CsvListWidget) widget;
                if (propertyFileValue == null) {
                    propertyFileValue = ""; //$NON-NLS-1$
                }
                csvWidget.setList(propertyFileValue);
            }
        }
    }

    // refresh the enabled / disabled state of any dependent widgets
    private void refreshConfigEnabledDisabledState(HashMap<String, Widget> configMap) {
        for (Map.Entry<String, List<Widget>> entry : dependsOnMap.entrySet()) {
            if (configMap.containsKey(entry.getKey())) {
                Widget widget = configMap.get(entry.getKey());
                if (widget instanceof Button) {
                    Button buttonWidget = (Button) widget;
                    for (Widget dependantWidget : entry.getValue()) {
                        if (dependantWidget instanceof Control) {
                            Control control = (Control) dependantWidget;
                            control.setEnabled(buttonWidget.getSelection());
                        }
                    }
                } else {
                    ServiceTypeExtensionException e =
                            new ServiceTypeExtensionException(Xlat.error("UNSUPPORTED_DEPEND_ON_TYPE", //$NON-NLS-1$
                                                                         new String[] { entry.getKey() }));
                    ZCeeUILogger.error(e.getMessage(), e);
                    ZCeeErrorDialog.openError(e);
                }
            }
        }
    }

    /**
     * Stores the control under its property name in the required or optional map, so a second
     * property with the same name replaces the first. A non-null, non-empty dependsOn also adds
     * the control to the dependent list for that name, which is created on first use.
     */
    public void addWidget(boolean isRequired, ServiceExtensionProperty property, Widget widget) {
        if (isRequired) {
            requiredConfigHandles.put(property.getPropertyName(), widget);
        } else {
            optionalConfigHandles.put(property.getPropertyName(), widget);
        }
        if (property.getDependsOn() != null && !property.getDependsOn().equals("")) { //$NON-NLS-1$
            if (!dependsOnMap.containsKey(property.getDependsOn())) {
                dependsOnMap.put(property.getDependsOn(), new ArrayList<>());
            }

            dependsOnMap.get(property.getDependsOn()).add(widget);
        }

    }

}
