/*
 * An SWT composite that shows one HTTP method of an API path in the editor form and keeps its
 * MethodType model and service mapping in step with the widgets. Its header row holds a twistie,
 * the method icon, a read-only service field, Service and Mapping buttons, and move-up, move-down
 * and remove links. Below the header is a collapsible detail section with the operation id, a
 * responses composite and a description composite. Edits write straight into the MethodType, mark
 * the parent form page dirty and notify its listeners. Controllers are reached through
 * logicalParent, then the form page, then the editor. The composite registers as an editor event
 * listener when built, unregisters on dispose, and re-runs validate on marker changes to decorate
 * the Mapping button.
 */
package com.ibm.zosconnect.ui.editors;

import com.ibm.zosconnect.api.MethodType;
import com.ibm.zosconnect.api.PathType;
import com.ibm.zosconnect.api.mapping.service.ResponseMessageType;
import com.ibm.zosconnect.ui.common.logger.ZCeeUILogger;
import com.ibm.zosconnect.ui.common.util.XImg;
import com.ibm.zosconnect.ui.common.util.XSwt;
import com.ibm.zosconnect.ui.common.util.Xlat;
import com.ibm.zosconnect.ui.common.util.swt.FormButtonBuilder;
import com.ibm.zosconnect.ui.common.util.swt.FormCompositeBuilder;
import com.ibm.zosconnect.ui.common.util.swt.FormImageHyperlinkBuilder;
import com.ibm.zosconnect.ui.common.util.swt.FormLabelBuilder;
import com.ibm.zosconnect.ui.common.util.swt.FormSectionBuilder;
import com.ibm.zosconnect.ui.common.util.swt.FormTextBuilder;
import com.ibm.zosconnect.ui.common.util.swt.GridDataBuilder;
import com.ibm.zosconnect.ui.common.util.swt.GridLayoutBuilder;
import com.ibm.zosconnect.ui.common.util.swt.HyperlinkAdapter2;
import com.ibm.zosconnect.ui.common.util.swt.MenuItemBuilder;
import com.ibm.zosconnect.ui.common.util.swt.ModifyListener2;
import com.ibm.zosconnect.ui.common.util.swt.MouseAdapter2;
import com.ibm.zosconnect.ui.common.util.swt.MouseTrackAdapter2;
import com.ibm.zosconnect.ui.common.util.swt.SelectionAdapter2;
import com.ibm.zosconnect.ui.common.util.swt.VerifyListener2;
import com.ibm.zosconnect.ui.common.util.xml.Xml10Validator;
import com.ibm.zosconnect.ui.common.validation.MappingValidationProblem2;
import com.ibm.zosconnect.ui.controllers.api.ApiModelController;
import com.ibm.zosconnect.ui.controllers.api.ApiProjectController;
import com.ibm.zosconnect.ui.controllers.api.OpenApi2xController;
import com.ibm.zosconnect.ui.controllers.api.ServiceArchiveController;
import com.ibm.zosconnect.ui.controllers.api.ServiceMappingController;
import com.ibm.zosconnect.ui.dialogs.ApiEditorMessageDialog;
import com.ibm.zosconnect.ui.dialogs.ServiceSelectionDialog;
import com.ibm.zosconnect.ui.editors.listeners.ApiEditorEventListener;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.fieldassist.ControlDecoration;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.forms.events.HyperlinkEvent;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ImageHyperlink;
import org.eclipse.ui.forms.widgets.ScrolledForm;
import org.eclipse.ui.forms.widgets.Section;
import org.eclipse.ui.part.FileEditorInput;

/**
 * Class that represents the method composite in the Swagger editor.
 *
 */
public class ApiEditorMethodComposite extends Composite implements ApiEditorEventListener {

	public static final String COPYRIGHT = "Licensed Material - Property of IBM. 5655-CEE (C) Copyright IBM Corp. 2015, 2017. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	/**
	 * Computed once when the class loads and used as the layout's horizontal spacing, so field
	 * decorations such as the error icon on the Mapping button have room between columns.
	 */
	private static final int MaxFieldDecorationWidth = XSwt.getMaxFieldDecorationWidth();

	private Composite controlParent;
	private ApiEditorMethodsComposite logicalParent;
	private MethodType methodType;
	/**
	 * The controller passed in by the constructor. The mapping menu, the validation and the
	 * response-code methods all read this field.
	 */
	private ServiceMappingController serviceMappingController;
	private FormToolkit toolkit;
	/**
	 * Holds this so anonymous listeners can refer to the composite: pass it as their owner, test
	 * its position in the parent, or remove it from the editor's listener list.
	 */
	private ApiEditorMethodComposite self;

	// Private UI variables
	private ApiEditorMethodResponsesComposite cmpMethodResponses;
	private ApiEditorMethodDescriptionComposite cmpMethodDescription;

	private Button btnMethodService;
	private Button btnEditMapping;
	private Composite cmpMethodDetail;
	private Composite cmpMethodDetailClient;
	private ImageHyperlink imgMethodTwistie;
	private ImageHyperlink imgMethodRemove;
	private ImageHyperlink imgMethodMoveUp;
	private ImageHyperlink imgMethodMoveDown;
	private ImageHyperlink imgMethod;
	private Text txtMethodService;
	private Text txtMethodOperationId;
	private Section sctMethodDetail;
	/**
	 * Anchored at the bottom-left of the Mapping button; validate shows or hides the mapping error
	 * indicator here.
	 */
	private ControlDecoration cd_btnEditMapping;
	/**
	 * Rebuilt on every Mapping button press, so its enabled states reflect the mappings at that
	 * moment.
	 */
	public Menu menuBtnEditMapping;

	/**
	 * Constructor. Method composite controlled by the ApiEditorMethodsComposite class.
	 * 
	 * @param controlParent
	 *            the parent control composite
	 * @param logicalParent
	 *            the logical parent in the Swagger editor
	 * @param methodType
	 *            the corresponding method type model object
	 * @param serviceMappingController
	 *            the service mapping controller for this method
	 * @param toolkit
	 *            the form toolkit
	 */
	public ApiEditorMethodComposite(Composite controlParent, ApiEditorMethodsComposite logicalParent,
			MethodType methodType, ServiceMappingController serviceMappingController, FormToolkit toolkit) {

		super(controlParent, SWT.NONE);

		// Make sure everyone gets the composites parent objects via set and get methods
		this.controlParent = controlParent;
		// Must be assigned before the listener registration below, because getApiEditor resolves
		// the editor through logicalParent.getParentFormPage().
		this.logicalParent = logicalParent;
		this.methodType = methodType;
		this.serviceMappingController = serviceMappingController;
		this.toolkit = toolkit;
		// Registration only happens after all the parent and model fields are set, since
		// fileMarkersChanged can call validate, which needs serviceMappingController.
		this.self = this;

		// Register as an editor event listener
		getApiEditor().getEditorEventListeners().add(self);
		
		// Add an listener to remove the editor event listener
		// on composite dispose
		addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent event) {
				// Without this removal, the editor would keep calling fileMarkersChanged on a
				// disposed composite whose widgets no longer exist.
				getApiEditor().getEditorEventListeners().remove(self);
			}
		});

		setBackgroundMode(SWT.INHERIT_DEFAULT);
		// Eight columns match the header widgets: twistie, method icon, service text, Service
		// button, Mapping button, move up, move down and remove. The detail row below uses a
		// one-column spacer plus a composite spanning seven, which also makes eight.
		setLayout(new GridLayoutBuilder().numColumns(8)
				.marginWidth(5).marginHeight(5).verticalSpacing(0)
				.horizontalSpacing(MaxFieldDecorationWidth).build());
		// Fixes the preferred width at 725 pixels for each method row inside the methods
		// composite.
		setLayoutData(new GridDataBuilder()
				.widthHint(725).build());

		// Must run before validate, because validate decorates cd_btnEditMapping, which only
		// exists after addBtnMethodMapping.
		createContent();		
		
		// Show any mapping file errors
		validate();
	}

	/**
	 * Widgets fill the grid in creation order, so this sequence sets the column positions. The
	 * detail composite must be built before the responses and description composites, because both
	 * are placed inside cmpMethodDetailClient.
	 */
	public void createContent() {
		addImgMethodDetailsTwistie();
		addImgMethod();
		addTxtMethodService();
		addBtnMethodService();
		addBtnMethodMapping();
		addImgMethodMoveUp();
		addImgMethodMoveDown();
		addImgMethodRemove();
		addCmpMethodDetail();
		addMethodResponsesSection();
		addMethodDocumentationSection();
	}

	private void addCmpMethodDetail() {
		// A one-pixel-high filler label occupies the first column of the second grid row, so the
		// detail composite lines up under the method icon rather than the twistie.
		new FormLabelBuilder(toolkit)
				.horizontalAlignment(SWT.LEFT)
				.verticalAlignment(SWT.CENTER)
				.heightHint(1).build(this);

		cmpMethodDetail = new FormCompositeBuilder(toolkit)
				.marginWidth(0).marginHeight(0).verticalSpacing(0)
				.horizontalSpan(7).grabExcessHorizontalSpace(true).build(this);

		// The section has no title of its own; expanding and collapsing are driven only by the
		// twistie and the method icon hyperlinks.
		sctMethodDetail = new FormSectionBuilder(toolkit).style(Section.COMPACT | Section.EXPANDED | Section.NO_TITLE | Section.NO_TITLE_FOCUS_BOX)
				.grabExcessHorizontalSpace(true).build(cmpMethodDetail);

		cmpMethodDetailClient = new FormCompositeBuilder(toolkit)
				.marginHeight(5).marginWidth(0).verticalSpacing(0).grabExcessHorizontalSpace(true)
				.build(sctMethodDetail);

		new FormLabelBuilder(toolkit).text(Xlat.labelWithColon("APIEDIT_LABEL_OPERATION_ID"))
				.grabExcessHorizontalSpace(true).build(cmpMethodDetailClient);

		// The text starts from the model's operation id. The verify listener filters typed input
		// before it is inserted, and the modify listener then copies the result back to the model.
		txtMethodOperationId = new FormTextBuilder(toolkit).text(methodType.getOperationId())
				.listener(new VerifyListener2(cmpMethodDetailClient) {
					public void verifyText(VerifyEvent event, Control owner) throws Exception {
						// Replaces the text about to be inserted with a version stripped of
						// characters not allowed by XML 1.0, so such characters never reach the
						// field or the model.
						event.text = Xml10Validator.removeInvalidChar(event.text, true);
					}
				}).listener(new ModifyListener2(cmpMethodDetailClient) {
					public void modifyText(ModifyEvent event, Control owner) throws Exception {
						// The trimmed value is stored, so typing "  abc " saves "abc". The
						// listener then marks the page dirty and notifies the methods listeners
						// and widget update listeners on each keystroke.
						String operationId = XSwt.getTrimText(txtMethodOperationId);
						methodType.setOperationId(operationId);
						getParentFormPage().setDirty(true);
						getParentFormPage().notifyApiMethodsListeners(logicalParent, methodType.getType());
						getParentFormPage().notifyWidgetUpdateListeners();
					}
				}).style(SWT.BORDER).grabExcessHorizontalSpace(true).verticalIndent(5).build(cmpMethodDetailClient);

		sctMethodDetail.setClient(cmpMethodDetailClient);
		// Collapsing right after setting the client makes every method row start closed, which
		// matches the right-pointing arrow the twistie is created with.
		sctMethodDetail.setExpanded(false);
	}

	private void addImgMethodDetailsTwistie() {
		// Clicking toggles the detail section. The expand and collapse methods also swap this
		// link's arrow image between right and down.
		imgMethodTwistie = new FormImageHyperlinkBuilder(toolkit)
				.toolTipText(Xlat.description("TOOLTIP_HIDE_SHOW_METHOD_DETAIL", new String[] { getMethodName() }))
				.image(XImg.icon("arrow_right_big.png"))
				.listener(new HyperlinkAdapter2(self) {
					public void linkActivated(HyperlinkEvent event, Control owner) throws Exception {
						// Collapse section if expanded
						if (XSwt.isExpanded(sctMethodDetail)) {
							collapseMethodDetailSection(true);
						// Otherwise expand section
						} else {
							expandMethodDetailSection(true);
						}
					}
				}).horizontalAlignment(SWT.LEFT).verticalAlignment(SWT.CENTER).build(this);
	}

	private void addImgMethod() {
		// The icon file name comes from the method type's string form: a type whose string is X
		// uses X.png normally and X_link_hover.png while the pointer is over it. A click toggles
		// the detail section like the twistie does.
		imgMethod = new FormImageHyperlinkBuilder(toolkit).image(XImg.icon(methodType.getType().toString() + ".png"))
				.toolTipText(Xlat.description("TOOLTIP_HTTP_METHOD", new String[] { methodType.getType().toString() }))
				.listener(new HyperlinkAdapter2(self) {
					public void linkActivated(HyperlinkEvent event, Control owner) throws Exception {
						// Collapse section if expanded
						if (XSwt.isExpanded(sctMethodDetail)) {
							collapseMethodDetailSection(true);
							
						// Otherwise expand section
						} else {
							expandMethodDetailSection(true);
						}
					}
				}).listener(new MouseTrackAdapter2(self) {
					final Image normal = XImg.icon(methodType.getType().toString() + ".png");
					final Image linked = XImg.icon(methodType.getType().toString() + "_link_hover.png");
					// Tracks which image is showing so setImage is only called when the image
					// actually changes. It starts as null, so the first enter or exit always sets
					// an image.
					Image currImage = null;
					public void mouseEnter(MouseEvent event, Control owner) throws Exception {
						if (currImage != linked) {
							XSwt.setImage(imgMethod, linked);
							currImage = linked;
						}
					}
					public void mouseExit(MouseEvent event, Control owner) throws Exception {
						if (currImage != normal) {
							XSwt.setImage(imgMethod, normal);
							currImage = normal;
						}
					}
					public void mouseHover(MouseEvent event, Control owner) throws Exception {
						if (currImage != linked) {
							XSwt.setImage(imgMethod, linked);
							currImage = linked;
						}
					}
				}).build(this);
	}

	private void addTxtMethodService() {
		// Read-only with the form background, so the service can only be changed through the
		// selection dialog, opened here by a double-click or by the Service button.
		txtMethodService = new FormTextBuilder(toolkit).text(methodType.getZosConnectServiceRef())
				.toolTipText(Xlat.description("TOOLTIP_ZOSCONNECT_SERVICE_FOR_METHOD",
						new String[] { methodType.getType().toString() }))
				.listener(new MouseAdapter2(self) {
					public void mouseDoubleClick(MouseEvent event, Control owner) throws Exception {
						createAndDisplayServiceSelectionDialog();
					}
				}).style(SWT.READ_ONLY | SWT.BORDER).background(toolkit.getColors().getBackground())
				.grabExcessHorizontalSpace(true).verticalAlignment(SWT.CENTER).build(this);
	}

	private void addBtnMethodService() {
		btnMethodService = new FormButtonBuilder(toolkit).text(Xlat.label("APIEDIT_BUTTON_SERVICE")).toolTipText(
				Xlat.description("TOOLTIP_SELECT_ZOSCONNECT_SERVICE_FOR_METHOD", new String[]{ methodType.getType().toString() }))
				.listener(new SelectionAdapter2(self) {
			public void widgetSelected(SelectionEvent event, Control owner) throws Exception {
				createAndDisplayServiceSelectionDialog();
			}
		}).horizontalAlignment(SWT.LEFT).verticalAlignment(SWT.CENTER).build(this);
	}

	/**
	 * Opens the service chooser. When the user accepts, it writes the chosen service name to the
	 * field and the model, fills in a blank operation id, updates the service mapping and marks
	 * the page dirty.
	 */
	private void createAndDisplayServiceSelectionDialog() throws Exception {

		// Create and open service selection dialog
		final ServiceSelectionDialog dialog = new ServiceSelectionDialog(getShell(), getApiProjectController(),
				getApiModelController(), false);
		// Cancelling the dialog leaves the field, the model and the mappings untouched.
		if (dialog.open() == Dialog.OK) {

			// Get selected service name
			ServiceArchiveController serviceArchiveController = dialog.getSelectedService();
			String selectedServiceName = serviceArchiveController.getServiceName();

			// Show change warning dialog if service is being updated
			final String currentServiceName = XSwt.getText(txtMethodService);
			// The warning is only shown when a different service replaces a non-blank one and
			// mappings already exist. Picking a service for the first time, or re-picking the same
			// name, goes straight to the update.
			if (!StringUtils.isBlank(currentServiceName) && !StringUtils.equals(currentServiceName, selectedServiceName)
					&& serviceMappingController.hasMappings()) {
				ApiEditorMessageDialog messageDialog = new ApiEditorMessageDialog(XSwt.getActiveShell(), false);
				if (!messageDialog.openWarning(
						Xlat.description("WARNING_CHANGE_SERVICE", new String[] { currentServiceName, selectedServiceName }))) {
					// Declining the warning returns before any field or model change, so the old
					// service and its mappings stay as they were.
					return;
				}
			}

			// Update fields
			XSwt.setText(txtMethodService, selectedServiceName);
			methodType.setZosConnectServiceRef(selectedServiceName);

			// If operation id is blank, create with new selected service name
			String operationId = XSwt.getTrimText(txtMethodOperationId);
			// An existing operation id is kept. Only a blank one gets a generated id, which
			// getUniqueOperationId derives from this method.
			if (StringUtils.isBlank(operationId)) {
				operationId = getApiModelController().getUniqueOperationId(methodType);
				methodType.setOperationId(operationId);
				XSwt.setText(txtMethodOperationId, operationId);
			}

			// Update mapping fields
			ServiceMappingController serviceMappingController = getServiceMappingController(getPathType(), methodType,
					serviceArchiveController);
			// The local controller shadows the field. It is fetched from the project controller
			// for this path, method and selected archive, and it is this one whose service mapping
			// gets updated.
			serviceMappingController.updateServiceMapping(false);

			getParentFormPage().setDirty(true);

		}
	}

	private void addBtnMethodMapping() {
		this.btnEditMapping = new FormButtonBuilder(toolkit).text(Xlat.label("APIEDIT_BUTTON_MAPPING"))
				.toolTipText(Xlat.description("TOOLTIP_EDIT_SERVICE_INTERFACE_MAPPING_FOR_METHOD",
						new String[] { methodType.getType().toString() }))
				.listener(new SelectionAdapter2(self) {
					public void widgetSelected(SelectionEvent event, Control owner) throws Exception {

						// Display info message if no service is selected
						if (txtMethodService.getText().isEmpty()) {
							// The check uses the raw text, so only an empty field blocks the menu;
							// it then shows an info message telling the user to assign a service
							// first.
							new ApiEditorMessageDialog(getShell(), false)
									.openInfo(Xlat.description("INFO_ASSIGN_SERVICE_FOR_MAPPING"));

							return;
						}

						createAndDisplayMappingButtonMenu();
					}
				}).horizontalAlignment(SWT.LEFT).verticalAlignment(SWT.CENTER).build(this);
		cd_btnEditMapping = new ControlDecoration(btnEditMapping, SWT.BOTTOM | SWT.LEFT);
	}

	private void createAndDisplayMappingButtonMenu() throws Exception {

		// Create a new menu
		XSwt.dispose(menuBtnEditMapping);
		// Disposing the previous menu first stops a new Menu from piling up on the button with
		// each press.
		menuBtnEditMapping = new Menu(btnEditMapping);
		new MenuItemBuilder().text(Xlat.label("MAPPING_BUTTON_OPEN_REQ_MAP"))
				.image(XImg.icon("icon-open-req-map@x1.png")).listener(new SelectionAdapter2(self) {
					public void widgetSelected(SelectionEvent event, Control owner) throws Exception {
						// Every open and clear action first passes verifyParentFormPageNotDirty,
						// so unsaved form changes are saved, or the action is dropped, before
						// mapping files are touched.
						if (verifyParentFormPageNotDirty())
							handleOpenRequestMapping();
					}
				}).build(menuBtnEditMapping);
		new MenuItemBuilder().text(Xlat.label("MAPPING_BUTTON_OPEN_DFLT_RESP_MAP"))
				.image(XImg.icon("icon-open-resp-map@x1.png")).listener(new SelectionAdapter2(self) {
					public void widgetSelected(SelectionEvent event, Control owner) throws Exception {
						if (verifyParentFormPageNotDirty())
							handleOpenDefaultResponseMapping();
					}
				}).build(menuBtnEditMapping);
		new MenuItemBuilder().text(Xlat.label("MAPPING_BUTTON_OPEN_BOTH_MAPS"))
				.image(XImg.icon("icon-open-both-map@x1.png")).listener(new SelectionAdapter2(self) {
					public void widgetSelected(SelectionEvent event, Control owner) throws Exception {
						if (verifyParentFormPageNotDirty()) {
							// When opening both maps, the request map is opened first and then the
							// default response map, and each queues its own editor opening.
							handleOpenRequestMapping();
							handleOpenDefaultResponseMapping();
						}
					}
				}).build(menuBtnEditMapping);
		new MenuItemBuilder().style(SWT.SEPARATOR).build(menuBtnEditMapping);
		new MenuItemBuilder().text(Xlat.label("MAPPING_BUTTON_DEFINE_RESP_CODES"))
				.image(XImg.icon("icon-define-responses@x1.png")).listener(new SelectionAdapter2(self) {
					public void widgetSelected(SelectionEvent event, Control owner) throws Exception {
						// This item opens no mapping. It expands this method's detail section and
						// then the responses section inside it, so the response codes come into
						// view.
						expandMethodDetailSection(true);
						cmpMethodResponses.expandResponsesSection(true);
					}
				}).build(menuBtnEditMapping);
		new MenuItemBuilder().style(SWT.SEPARATOR).build(menuBtnEditMapping);
		new MenuItemBuilder().text(Xlat.label("MAPPING_BUTTON_CLEAR_REQ_MAP"))
				.image(XImg.icon("icon-clear-req-map@x1.png")).listener(new SelectionAdapter2(self) {
					public void widgetSelected(SelectionEvent event, Control owner) throws Exception {
						// The enabled state is computed when the menu is built from
						// hasRequestMapping, which is why the menu is rebuilt on each press.
						if (verifyParentFormPageNotDirty())
							handleClearRequestMapping();
					}
				}).enabled(serviceMappingController.hasRequestMapping()).build(menuBtnEditMapping);
		new MenuItemBuilder().text(Xlat.label("MAPPING_BUTTON_CLEAR_DFLT_RESP_MAP"))
				.image(XImg.icon("icon-clear-resp-map@x1.png")).listener(new SelectionAdapter2(self) {
					public void widgetSelected(SelectionEvent event, Control owner) throws Exception {
						if (verifyParentFormPageNotDirty())
							handleClearDefaultResponseMapping();
					}
				})
				.enabled(
						serviceMappingController.hasMapping(serviceMappingController.getDefaultResponseMessage()))
				.build(menuBtnEditMapping);

		// The menu is shown without an explicit location and is not disposed here; the next press
		// disposes it.
		XSwt.setVisible(menuBtnEditMapping, true);
	}

	/**
	 * Verifies that no changes have being made on the form page that need to be saved before navigating to the mapping
	 * files.
	 * 
	 * @return flag indicating if the form page can navigate to the mapping editor or not
	 */
	private boolean verifyParentFormPageNotDirty() {
		// Display question dialog if not saved
		if (getParentFormPage().isDirty()) {
			// Shown only when the form page is dirty. Confirming saves the whole editor with a
			// no-op progress monitor and lets the action go on; declining returns false and the
			// caller does nothing.
			ApiEditorMessageDialog messageDialog = new ApiEditorMessageDialog(XSwt.getActiveShell(), false);

			// Save if confirmed
			if (messageDialog.openConfirm(Xlat.description("INFO_LAUNCH_MAPPING"))) {

				// Save changes and continue
				getApiEditor().doSave(new NullProgressMonitor());
				return true;

			} else {

				// Stop processing, form page has not being saved
				return false;
			}
		}

		// A page with no unsaved changes goes through without any prompt.
		return true;
	}

	private void handleOpenRequestMapping() throws Exception {

		// Generates the request map file and updates the service mapping. The mapping is reloaded
		// only when generateRequestMapFile reports a newly created file.
		boolean requestMapCreated = serviceMappingController.generateRequestMapFile();
		serviceMappingController.updateServiceMapping(true);
		// Reload the mapping if the mapping file was newly created
		if (requestMapCreated) {
			serviceMappingController.reloadRequestMapping();
		}
		final IFile requestMappingFile = serviceMappingController.getRequestMappingFile();

		// The editor is only opened when the file exists after generation; otherwise nothing is
		// shown and nothing is logged.
		if (requestMappingFile.exists()) {

			// asyncExec queues the opening on the UI thread to run after the current menu
			// selection event finishes, rather than opening the editor inside the listener.
			Display.getDefault().asyncExec(new Runnable() {
				@Override
				public void run() {
					try {
						XSwt.getActivePage().openEditor(new FileEditorInput(requestMappingFile),
								"com.ibm.msl.mapping.internal.ui.editor.MappingEditor");
					} catch (PartInitException e) {
						// An editor that fails to open is logged rather than rethrown, since this
						// runs outside the listener's exception handling.
						ZCeeUILogger.error(e);
					}
				}
			});
		}

	}

	private void handleOpenDefaultResponseMapping() throws Exception {

		// Every step here works on the controller's default response message: generate its mapping
		// file, update the service mapping, reload when the file was newly created, then open it
		// like the request map.
		ResponseMessageType responseMessageType = serviceMappingController.getDefaultResponseMessage();

		boolean responseMapCreated = serviceMappingController.generateResponseMappingFile(responseMessageType);
		serviceMappingController.updateServiceMapping(true);
		// Reload the mapping if the mapping file was newly created
		if (responseMapCreated) {

			serviceMappingController.reloadResponseMapping(responseMessageType);
		}
		final IFile responseMappingFile = serviceMappingController.getResponseMappingFile(responseMessageType);

		// As with the request map, a missing file means no editor is opened.
		if (responseMappingFile.exists()) {
			Display.getDefault().asyncExec(new Runnable() {
				@Override
				public void run() {
					try {
						XSwt.getActivePage().openEditor(new FileEditorInput(responseMappingFile),
								"com.ibm.msl.mapping.internal.ui.editor.MappingEditor");
					} catch (PartInitException e) {
						ZCeeUILogger.error(e);
					}
				}
			});
		}
	}

	private void handleClearRequestMapping() throws Exception {
		ApiEditorMessageDialog messageDialog = new ApiEditorMessageDialog(XSwt.getActiveShell(), false);
		// The mapping is only deleted after the user confirms.
		if (messageDialog.openConfirm(Xlat.description("CONFIRM_CLEAR_REQ_MAP"))) {
			serviceMappingController.deleteRequestMapping();
		}
	}

	private void handleClearDefaultResponseMapping() throws Exception {
		ApiEditorMessageDialog messageDialog = new ApiEditorMessageDialog(XSwt.getActiveShell(), false);
		// Same confirm-then-delete flow, applied to the default response mapping.
		if (messageDialog.openConfirm(Xlat.description("CONFIRM_CLEAR_DFLT_RESP_MAP"))) {
			serviceMappingController.deleteDefaultResponseMapping();
		}
	}

	private void addImgMethodMoveUp() {
		imgMethodMoveUp = new FormImageHyperlinkBuilder(toolkit).image(XImg.icon("icon-move-up@x1.png"))
				.toolTipText(Xlat.description("TOOLTIP_MOVE_METHOD_UP", new String[] { methodType.getType().toString() }))
				.listener(new HyperlinkAdapter2(self) {
					public void linkActivated(HyperlinkEvent event, Control owner) throws Exception {
						// The parent decides whether this row is first. If it is, an info message
						// explains why nothing moved instead of calling moveMethodUp.
						if (!logicalParent.isFirstMethod(self)) {
							logicalParent.moveMethodUp(self);
						} else {
							// Show information dialog
							new ApiEditorMessageDialog(getShell(), true).openInfo(Xlat.description(
									"INFO_METHOD_ALREADY_FIRST", new String[] { methodType.getType().toString() }));
						}
					}

					public void linkEntered(HyperlinkEvent event, Control owner) throws Exception {
						// The hover icon only appears when the row can move up; leaving the link
						// always restores the normal icon.
						if (!logicalParent.isFirstMethod(self))
							XImg.setIcon(imgMethodMoveUp, "icon-move-up-hover@x1.png");
					}

					public void linkExited(HyperlinkEvent event, Control owner) throws Exception {
						XImg.setIcon(imgMethodMoveUp, "icon-move-up@x1.png");
					}
				}).horizontalAlignment(SWT.RIGHT).verticalAlignment(SWT.CENTER).build(this);
	}

	private void addImgMethodMoveDown() {
		imgMethodMoveDown = new FormImageHyperlinkBuilder(toolkit).image(XImg.icon("icon-move-down@x1.png"))
				.toolTipText(
						Xlat.description("TOOLTIP_MOVE_METHOD_DOWN", new String[] { methodType.getType().toString() }))
				.listener(new HyperlinkAdapter2(self) {
					public void linkActivated(HyperlinkEvent event, Control owner) throws Exception {
						// Mirrors the move-up link, with the parent's last-method check and an
						// info message when the row is already last.
						if (!logicalParent.isLastMethod(self)) {
							logicalParent.moveMethodDown(self);
						} else {
							// Show information dialog
							ApiEditorMessageDialog messageDialog = new ApiEditorMessageDialog(getShell(), true);
							messageDialog.openInfo(Xlat.description("INFO_METHOD_ALREADY_LAST",
									new String[] { methodType.getType().toString() }));
						}
					}

					public void linkEntered(HyperlinkEvent event, Control owner) throws Exception {
						// The hover icon only appears when the row can move down.
						if (!logicalParent.isLastMethod(self))
							XImg.setIcon(imgMethodMoveDown, "icon-move-down-hover@x1.png");
					}

					public void linkExited(HyperlinkEvent event, Control owner) throws Exception {
						XImg.setIcon(imgMethodMoveDown, "icon-move-down@x1.png");
					}
				}).verticalAlignment(SWT.CENTER).build(this);
	}

	private void addImgMethodRemove() {
		imgMethodRemove = new FormImageHyperlinkBuilder(toolkit).image(XImg.icon("icon-delete@x1.png"))
				.toolTipText(Xlat.description("TOOLTIP_REMOVE_METHOD", new String[] { methodType.getType().toString() }))
				.listener(new HyperlinkAdapter2(self) {
					public void linkActivated(HyperlinkEvent event, Control owner) throws Exception {
						ApiEditorMessageDialog dialog = new ApiEditorMessageDialog(XSwt.getActiveShell(), true);
						if (dialog.openConfirm(Xlat.description("CONFIRM_DELETE_METHOD",
								new String[] { methodType.getType().toString() }))) {
							// Removal is delegated to the parent with the model object, not this
							// composite, after the user confirms.
							logicalParent.removeMethod(methodType);
						}
					}

					public void linkEntered(HyperlinkEvent event, Control owner) throws Exception {
						// The hover and exit handlers swap between the normal and the highlighted
						// delete icon.
						XImg.setIcon(imgMethodRemove, "icon-delete-hover@x1.png");
					}

					public void linkExited(HyperlinkEvent event, Control owner) throws Exception {
						XImg.setIcon(imgMethodRemove, "icon-delete@x1.png");
					}
				}).verticalAlignment(SWT.CENTER).build(this);
	}

	private void addMethodResponsesSection() {
		// The responses composite lives in the collapsible detail client and gets this composite
		// as its logical parent.
		cmpMethodResponses = new ApiEditorMethodResponsesComposite(cmpMethodDetailClient, this, toolkit);
	}

	private void addMethodDocumentationSection() {
		// Added after the responses composite, so it appears below it in the detail client.
		cmpMethodDescription = new ApiEditorMethodDescriptionComposite(cmpMethodDetailClient, this, toolkit);
	}

	/**
	 * Handle to expand the method detail section.
	 * 
	 * @param updateFocus
	 *            flag indicating whether or not to update the focus on this composite
	 */
	public void expandMethodDetailSection(boolean updateFocus) {
		// Returns at once if this composite is already disposed, so late calls do not touch
		// disposed widgets.
		if (XSwt.isDisposed(self))
			return;
		XSwt.setImage(imgMethodTwistie, XImg.icon("arrow_down_big.png"));
		XSwt.expand(sctMethodDetail);
		if (updateFocus) {
			XSwt.focus(imgMethodTwistie);
			// When focus is requested, the form also scrolls so the newly expanded section is
			// visible.
			XSwt.show(getScrolledForm(), sctMethodDetail);
		}
	}

	/**
	 * Handle to collapse the method detail section.
	 * 
	 * @param updateFocus
	 *            flag indicating whether or not to update the focus on this composite
	 */
	public void collapseMethodDetailSection(boolean updateFocus) {
		if (XSwt.isDisposed(self))
			return;
		// Sets the arrow image back to right-pointing to match the collapsed state; unlike expand,
		// collapsing does not scroll the form.
		XImg.setIcon(imgMethodTwistie, "arrow_right_big.png");
		XSwt.collapse(sctMethodDetail);
		if (updateFocus)
			XSwt.focus(imgMethodTwistie);
	}

	public ApiEditorFormPage getParentFormPage() {
		// Every editor, controller and scrolled-form getter below reaches its target through this
		// logical-parent chain.
		return logicalParent.getParentFormPage();
	}
	
	public ScrolledForm getScrolledForm() {
		return getParentFormPage().getScrolledForm();
	}

	public ZosConnectApiEditor getApiEditor() {
		return getParentFormPage().getApiEditor();
	}

	public ApiProjectController getApiProjectController() {

		return getApiEditor().getApiProjectController();
	}

	public ServiceMappingController getServiceMappingController(PathType pathType, MethodType methodType, ServiceArchiveController serviceArchiveController) throws Exception {

		return getApiProjectController().getServiceMappingController(pathType, methodType, serviceArchiveController);
	}

	public ApiModelController getApiModelController() {

		return getApiEditor().getApiModelController();
	}

	public OpenApi2xController getOpenApi2xController() {
		return getApiEditor().getOpenApi2xController();
	}

	public PathType getPathType() {
		// The path comes from the methods composite's own logical parent, two levels up from this
		// row.
		return logicalParent.getLogicalParent().getPathType();
	}

	public Text getTxtMethodService() {
		return txtMethodService;
	}

	public MethodType getMethodType() {
		return methodType;
	}

	public String getMethodName() {
		return methodType.getType().toString();
	}
	
	public ApiEditorMethodResponsesComposite getCmpMethodResponses() {
		return cmpMethodResponses;
	}

	public Text getTxtMethodOperationId() {
		return txtMethodOperationId;
	}

	public Button getBtnMethodService() {
		return btnMethodService;
	}

	public Button getBtnEditMapping() {
		return btnEditMapping;
	}

	public ImageHyperlink getImgMethodTwistie() {
		return imgMethodTwistie;
	}

	public ImageHyperlink getImgMethodRemove() {
		return imgMethodRemove;
	}

	public ImageHyperlink getImgMethodMoveUp() {
		return imgMethodMoveUp;
	}

	public ImageHyperlink getImgMethodMoveDown() {
		return imgMethodMoveDown;
	}

	public ImageHyperlink getImgMethod() {
		return imgMethod;
	}

	public ApiEditorMethodDescriptionComposite getCmpMethodDescription() {
		return cmpMethodDescription;
	}

	public ServiceMappingController getServiceMappingController() {
		return serviceMappingController;
	}

	public boolean setDefaultResponseCode(Integer responseCode) {
		boolean isSet = false;
		// Returns false without calling the controller when the code is null or there is no
		// controller.
		if (responseCode != null && serviceMappingController != null) {
			isSet = serviceMappingController.setDefaultResponseCode(responseCode);
		}
		return isSet;
	}
	
	public boolean isDefaultResponseCode(Integer responseCode) {
		boolean isDefault = false;
		// Same null guards as setDefaultResponseCode: null input or no controller gives false.
		if (responseCode != null && serviceMappingController != null) {
			isDefault = serviceMappingController.isDefaultResponseCode(responseCode);
		}
		return isDefault;
	}
	
	public List<Integer> getDefinedResponseCodes() {
		List<Integer> definedResponseCodes = new ArrayList<Integer>();
		// Without a controller the result is an empty list, not null, so callers can iterate over
		// it directly.
		if (serviceMappingController != null) {
			definedResponseCodes = serviceMappingController.getDefinedResponseCodes();
		}
		return definedResponseCodes;
	}
	
	public Integer getDefaultResponseCode() {
		Integer defaultResponseCode = null;
		// Returns null when there is no controller to ask.
		if (serviceMappingController != null) {
			defaultResponseCode = serviceMappingController.getDefaultResponseCode();
		}
		return defaultResponseCode;
	}

	public IFile getRequestMappingFile() throws Exception {
		IFile mappingFile = null;
		
		// Returns null when the method has no request mapping; validate passes this straight to
		// the marker check.
		if (getServiceMappingController().hasRequestMapping()) {
			mappingFile = getServiceMappingController().getRequestMappingFile();
		}
		
		return mappingFile;
	}
	
	public IFile getDefaultResponseMappingFile() throws Exception {
		IFile mappingFile = null;
		
		// Returns null when there is no default response mapping, in the same way as
		// getRequestMappingFile.
		if (getServiceMappingController().hasDefaultResponseMapping()) {
			mappingFile = getServiceMappingController().getDefaultResponseMappingFile();
		}
		
		return mappingFile;
	}

	public ApiEditorMethodsComposite getLogicalParent() {
		return logicalParent;
	}
	
	public Composite getControlParent() {
		return controlParent;
	}

	/**
	 * Saving needs no work here, because edits are written to the MethodType as they happen.
	 */
	@Override
	public void beforeSave(ZosConnectApiEditor editor) {}

	/**
	 * Left empty for the same reason as beforeSave.
	 */
	@Override
	public void save(ZosConnectApiEditor editor) {}

	/**
	 * Determine if the request and default response mapping files of this
	 * method have any error markers and show or hide the error decoration
	 * on the mapping button accordingly.
	 */
	public void validate() {
		try {
			// Check request and default response mapping files
			// for error markers
			boolean requestHasErrors = MappingValidationProblem2.hasErrorMarkers(getRequestMappingFile());
			boolean responseHasErrors = MappingValidationProblem2.hasErrorMarkers(getDefaultResponseMappingFile());
			// Both files having errors yields one combined message rather than two decorations;
			// one failing file yields its own message, and no errors hides the decoration.
			if (requestHasErrors && responseHasErrors) {
				// Error markers are present in both request and default 
				// response mapping files
				XSwt.showErrorFieldDecoration(cd_btnEditMapping, Xlat.error("REQUEST_DFLTRESP_MAPPING_HAVE_ERRORS"));
			} else if (requestHasErrors) {
				// Error markers are present in request mapping file 
				XSwt.showErrorFieldDecoration(cd_btnEditMapping, Xlat.error("REQUEST_MAPPING_HAS_ERRORS"));
			} else if (responseHasErrors) {
				// Error markers are present in default response mapping file 
				XSwt.showErrorFieldDecoration(cd_btnEditMapping, Xlat.error("DEFAULT_RESPONSE_MAPPING_HAS_ERRORS"));
			} else {
				// No error markers are present hide error decoration
				XSwt.hideFieldDecoration(cd_btnEditMapping);
			}
		} catch (Exception e) {
			// Any failure while checking markers is logged and the decoration keeps its previous
			// state.
			ZCeeUILogger.error(e);
		}
	}

	@Override
	public void fileMarkersChanged(IFile file) {
		// Every marker change in the editor re-validates this method, whichever file changed.
		validate();
	}
}
