/*
 * Shows a service project's general details (type, version, description) and a numbered list of
 * actions as one page of a multi-page form editor, with toolbar buttons for deploy, export and
 * help. Edits to the version and description are written straight into the service model
 * controller, checked by the editor's project validator, reported in the form header's message
 * manager, and mark the page dirty. An extension-supplied object that implements
 * IServiceOverviewComposite can add numbered action lines and extra collapsible sections, and it
 * is refreshed with the model's properties. The constructor registers the page as a save listener
 * of the editor. A saving flag makes the next refreshPageFromModel skip once after save. A loading
 * flag stops setDirty from acting while model values are copied into the widgets.
 */
package com.ibm.zosconnect.ui.service.editors;

import com.ibm.zosconnect.ui.common.logger.ZCeeErrorDialog;
import com.ibm.zosconnect.ui.common.logger.ZCeeUILogger;
import com.ibm.zosconnect.ui.common.util.XSwt;
import com.ibm.zosconnect.ui.common.util.Xlat;
import com.ibm.zosconnect.ui.common.validation.ServiceProjectValidationError;
import com.ibm.zosconnect.ui.service.controllers.model.ServiceModelController;
import com.ibm.zosconnect.ui.service.controllers.model.interfaces.IServiceProjectController;
import com.ibm.zosconnect.ui.service.editors.listeners.IServiceEditorListener;
import com.ibm.zosconnect.ui.service.interfaces.IServiceOverviewComposite;
import com.ibm.zosconnect.ui.service.interfaces.IServiceProjectValidator;
import com.ibm.zosconnect.ui.service.menu.handlers.DeployServiceHandler;
import com.ibm.zosconnect.ui.service.menu.handlers.ExportServiceHandler;
import com.ibm.zosconnect.ui.service.validation.ServiceProjectValidator;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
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
import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.events.TraverseListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPartConstants;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.IMessageManager;
import org.eclipse.ui.forms.editor.FormEditor;
import org.eclipse.ui.forms.editor.FormPage;
import org.eclipse.ui.forms.events.HyperlinkAdapter;
import org.eclipse.ui.forms.events.HyperlinkEvent;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Hyperlink;
import org.eclipse.ui.forms.widgets.ScrolledForm;
import org.eclipse.ui.forms.widgets.Section;
import org.eclipse.ui.part.FileEditorInput;

/**
 * This class extends Form Page to provide the overview for the service project editor
 * 
 */
public class ServiceProjectEditorOverviewPage extends FormPage implements IServiceEditorListener {
	/** Constant COPYRIGHT defines the Copyright */
	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. (C) Copyright Example Corp. All Rights Reserved.";

	/**
	 * Holds the runtime class name, so a subclass logs entry and exit of createExtenderFormContent
	 * under its own name.
	 */
	private final String className = this.getClass().getName();

	private ScrolledForm scrolledForm;
	private Composite mainComposite;
	private IMessageManager messageMgr;
	private Text txtVersion;
	private Text txtDescription;
	private Label lblType;
	private Section sctnAction;
	private Label lblInstructions;
	private Composite compositeGeneral;
	private Label lblCreateServiceProjectActions;
	private Section sctnGeneralInfo;
	private boolean dirty; /* Flag to indicate whether the file has been modified */
	/**
	 * Set by save and cleared by the next refreshPageFromModel call, which then returns without
	 * touching any widget, so exactly one refresh is skipped.
	 */
	private boolean saving; /* Flag to indicate whether the file is being saved */
	/**
	 * True while refreshPageFromModel copies model values into the text fields, so the modify
	 * listeners' setDirty(true) calls are ignored during that copy.
	 */
	private boolean loading; /* Flag to indicate whether data being loaded into form */

	/**
	 * Stays null unless the extension's composite object implements IServiceOverviewComposite;
	 * both createExtenderFormContent and refreshPageFromModel test it before use.
	 */
	private IServiceOverviewComposite extenderServiceOveriewCompositeImpl;

	/**
	 * Constructor -
	 * 
	 * Initialisation for this page - Invoked when an editor/page is opened
	 * 
	 * @param editor
	 *            - The editor object that this page belongs to.
	 * @param id
	 *            - String representing the page id.
	 * @param title
	 *            - String representing the page title.
	 */
	public ServiceProjectEditorOverviewPage(FormEditor editor, String id, String title) {
		// getServiceProjectEditor returns null when the editor is not a ServiceProjectEditor, so
		// this page can only be built for a ServiceProjectEditor or the registration below throws
		// a NullPointerException.
		super(editor, id, title);

		/* Register as an observer with the service project editor */
		getServiceProjectEditor().getEditorSaveListeners().add(this);
	}	
	

	/**
	 * Initialisation for this page - Invoked when the editor tab is clicked
	 * 
	 * @param managedForm
	 */
	@Override
	protected void createFormContent(final IManagedForm managedForm) {

		FormToolkit toolkit = managedForm.getToolkit();

		scrolledForm = managedForm.getForm();
		// Produces the heading as the translated title, a colon, a space and this page's title.
		scrolledForm.setText(Xlat.label("SERVICE_PROJECT_EDITOR_TITLE") + Xlat.colon() + " " + this.getTitle()); //$NON-NLS-N$
		
		/* Add a resize listener to reflow the scrolled form on resize */
		scrolledForm.addControlListener(new ControlListener() {
			@Override
			public void controlResized(ControlEvent e) {
				// Reflowing on both resize and move keeps the form layout and scroll extents in
				// step with the new bounds.
				XSwt.reflow(scrolledForm);
			}

			@Override
			public void controlMoved(ControlEvent e) {
				XSwt.reflow(scrolledForm);
			}
		});

		/* Add listener on dispose */
		scrolledForm.addDisposeListener(new DisposeListener() {
			@Override
			public void widgetDisposed(DisposeEvent e) {
			}
		});
		
		/* Create action in the toolbar */
		IToolBarManager toolbarMgr = scrolledForm.getToolBarManager();
		Action toolbarAction = new Action(Xlat.label("SERVICEEDIT_ACTION_DEPLOY_SERVICE"),
				ImageDescriptor.createFromFile(this.getClass(), "/icons/deploy_service_16.gif")) {
			@Override
			public void run() {
				DeployServiceHandler deployHandler = new DeployServiceHandler();
				// A new handler is created on each click and given the project resolved through
				// the editor's project controller.
				deployHandler.displayDeployServiceDialog(getProject());
			}
		};
		toolbarMgr.add(toolbarAction);
		
		toolbarAction = new Action(Xlat.label("EXPRT_SERVICE_DLG_TITLE"),
				ImageDescriptor.createFromFile(this.getClass(), "/icons/zosconnectee_export_aar_16.png")) {
			@Override
			public void run() {
				ExportServiceHandler exportHandler = new ExportServiceHandler();
				exportHandler.displayExportServiceDialog(getProject());
			}
		};
		toolbarMgr.add(toolbarAction);
		
		toolbarAction = new Action(Xlat.label("HELP"), ImageDescriptor.createFromFile(this.getClass(), "/icons/xx_help16.gif")) {
			@Override
			public void run() {
				// Uses the extension's help context id when it is neither null nor empty,
				// otherwise the default service-creation id; the same choice is made again further
				// down for the form's F1 help.
				String extensionHelpContentId = getServiceModelController().getServiceExtension().getHelpContextId();
				if (extensionHelpContentId != null && !extensionHelpContentId.isEmpty()) {
					PlatformUI.getWorkbench().getHelpSystem().displayHelp(extensionHelpContentId);
				} else {
					PlatformUI.getWorkbench().getHelpSystem().displayHelp("com.ibm.zosconnect.ui.service.createservice");
				}
			}
		};
		toolbarMgr.add(toolbarAction);		
		// Forces the toolbar to rebuild so the three actions just added become visible.
		toolbarMgr.update(true);
		
		/* Forces scroll bars to always be present after form is loaded */
		scrolledForm.setAlwaysShowScrollBars(true);
		
		/*start out with clean slate for error messages*/
		messageMgr = scrolledForm.getMessageManager();
		// With auto update on, messages that the validator adds or removes show in the form header
		// at once.
		messageMgr.setAutoUpdate(true);
		
		/*start with no messages*/
		messageMgr.removeAllMessages();
		
		Composite body = scrolledForm.getBody();
		toolkit.decorateFormHeading(scrolledForm.getForm());
		toolkit.paintBordersFor(body);
		// One column with no margins or spacing, so mainComposite fills the body edge to edge.
		GridLayout gridLayout = new GridLayout(1,false);
		gridLayout.verticalSpacing = 0;
		gridLayout.marginWidth = 0;
		gridLayout.marginHeight = 0;
		managedForm.getForm().getBody().setLayout(gridLayout);

		mainComposite = managedForm.getToolkit().createComposite(managedForm.getForm().getBody(), SWT.NONE);
		// Two columns: general information on the left, actions on the right, and the extender
		// area below spanning both.
		GridLayout gl_compMain = new GridLayout(2,false);
		gl_compMain.marginWidth = 0;
		gl_compMain.marginHeight = 0;
		mainComposite.setLayout(gl_compMain);
		mainComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL,true,false,1,1));
		managedForm.getToolkit().paintBordersFor(mainComposite);

		sctnGeneralInfo = managedForm.getToolkit().createSection(mainComposite, Section.TWISTIE|Section.TITLE_BAR);
		GridData gd_sctnGeneralInfo = new GridData(SWT.DEFAULT,SWT.FILL,false,false,1,1);
		gd_sctnGeneralInfo.verticalIndent = 10;
		sctnGeneralInfo.setLayoutData(gd_sctnGeneralInfo);
		managedForm.getToolkit().paintBordersFor(sctnGeneralInfo);
		sctnGeneralInfo.setText(Xlat.label("SERVICEEDIT_SECTION_GENERAL_INFO"));
		sctnGeneralInfo.setExpanded(true);

		compositeGeneral = managedForm.getToolkit().createComposite(sctnGeneralInfo, SWT.NONE);
		managedForm.getToolkit().paintBordersFor(compositeGeneral);
		sctnGeneralInfo.setClient(compositeGeneral);
		// Two columns of label/value pairs; the instructions label spans both columns.
		compositeGeneral.setLayout(new GridLayout(2, false));
		
		lblInstructions = managedForm.getToolkit().createLabel(compositeGeneral, Xlat.label("SERVICEEDIT_GENERAL_INSTRUCTIONS"), SWT.WRAP);
		GridData gd_lblInstructions = new GridData(SWT.FILL,SWT.CENTER,true,false,2,1);
		// The width and height hints cap the wrapping label's preferred size so the text wraps
		// instead of widening the section.
		gd_lblInstructions.widthHint = 251;
		gd_lblInstructions.heightHint = 30;
		lblInstructions.setLayoutData(gd_lblInstructions);
		
		managedForm.getToolkit().createLabel(compositeGeneral, Xlat.label("SERVICEEDIT_LABEL_TYPE")+Xlat.colon(), SWT.NONE);

		// Set once from the model when the page is built and not updated by refreshPageFromModel;
		// a non-null value also tells refreshPageFromModel that the widgets exist.
		lblType = managedForm.getToolkit().createLabel(compositeGeneral,
				getServiceModelController().getServiceTypeLabel(), SWT.NONE);

		managedForm.getToolkit().createLabel(compositeGeneral, Xlat.label("SERVICEEDIT_LABEL_VERSION")+Xlat.colon(), SWT.NONE);
		
		txtVersion = managedForm.getToolkit().createText(compositeGeneral, "", SWT.NONE);
		GridData gd_txtVersion = new GridData(SWT.LEFT,SWT.CENTER,false,false,1,1);
		gd_txtVersion.widthHint = 150;
		txtVersion.setLayoutData(gd_txtVersion);
		txtVersion.addModifyListener(new ModifyListener() {

			@Override
			public void modifyText(ModifyEvent event) {
				// The model is updated before validation, so even an invalid version is stored;
				// the "version" key lets each result replace the last message for this field, and
				// setDirty has no effect while loading is true.
				getServiceModelController().setServiceVersion(txtVersion.getText());
				ServiceProjectValidationError errorValidation = getProjectValidator().validateServiceVersion(txtVersion.getText());
				String key = "version";
				if (errorValidation != null) {
					getProjectValidator().setControlToError(messageMgr, key, errorValidation, txtVersion);
				} else {
					getProjectValidator().resetControlToError(messageMgr, key, txtVersion);
				}
				setDirty(true);
			}
		});
		txtVersion.setToolTipText(Xlat.label("SERVICEEDIT_VERSION_TOOLTIP"));
		
		Label lblDescription = managedForm.getToolkit().createLabel(compositeGeneral, Xlat.label("SERVICEEDIT_LABEL_DESCRIPTION")+Xlat.colon(), SWT.NONE);
		GridData gd_lblDescription = new GridData(SWT.LEFT,SWT.TOP,false,false,1,1);
		lblDescription.setLayoutData(gd_lblDescription);

		txtDescription = managedForm.getToolkit().createText(compositeGeneral, "", SWT.MULTI | SWT.WRAP | SWT.V_SCROLL);
		GridData gd_txtDescription = new GridData(SWT.LEFT,SWT.CENTER,false,false,1,1);
		// Sizes the box to about 60 average characters by 4 lines; for example a 7-pixel character
		// width and a 15-pixel font height give 420 by 60 pixels.
		gd_txtDescription.widthHint = XSwt.getAverageCharWidth(txtDescription) * 60;
		gd_txtDescription.heightHint = XSwt.getFontHeight(txtDescription) * 4;
		txtDescription.setLayoutData(gd_txtDescription);
		txtDescription.addModifyListener(new ModifyListener() {

			@Override
			public void modifyText(ModifyEvent event) {
				// Same order as the version field: store, validate, update the "description"
				// message, then mark dirty unless loading.
				getServiceModelController().setServiceDescription(txtDescription.getText());
				ServiceProjectValidationError errorValidation = getProjectValidator()
						.validateServiceDescription(txtDescription.getText());
				String key = "description";
				if (errorValidation != null) {
					getProjectValidator().setControlToError(messageMgr, key, errorValidation, txtDescription);
				} else {
					getProjectValidator().resetControlToError(messageMgr, key, txtDescription);
				}
				setDirty(true);
			}
		});
		txtDescription.addTraverseListener(new TraverseListener() {
			/* Allow tabbing out of the multi-line description */
			@Override
			public void keyTraversed(TraverseEvent e) {
				// A multi-line text would take Tab as input; setting doit for the two tab
				// traversals lets focus move to the neighbouring controls instead.
				if ((e.detail == SWT.TRAVERSE_TAB_NEXT) || (e.detail == SWT.TRAVERSE_TAB_PREVIOUS)) {
					e.doit = true;
				}
			}
		});
		
		sctnAction = managedForm.getToolkit().createSection(mainComposite,
				Section.TWISTIE | Section.TITLE_BAR);
		GridData gd_sctnAction = new GridData(SWT.LEFT,SWT.FILL,false,false,1,1);
		gd_sctnAction.horizontalIndent = 10;
		gd_sctnAction.verticalIndent = 10;
		sctnAction.setLayoutData(gd_sctnAction);
		managedForm.getToolkit().paintBordersFor(sctnAction);
		sctnAction.setText(Xlat.label("SERVICEEDIT_SECTION_ACTIONS"));
		sctnAction.setExpanded(true);

		Composite compositeActions = managedForm.getToolkit().createComposite(sctnAction, SWT.NONE);
		managedForm.getToolkit().paintBordersFor(compositeActions);
		sctnAction.setClient(compositeActions);
		
		compositeActions.setLayout(new GridLayout(1, false));	
		
		lblCreateServiceProjectActions = managedForm.getToolkit().createLabel(compositeActions, Xlat.label("SERVICEEDIT_ACTIONS_INSTRUCTIONS"), SWT.NONE);
		lblCreateServiceProjectActions.setLayoutData(new GridData(SWT.FILL,SWT.CENTER,true,false,1,1));
		
		// The version step is fixed as step 1, so any extension actions are numbered from 2.
		Label action = managedForm.getToolkit().createLabel(compositeActions,
				"1. " + Xlat.label("SERVICEEDIT_ACTIONS_INSTRUCTION_VERSION"), SWT.WRAP);
		action.setLayoutData(new GridData(SWT.NONE, SWT.NONE, true, false));
		
		// Running step number: with two custom actions they become 2 and 3, then configuration 4,
		// deploy 5 and export 6; with no extension the last three are 2, 3 and 4.
		int actionCount = 2;
		extenderServiceOveriewCompositeImpl = null;
		try {
			// If getCompositeClass throws, the error is logged and shown, the extender stays null,
			// no custom actions or extra sections appear, and numbering continues from 2.
			Object executableExtension = getServiceModelController().getServiceExtension().getCompositeClass();
			if (executableExtension != null && executableExtension instanceof IServiceOverviewComposite) {
				extenderServiceOveriewCompositeImpl = (IServiceOverviewComposite) executableExtension;
				List<String> customActions = extenderServiceOveriewCompositeImpl.getCustomActions();
				for (String customAction : customActions) {
					action = managedForm.getToolkit().createLabel(compositeActions, actionCount + ". " + customAction, SWT.WRAP);
					action.setLayoutData(new GridData(SWT.NONE, SWT.NONE, true, false));
					++actionCount;
				}
			} else{
				ZCeeUILogger.info("Composite class provided by extension is null or not an instance of IServiceOverviewComposite", new Object[0]);
			}
		} catch (CoreException ce) {
			ZCeeUILogger.error(ce);
			ZCeeErrorDialog.openError(ce);
		}

		Hyperlink link4 = managedForm.getToolkit().createHyperlink(compositeActions,
				actionCount + ". " + Xlat.label("SERVICEEDIT_ACTIONS_INSTRUCTION_CONFIGURATION"),
				SWT.WRAP);
		link4.setLayoutData(new GridData(SWT.NONE, SWT.NONE, true, false));
		// Incremented after each numbered hyperlink except the last one, export, which needs no
		// further number.
		++actionCount;
		link4.setToolTipText(Xlat.label("SERVICEEDIT_ACTIONS_TOOLTIP_CONFIGURATION"));

		Hyperlink link5 = managedForm.getToolkit().createHyperlink(compositeActions,
				actionCount + ". " + Xlat.label("SERVICEEDIT_ACTIONS_INSTRUCTION_DEPLOY"),
				SWT.WRAP);
		link5.setLayoutData(new GridData(SWT.NONE, SWT.NONE, true, false));
		++actionCount;
		link5.setToolTipText(Xlat.label("SERVICEEDIT_ACTIONS_TOOLTIP_DEPLOY"));

		Hyperlink link6 = managedForm.getToolkit().createHyperlink(compositeActions,
				actionCount + ". " + Xlat.label("SERVICEEDIT_ACTIONS_INSTRUCTION_EXPORT"),
				SWT.WRAP);
		link6.setLayoutData(new GridData(SWT.NONE, SWT.NONE, true, false));
		link6.setToolTipText(Xlat.label("SERVICEEDIT_ACTIONS_TOOLTIP_EXPORT"));

		/* Listeners for the action hyperlinks */
		link4.addHyperlinkListener(new HyperlinkAdapter() {
			
			@Override
			public void linkActivated(HyperlinkEvent arg0) {
				
				// Switches pages by id, so this string must equal the id under which the
				// properties page was added to the editor.
				getEditor().setActivePage("ZosConnectServiceEditorPropertiesPage");
			}
		});
		link5.addHyperlinkListener(new HyperlinkAdapter() {
			
			@Override
			public void linkActivated(HyperlinkEvent arg0) {
				
				DeployServiceHandler deployHandler = new DeployServiceHandler();
				deployHandler.displayDeployServiceDialog(getProject());
			}
		});
		link6.addHyperlinkListener(new HyperlinkAdapter() {
			
			@Override
			public void linkActivated(HyperlinkEvent arg0) {
				
				ExportServiceHandler exportHandler = new ExportServiceHandler();
				exportHandler.displayExportServiceDialog(getProject());
			}
		});

		// Built after both sections so the extender area lands in the next row of mainComposite.
		createExtenderFormContent(managedForm.getToolkit());

		String extensionHelpContentId = getServiceModelController().getServiceExtension().getHelpContextId();
		if (extensionHelpContentId != null && !extensionHelpContentId.isEmpty()) {
			PlatformUI.getWorkbench().getHelpSystem().setHelp(scrolledForm, extensionHelpContentId);
		} else{
			PlatformUI.getWorkbench().getHelpSystem().setHelp(scrolledForm, "com.ibm.zosconnect.ui.service.createservice");
		}
		
		/* Set the selection provider to that of the form editor */
		getEditorSite().setSelectionProvider(getEditor().getEditorSite().getSelectionProvider());

		/* Refresh the widgets using the workspace model */
		refreshPageFromModel();
	}
	
	/**
	 * Puts each extender composite into its own expanded collapsible section inside a parent
	 * composite spanning both columns of mainComposite. Each map value becomes the section title,
	 * and LinkedHashMap iteration keeps the order the extension supplied. A null map adds only the
	 * empty parent and a log line.
	 */
	private void createExtenderFormContent(FormToolkit formToolkit) {

		String methodName = "createExtenderFormContent";
		ZCeeUILogger.entering(className, methodName, new Object[0]);

		if (extenderServiceOveriewCompositeImpl != null) {
			Composite extenderParentComposite = formToolkit.createComposite(mainComposite, SWT.NONE);
			GridData gd_extenderParentComposite = new GridData(SWT.FILL, SWT.FILL, false, false, 2, 1);
			extenderParentComposite.setLayoutData(gd_extenderParentComposite);
			extenderParentComposite.setLayout(new GridLayout());

			LinkedHashMap<Composite, String> extenderComposites = extenderServiceOveriewCompositeImpl
					.getComposites(formToolkit, extenderParentComposite, getServiceProjectEditor());
			if (extenderComposites != null) {
				for (Map.Entry<Composite, String> entry : extenderComposites.entrySet()) {
					Section newSection = formToolkit.createSection(extenderParentComposite,
							Section.TWISTIE | Section.TITLE_BAR);
					GridData gd_extSection = new GridData(SWT.FILL, SWT.FILL, true, false, 2, 1);
					gd_extSection.verticalIndent = 10;
					newSection.setLayoutData(gd_extSection);
					formToolkit.paintBordersFor(newSection);
					newSection.setText(entry.getValue());
					newSection.setExpanded(true);

					Composite extenderComposite = entry.getKey();
					// The composite is created under extenderParentComposite and must be moved
					// into the new section first, because Section.setClient requires the client to
					// be a child of that section.
					extenderComposite.setParent(newSection);
					newSection.setClient(extenderComposite);
					formToolkit.paintBordersFor(extenderParentComposite);
				}
			} else {
				ZCeeUILogger.info("No extender composites provided by extension.", new Object[0]);
			}
		}

		ZCeeUILogger.exiting(className, methodName, new Object[0]);
	}
	
	@Override
	public void refreshPageFromModel() {
		/*
		 * Don't refresh if being saved, this can cause some flickering
		 */
		if (saving) {
			// Clears the flag before returning, so only the first refresh after a save is skipped
			// and later ones update the page.
			saving = false;
			return;
		}

		/*
		 * Only refresh if the widgets have been created
		 */
		if (lblType != null) {
			/*
			 * Put the service version and description into the text fields
			 */
			loading = true;			
			// If these calls change the text, the modify listeners run, so the model setters and
			// validation also run, while setDirty is suppressed because loading is true.
			XSwt.setText(txtVersion, getServiceModelController().getServiceVersion());
			XSwt.setText(txtDescription, getServiceModelController().getServiceDescription());
			
			if (extenderServiceOveriewCompositeImpl != null) {
				// The extension receives the model's properties so it can refresh its own sections
				// in the same pass.
				extenderServiceOveriewCompositeImpl.refreshPage(getServiceModelController().getProperties());
			}
		}
		// Reset even when the widgets do not exist yet, so later edits can mark the page dirty.
		loading = false;
	}

	/**
	 * Returns null when the owning editor is not a ServiceProjectEditor; the other helpers here
	 * use the result without checking for null.
	 */
	public ServiceProjectEditor getServiceProjectEditor() {
		ServiceProjectEditor retVal = null;

		FormEditor editor = getEditor();
		if (editor instanceof ServiceProjectEditor)
			retVal = (ServiceProjectEditor) editor;

		return retVal;
	}

	private IServiceProjectController getServiceProjectController() {
		// Needs the editor to be a ServiceProjectEditor, via getServiceProjectEditor.
		return getServiceProjectEditor().getServiceProjectController();
	}
	
	public void launchPgmInterfaceEditor(IFile msgFile) throws PartInitException{
		
		// Requires an active workbench window and page; the file opens in the editor registered
		// under the given id.
		IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		IWorkbenchPage page = window.getActivePage();
		page.openEditor(new FileEditorInput(msgFile),
				"com.ibm.zosconnect.editors.programinterface");
		
	}
	
	/**
	 * @return true if the current page is dirty
	 */
	public boolean isDirty() {
		return dirty;
	}

	/**
	 * Set the dirty flag
	 * 
	 * @param dirty
	 */
	public void setDirty(boolean dirty) {
		// Ignored entirely while loading. PROP_DIRTY is fired only when the flag becomes true, but
		// the editor is told of the change in both directions so it can re-read the combined dirty
		// state.
		if (!loading) {
			this.dirty = dirty;
			if (this.dirty) {
				firePropertyChange(IWorkbenchPartConstants.PROP_DIRTY);
			}
			getServiceProjectEditor().editorDirtyStateChanged();
		}
	}

	/**
	 * Do nothing
	 */
	@Override
	public void beforeSave(ServiceProjectEditor editor) {
	}

	/**
	 * Save to the model and set dirty to false so that the page can be changed
	 */
	@Override
	public void save(ServiceProjectEditor editor) {
		// Set saving to true so we don't refresh the display
		saving = true;
		getServiceModelController().savePropertiesAndRefreshProjectExplorer();
		// Cleared directly rather than through setDirty, so no property change is fired and the
		// loading flag is not checked.
		dirty = false;
	}

	public IProject getProject() {
		// Resolved through the editor's project controller each time rather than stored on the
		// page.
		return getServiceProjectController().getProject();
	}

	public ServiceProjectValidator getProjectValidator() {
		IServiceProjectValidator ispv = getServiceProjectEditor().getServiceProjectValidator();
		// The cast throws ClassCastException if the editor's validator is any other
		// IServiceProjectValidator implementation.
		return (ServiceProjectValidator) ispv;
	}

	public IMessageManager getMessageManager() {
		return messageMgr;
	}

	public void setLoading(boolean isLoading) {
		// Lets other code turn off dirty marking while it fills the page's widgets; it must set
		// the flag back to false afterwards or edits will not mark the page dirty.
		loading = isLoading;
	}
	
	public boolean isLoading() {
		return loading;
	}

	private ServiceModelController getServiceModelController() {
		// Goes from editor to project controller to service model; the cast requires the model to
		// be a ServiceModelController.
		return (ServiceModelController) getServiceProjectController().getServiceModel();
	}


}
