package com.ibm.zosconnect.ui.editors;

import com.ibm.zosconnect.api.MethodType;
import com.ibm.zosconnect.api.PathType;
import com.ibm.zosconnect.api.mapping.service.ResponseMessageType;
import com.ibm.zosconnect.api.rules.BooleanExpression;
import com.ibm.zosconnect.ui.common.logger.ZCeeUILogger;
import com.ibm.zosconnect.ui.common.util.XImg;
import com.ibm.zosconnect.ui.common.util.XSwt;
import com.ibm.zosconnect.ui.common.util.Xlat;
import com.ibm.zosconnect.ui.common.util.swt.FormButtonBuilder;
import com.ibm.zosconnect.ui.common.util.swt.FormImageHyperlinkBuilder;
import com.ibm.zosconnect.ui.common.util.swt.FormLabelBuilder;
import com.ibm.zosconnect.ui.common.util.swt.FormTextBuilder;
import com.ibm.zosconnect.ui.common.util.swt.GridDataBuilder;
import com.ibm.zosconnect.ui.common.util.swt.GridLayoutBuilder;
import com.ibm.zosconnect.ui.common.util.swt.HyperlinkAdapter2;
import com.ibm.zosconnect.ui.common.util.swt.MenuItemBuilder;
import com.ibm.zosconnect.ui.common.util.swt.ModifyListener2;
import com.ibm.zosconnect.ui.common.util.swt.SelectionAdapter2;
import com.ibm.zosconnect.ui.common.util.swt.VerifyListener2;
import com.ibm.zosconnect.ui.common.util.xml.Xml10Validator;
import com.ibm.zosconnect.ui.common.validation.ApiResponseValidationProblem;
import com.ibm.zosconnect.ui.common.validation.MappingValidationProblem2;
import com.ibm.zosconnect.ui.controllers.api.ApiModelController;
import com.ibm.zosconnect.ui.controllers.api.ApiProjectController;
import com.ibm.zosconnect.ui.controllers.api.ServiceArchiveController;
import com.ibm.zosconnect.ui.controllers.api.ServiceMappingController;
import com.ibm.zosconnect.ui.dialogs.AddOrEditResponseDialog;
import com.ibm.zosconnect.ui.dialogs.ApiEditorMessageDialog;
import com.ibm.zosconnect.ui.editors.listeners.ApiEditorEventListener;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.fieldassist.ControlDecoration;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.forms.events.HyperlinkEvent;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ImageHyperlink;
import org.eclipse.ui.forms.widgets.ScrolledForm;
import org.eclipse.ui.part.FileEditorInput;

/**
 * One editor row for a single method response: code, description, edit buttons and move/remove
 * links. The default response is always kept as the last row of the logical parent's list, and the
 * move, remove and set-default actions all rely on that ordering.
 */
public class ApiEditorMethodResponseComposite extends Composite implements ApiEditorEventListener {

	public static final String COPYRIGHT = "Licensed Material - Property of IBM. 5655-CEE (C) Copyright IBM Corp. 2015, 2017. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	
	/**
	 * Horizontal gap between columns, sized to the widest field decoration so the error markers on
	 * the buttons have room to draw.
	 */
	private static final int MaxFieldDecorationWidth = XSwt.getMaxFieldDecorationWidth();
	
	private Composite controlParent;
	private ApiEditorMethodResponsesComposite logicalParent;
	private ResponseMessageType responseMessageType;
	private FormToolkit toolkit;
	private ApiEditorMethodResponseComposite self;

	private Button btnDefault;
	private Button btnEditResponse;
	private Button btnEditMapping;
	private Label lblResponseCode;
	private Label lblRulesPreview;
	private ImageHyperlink imgMethodResponseMoveUp;
	private ImageHyperlink imgMethodResponseMoveDown;
	private ImageHyperlink imgMethodResponseRemove;
	private Label imgDefault;
	private Text txtDescription;
	private ControlDecoration cd_btnEditResponse;
	private ControlDecoration cd_btnEditMapping;
	private Menu menuBtnEditResponse;
	private Menu menuBtnEditMapping;

	/**
	 * 
	 * @param controlParent	Parent for control hierarchy
	 * @param logicalParent	Parent in the logical UI hierarchy
	 * @param responseMessageType Data model for this response object
	 * @param toolkit
	 */
	public ApiEditorMethodResponseComposite(
			Composite controlParent,
			ApiEditorMethodResponsesComposite logicalParent,
			ResponseMessageType responseMessageType,
			FormToolkit toolkit) {
		super(controlParent,SWT.NONE);
		this.controlParent = controlParent;
		this.logicalParent = logicalParent;
		this.responseMessageType = responseMessageType;
		this.toolkit = toolkit;
		this.self = this;

		// Registers for editor events such as file marker changes. The dispose listener removes it
		// again so a disposed row is not called back.
		getApiEditor().getEditorEventListeners().add(self);
		addDisposeListener(new DisposeListener() {
			@Override
			public void widgetDisposed(DisposeEvent event) {
				getApiEditor().getEditorEventListeners().remove(self);
			}});

		setBackgroundMode(SWT.INHERIT_DEFAULT);
		// Eight columns of the layout hold this row's controls side by side.
		setLayout(
				new GridLayoutBuilder()
				.numColumns(8)
				.marginWidth(0)
				.marginHeight(5)
				.horizontalSpacing(MaxFieldDecorationWidth)
				.build()
				);
		setLayoutData(new GridDataBuilder().grabExcessHorizontalSpace(true).horizontalSpan(1).build());
		createContent();
		// The same check also runs at the end of createContent; this call is a second pass once
		// construction is complete.
		validate();
	}

	/**
	 * Creates the controls of this response row
	 */
	public void createContent() {
		// Image to indicate default
		imgDefault = new FormLabelBuilder(toolkit)
		.image(XImg.icon("circle_check.png"))
		.toolTipText(Xlat.description("TOOLTIP_DEFAULT_RESPONSE"))
		.verticalAlignment(SWT.CENTER)
		.visible(isDefaultResponseCode(getResponseCode()))
		.build(self);

		// Response code
		lblResponseCode = new FormLabelBuilder(toolkit)
		.text(getResponseCodeAsString())
		.verticalAlignment(SWT.CENTER)
		.build(self);
		// Description
		txtDescription = new FormTextBuilder(toolkit)
				.text(getResponseMessageType().getDescription())
				.listener(new VerifyListener2(self){
					@Override
					public void verifyText(VerifyEvent event, Control owner) throws Exception {
						// Characters that are not valid in XML 1.0 are stripped before they reach
						// the Text, so the description can always be stored in the XML model.
						event.text = Xml10Validator.removeInvalidChar(event.text, false);
					}
				})
				.listener(new ModifyListener2(self){
					@Override
					public void modifyText(ModifyEvent event, Control owner) throws Exception {
						// Each keystroke writes straight to the data model and marks the page
						// dirty. No separate apply step exists.
						getServiceMappingController().setDescription(responseMessageType, XSwt.getText(txtDescription));
						getParentFormPage().setDirty(true);	
					}

				})
				.style(SWT.BORDER)
				.widthHint(250)
				.grabExcessHorizontalSpace(true)
				.build(self);

		btnEditResponse = new FormButtonBuilder(toolkit)
		.text(Xlat.label("APIEDIT_BUTTON_RESPONSE"))
		.toolTipText(Xlat.description("TOOLTIP_EDIT_RESPONSE", getResponseCodeAsString()))
		.listener(new SelectionAdapter2(self) {
			@Override
			public void widgetSelected(SelectionEvent event, Control owner) throws Exception {
				createAndDisplayResponseButtonMenu();
			}})
		.build(self);
		cd_btnEditResponse = new ControlDecoration(btnEditResponse, SWT.LEFT | SWT.BOTTOM);

		btnEditMapping = new FormButtonBuilder(toolkit)
		.text(Xlat.label("APIEDIT_BUTTON_MAPPING"))
		.toolTipText(Xlat.description("TOOLTIP_EDIT_RESPONSE_MAPPING", getResponseCodeAsString()))
		.listener(new SelectionAdapter2(self) {
			@Override
			public void widgetSelected(SelectionEvent event, Control owner) throws Exception {
				createAndDisplayMappingButtonMenu();
			}})
		.build(self);
		cd_btnEditMapping = new ControlDecoration(btnEditMapping, SWT.LEFT | SWT.BOTTOM);

		// Image button to request moving the selected response up
		imgMethodResponseMoveUp = new FormImageHyperlinkBuilder(toolkit)
		.image(XImg.icon("icon-move-up@x1.png"))
		.toolTipText(Xlat.description("TOOLTIP_INCREASE_RESPONSE_PRECEDENCE", getResponseCodeAsString()))
		.listener(new HyperlinkAdapter2(self) {
			@Override
			public void linkActivated(HyperlinkEvent event, Control owner) throws Exception {
				// Already at the top?
				if(logicalParent.isFirstResponse(self)) {
					ApiEditorMessageDialog dialog = new ApiEditorMessageDialog( getShell(), true );
					dialog.openInfo( Xlat.description("INFO_RESPONSE_ALREADY_HIGHEST", getResponseCodeAsString()) );
				}
				// Is this the default response? Then the one above becomes the default
				else if(isDefaultResponseCode(getResponseCode())) {
					ApiEditorMethodResponseComposite oldDefault = self;
					// Only the last row can be the default, so the row just above it is the second
					// to last.
					ApiEditorMethodResponseComposite newDefault = logicalParent.get2ndToLastResponse();
					handleSetResponseAsDefault(oldDefault, newDefault);
					XSwt.focus(self);
				}
				else {
					logicalParent.moveResponseUp(self);
				}
			}
			@Override
			public void linkEntered(HyperlinkEvent event, Control owner) throws Exception {
				if(!logicalParent.isFirstResponse(self)) {
					XImg.setIcon(imgMethodResponseMoveUp, "icon-move-up-hover@x1.png");
				}
			}
			@Override
			public void linkExited(HyperlinkEvent event, Control owner) throws Exception {
				XImg.setIcon(imgMethodResponseMoveUp, "icon-move-up@x1.png");
			}})
		.horizontalAlignment(SWT.RIGHT)
		.verticalAlignment(SWT.CENTER)
		.build(self);

		// Image button to request moving the selected response down
		imgMethodResponseMoveDown = new FormImageHyperlinkBuilder(toolkit)
		.image(XImg.icon("icon-move-down@x1.png"))
		.toolTipText(Xlat.description("TOOLTIP_DECREASE_RESPONSE_PRECEDENCE", getResponseCodeAsString()))
		.listener(new HyperlinkAdapter2(self) {
			@Override
			public void linkActivated(HyperlinkEvent event, Control owner) throws Exception {
				// Already at the bottom?
				if(logicalParent.isLastResponse(self)) {
					ApiEditorMessageDialog dialog = new ApiEditorMessageDialog( getShell(), true );
					dialog.openInfo( Xlat.description("INFO_RESPONSE_ALREADY_LOWEST", getResponseCodeAsString()) );
				}
				// Appropriate for setting as the default response?
				else if(logicalParent.is2ndToLastResponse(self)) {
					ApiEditorMethodResponseComposite oldDefault = logicalParent.getLastResponse();
					ApiEditorMethodResponseComposite newDefault = self;
					handleSetResponseAsDefault(oldDefault, newDefault);
				}
				else {
					logicalParent.moveResponseDown(self);
				}
			}
			@Override
			public void linkEntered(HyperlinkEvent event, Control owner) throws Exception {
				if(!logicalParent.isLastResponse(self)) {
					XImg.setIcon(imgMethodResponseMoveDown, "icon-move-down-hover@x1.png");
				}
			}
			@Override
			public void linkExited(HyperlinkEvent event, Control owner) throws Exception {
				XImg.setIcon(imgMethodResponseMoveDown, "icon-move-down@x1.png");
			}})
		.horizontalAlignment(SWT.RIGHT)
		.verticalAlignment(SWT.CENTER)
		.build(self);

		imgMethodResponseRemove = new FormImageHyperlinkBuilder(toolkit)
		.image(XImg.icon("icon-delete@x1.png"))
		.toolTipText(Xlat.description("TOOLTIP_DELETE_RESPONSE", getResponseCodeAsString()))
		.listener(new HyperlinkAdapter2(self) {
			@Override
			public void linkActivated(HyperlinkEvent event, Control owner) throws Exception {
				// The default response cannot be removed; the user only gets an information
				// dialog, and the hover icon below is held back to match.
				if(isDefaultResponseCode(getResponseCode()))	{
					ApiEditorMessageDialog dialog = new ApiEditorMessageDialog( getShell(), true );
					dialog.openInfo( Xlat.description("INFO_RESPONSE_DEFAULT_DELETE", getResponseCodeAsString()) );
					return;
				}
				ApiEditorMessageDialog dialog = new ApiEditorMessageDialog( XSwt.getActiveShell(), true );
				if(!dialog.openConfirm( Xlat.description("CONFIRM_DELETE_RESP_CODE", getResponseCode()) )) {
					return;
				}
				logicalParent.removeResponse(getResponseMessageType());
			}
			@Override
			public void linkEntered(HyperlinkEvent event, Control owner) throws Exception {
				if(!isDefaultResponseCode(getResponseCode())) {
					XImg.setIcon(imgMethodResponseRemove, "icon-delete-hover@x1.png");
				}
			}
			@Override
			public void linkExited(HyperlinkEvent event, Control owner) throws Exception {
				XImg.setIcon(imgMethodResponseRemove, "icon-delete@x1.png");
			}})
		.horizontalAlignment(SWT.RIGHT)
		.verticalAlignment(SWT.CENTER)
		.build(self);

		validate();
	}
	
	private void createAndDisplayResponseButtonMenu() {
		Integer responseCode = responseMessageType.getCode();
		// The menu is rebuilt on every click, so its labels and enabled states follow the current
		// code and position. The previous menu is disposed first so menus do not pile up on the
		// button.
		XSwt.dispose(menuBtnEditResponse);
		menuBtnEditResponse = new Menu(btnEditResponse);

		// Edit the resp code, description, and conditional expression
		new MenuItemBuilder()
			.text(Xlat.label("MAPPING_BUTTON_EDIT_RESP_CODE", responseCode))
			.image(XImg.icon("edit.png"))
			.listener(new SelectionAdapter2(self){
				@Override
				public void widgetSelected(SelectionEvent event, Control owner) throws Exception {
					// Editing a response needs a service assigned to the method, which is shown by
					// a non-empty service text on the method composite.
					if(XSwt.getText(logicalParent.getLogicalParent().getTxtMethodService()).isEmpty()) {
						ApiEditorMessageDialog dialog = new ApiEditorMessageDialog( getShell(), false );
						dialog.openInfo( Xlat.description("INFO_ASSIGN_SERVICE_FOR_RESPONSES") );
						return;
					}
					handleEditResponse();
				}})
			.build(menuBtnEditResponse);

		// Set the response as default
		new MenuItemBuilder()
			.text(Xlat.label("MAPPING_BUTTON_SET_DFLT_RESP_CODE", responseCode))
			.image(XImg.icon("circle_check.png"))
			.listener(new SelectionAdapter2(self){
				@Override
				public void widgetSelected(SelectionEvent event, Control owner) throws Exception {
					handleSetResponseAsDefault(logicalParent.getLastResponse(), self);
				}})
			.enabled(!logicalParent.isLastResponse(self))
			.build(menuBtnEditResponse);

		XSwt.setVisible(menuBtnEditResponse, true);
	}

	/**
	 * Opens the edit dialog and applies the changes to the UI and data model
	 */
	public void handleEditResponse() {

		AddOrEditResponseDialog dialog = new AddOrEditResponseDialog(
				getShell(),
				logicalParent,  // Logical Parent
				self,           // Originating response object
				Xlat.label("APIDLG_TITLE_EDIT_RESPONSE", getResponseCodeAsString()),  // Dialog title
				toolkit );
		
		// Any result other than Window.OK leaves the model and the controls unchanged.
		if(dialog.open()!=Window.OK) {
			return;
		}
		
		int oldResponseCode = getResponseCode();
		int newResponseCode = dialog.getResponseCode();
		// Update default if the old response code is the defined default
		if(isDefaultResponseCode(oldResponseCode)) {
			setDefaultResponseCode(newResponseCode);
		}
		String newDescription = dialog.getDescription(); 
		// Update the UI controls
		XSwt.setText(lblResponseCode, newResponseCode);
		XSwt.setText(txtDescription, newDescription);
		// Update the data model
		ServiceMappingController controller = getServiceMappingController();
		controller.setCode(responseMessageType, newResponseCode);
		controller.setDescription(responseMessageType, newDescription);
		controller.setBooleanExpression(responseMessageType, dialog.getExpression());
		// Mark the form dirty
		getParentFormPage().setDirty(true);
		// Update the tooltip
		updateTooltips();
		// Trigger the layout
		XSwt.layout(self, true);
		XSwt.reflow(getScrolledForm());
	}

	/**
	 * Moves newDefault to the last place and moves the default marker from oldDefault to it. The
	 * two can be the same row, as when the default is moved up.
	 */
	private void handleSetResponseAsDefault(ApiEditorMethodResponseComposite oldDefault, ApiEditorMethodResponseComposite newDefault) {

		// Update the data model
		setDefaultResponseCode(newDefault.getResponseCode());
		// Mark the form dirty
		getParentFormPage().setDirty(true);
		// Repeatedly push this response down until it becomes last in the list
		while(!logicalParent.isLastResponse(newDefault)) {
			logicalParent.moveResponseDown(newDefault);
		}
		// Hide the default image on the old response
		XSwt.setVisible(oldDefault.imgDefault, false);
		// Show the default image on the new response
		XSwt.setVisible(newDefault.imgDefault, true);
		// Trigger the UI layout
		XSwt.layout(oldDefault, true);
		XSwt.layout(newDefault, true);
		// Reflow the form
		XSwt.reflow(getScrolledForm());
		// Set focus control to the responses 'Edit Response' button
		XSwt.focus(newDefault.btnEditResponse);
	}

	/**
	 * Returns false when the user declines. When the page is dirty and the user agrees, the whole
	 * editor is saved first, so mapping work starts from what is on disk.
	 */
	private boolean verifyParentFormPageNotDirty() {
		if(getParentFormPage().isDirty()) {
			ApiEditorMessageDialog messageDialog = new ApiEditorMessageDialog( XSwt.getActiveShell(), false );
			if(!messageDialog.openConfirm( Xlat.description("INFO_LAUNCH_MAPPING")) ) {
				return false;
			}
			// Save changes and continue
			getApiEditor().doSave(new NullProgressMonitor());
		}
		return true;
	}

	private void createAndDisplayMappingButtonMenu() throws Exception {
		Integer responseCode = responseMessageType.getCode();
		XSwt.dispose(menuBtnEditMapping);
		menuBtnEditMapping = new Menu(btnEditMapping);

		// Open the resp code mapping file
		new MenuItemBuilder()
			.text(Xlat.label("MAPPING_BUTTON_OPEN_RESP_CODE_MAP", responseCode))
			.image(XImg.icon("icon-open-resp-map@x1.png"))
			.listener(new SelectionAdapter2(self){
				@Override
				public void widgetSelected(SelectionEvent event, Control owner) throws Exception {
					if(XSwt.getText(logicalParent.getLogicalParent().getTxtMethodService()).isEmpty()) {
						ApiEditorMessageDialog dialog = new ApiEditorMessageDialog( getShell(), false );
						dialog.openInfo( Xlat.description("INFO_ASSIGN_SERVICE_FOR_MAPPING") );
						return;
					}
					if(!verifyParentFormPageNotDirty()) {
						return;
					}
					// A true result means a new mapping file was created. The service mapping is
					// then written out and this response's mapping reloaded before the file is
					// opened.
					if(generateResponseMappingFile(responseMessageType)) {
						generateServiceMapping(true);
						reloadResponseMapping(responseMessageType);
					}
					final IFile responseMappingFile = getResponseMappingFile(responseMessageType);
					// The editor only opens a file that exists, so if generation produced nothing,
					// nothing opens.
					if(responseMappingFile.exists()) {
						// Defer this beyond exiting the event handler
						Display.getDefault().asyncExec(new Runnable() {
							@Override
							public void run() {
								try {
									XSwt.getActivePage().openEditor(
											new FileEditorInput(responseMappingFile),
											"com.ibm.msl.mapping.internal.ui.editor.MappingEditor"
											);
								} catch (PartInitException e) {
									ZCeeUILogger.error(e);
								}
							}
						});
					}
				}})
			.build(menuBtnEditMapping);

		// Clear the resp code mapping file
		new MenuItemBuilder()
			.text(Xlat.label("MAPPING_BUTTON_CLEAR_RESP_CODE_MAP", responseCode))
			.image(XImg.icon("icon-clear-resp-map@x1.png"))
			.listener(new SelectionAdapter2(self){
				@Override
				public void widgetSelected(SelectionEvent event, Control owner) throws Exception {
					if(!verifyParentFormPageNotDirty()) {
						return;
					}
					ApiEditorMessageDialog messageDialog = new ApiEditorMessageDialog( getShell(), false );
					if(!messageDialog.openConfirm( Xlat.description("CONFIRM_CLEAR_RESP_CODE_MAP", responseCode) )) {
						return;
					}
					getServiceMappingController().deleteResponseMapping(responseMessageType);
				}})
			.enabled(hasResponseMapping(responseMessageType))
			.build(menuBtnEditMapping);

		XSwt.setVisible(menuBtnEditMapping, true);
	}

	/**
	 * Update the tooltips using the current value of {@link #getResponseCodeAsString()}.
	 * Call this when the response code changes.
	 */
	public void updateTooltips() {
		XSwt.setTooltipText(btnEditResponse,    Xlat.description("TOOLTIP_EDIT_RESPONSE", getResponseCodeAsString()));
		XSwt.setTooltipText(btnEditMapping,     Xlat.description("TOOLTIP_EDIT_RESPONSE_MAPPING", getResponseCodeAsString()));
		XSwt.setTooltipText(imgMethodResponseMoveUp,   Xlat.description("TOOLTIP_INCREASE_RESPONSE_PRECEDENCE", getResponseCodeAsString()));
		XSwt.setTooltipText(imgMethodResponseMoveDown, Xlat.description("TOOLTIP_DECREASE_RESPONSE_PRECEDENCE", getResponseCodeAsString()));
		XSwt.setTooltipText(imgMethodResponseRemove,   Xlat.description("TOOLTIP_DELETE_RESPONSE", getResponseCodeAsString()));
	}



	/**
	 * @return	Logical parent, ie {@link ApiEditorMethodResponsesComposite}
	 */
	public ApiEditorMethodResponsesComposite getLogicalParent() {
		return this.logicalParent;
	}

	/**
	 * @return	Top level {@link ApiEditorFormPage} (ie not the {@link #logicalParent}) 
	 */
	public ApiEditorFormPage getParentFormPage() {
		return logicalParent.getParentFormPage();
	}

	/**
	 * Shortcut to call via {@link #logicalParent}
	 * @return	{@link ScrolledForm}
	 */
	public ScrolledForm getScrolledForm() {
		return getParentFormPage().getScrolledForm();
	}

	/**
	 * Shortcut to call via {@link #logicalParent}
	 * @return {@link ZosConnectApiEditor}
	 */
	public ZosConnectApiEditor getApiEditor() {
		return getParentFormPage().getApiEditor();
	}

	/**
	 * Shortcut to call via {@link #logicalParent}
	 * @return {@link ServiceMappingController}
	 */
	public ServiceMappingController getServiceMappingController() {
		return logicalParent.getLogicalParent().getServiceMappingController();
	}

	/**
	 * Shortcut to call via {@link #logicalParent}
	 * @return {@link PathType}
	 */
	public PathType getPathType() {
		return logicalParent.getLogicalParent().getPathType();
	}

	/**
	 * Shortcut to call via {@link #logicalParent}
	 * @return {@link MethodType}
	 */
	public MethodType getMethodType() {
		return logicalParent.getLogicalParent().getMethodType();
	}

	/**
	 * Shortcut to call via {@link #logicalParent}
	 * @return {@link ApiProjectController}
	 */
	public ApiProjectController getApiProjectController() {
		return logicalParent.getLogicalParent().getApiProjectController();
	}

	/**
	 * @return {@link ApiModelController}
	 */
	public ApiModelController getApiModelController() {
		return logicalParent.getLogicalParent().getApiModelController();
	}

	/**
	 * Shortcut to {@link #getServiceMappingController()} ->
	 * {@link ServiceMappingController#getServiceArchiveController()} ->
	 * {@link ServiceArchiveController}
	 * @return {@link ServiceArchiveController}
	 */
	public ServiceArchiveController getServiceArchiveController() {
		return getServiceMappingController().getServiceArchiveController();
	}

	/**
	 * 
	 * @param responseCode
	 * @return True if the response code is assigned as the default response code
	 */
	public boolean isDefaultResponseCode(Integer responseCode) {
		return logicalParent.getLogicalParent().isDefaultResponseCode(responseCode);
	}

	
	/**
	 * 
	 * @param responseCode
	 * @return Result reported by the logical parent
	 */
	public boolean setDefaultResponseCode(Integer responseCode) {
		return logicalParent.getLogicalParent().setDefaultResponseCode(responseCode);
	}
	
	/**
	 * 
	 * @return Current default response code
	 */
	public Integer getDefaultResponseCode() {
		return logicalParent.getLogicalParent().getDefaultResponseCode();
	}
	
	/**
	 * 
	 * @return Defined response codes
	 */
	public List<Integer> getDefinedResponseCodes() {
		return logicalParent.getLogicalParent().getDefinedResponseCodes();
	}

	/**
	 * Indicate if a mapping exists for the given response
	 * @see ServiceMappingController#hasMapping(ResponseMessageType)
	 * @return if a mapping exists for the response
	 * @throws Exception
	 */
	public boolean hasResponseMapping(ResponseMessageType responseMessageType) throws Exception {
		return getServiceMappingController().hasMapping(responseMessageType);
	}
	
	/**
	 * @see ServiceMappingController#generateResponseMappingFile(ResponseMessageType)
	 * @param responseMessageType
	 */
	public boolean generateResponseMappingFile(ResponseMessageType responseMessageType) throws Exception {
		return getServiceMappingController().generateResponseMappingFile(responseMessageType);
	}
	
	/**
	 * @see ServiceMappingController#getResponseMappingFile(ResponseMessageType)
	 * @param responseMessageType
	 * @return iFile for this method's response mapping file
	 */
	public IFile getResponseMappingFile(ResponseMessageType responseMessageType) throws Exception {
		return getServiceMappingController().getResponseMappingFile(responseMessageType);
	}
	
	/**
	 * 
	 * @param marshall
	 * @throws Exception
	 */
	public void generateServiceMapping(boolean marshall) throws Exception {
		getServiceMappingController().updateServiceMapping(marshall);
	}


	/**
	 * @see ServiceMappingController#reloadResponseMapping(ResponseMessageType)
	 * @param responseMessageType
	 */
	public void reloadResponseMapping(ResponseMessageType responseMessageType) throws Exception {
		getServiceMappingController().reloadResponseMapping(responseMessageType);
	}

	/**
	 * @return	IFile for the package.xml file
	 */
	public IFile getPackageXmlFile() {
		return getApiModelController().getPackageXmlFile();
	}
	
	/**
	 * @return	Operation ID
	 * @see ServiceMappingController#getOperationId()
	 */
	public String getOperationId() {
		return getServiceMappingController().getOperationId();
	}
	
	/**
	 * @return	Response code that was assigned to this edit panel
	 */
	public Integer getResponseCode() {
		Integer responseCode = null;
		if(responseMessageType!=null) {
			responseCode = responseMessageType.getCode();
		}
		return responseCode;
	}
	
	/**
	 * @return	Description that was assigned to this response panel
	 */
	public String getDescription() {
		String description = null;
		if( responseMessageType!=null) {
			description = responseMessageType.getDescription();
		}
		// Null or blank descriptions come back as "".
		return StringUtils.trimToEmpty(description);
	}
	
	/**
	 * @return The assigned response code, or empty if not defined
	 */
	public String getResponseCodeAsString() {
		String responseCodeStr = "";
		Integer responseCode = getResponseCode();
		if(responseCode!=null) {
			responseCodeStr = String.valueOf(responseCode);
		}
		return responseCodeStr;
	}
	
	/**
	 * @return The default response code, or empty if not defined
	 */
	public String getDefaultResponseCodeAsString() {
		String defaultRespCodeStr = "";
		Integer defaultRespCode = getDefaultResponseCode();
		if(defaultRespCode!=null) {
			defaultRespCodeStr = String.valueOf(defaultRespCode);
		}
		return defaultRespCodeStr;
	}
	
	/**
	 * @return	{@link ResponseMessageType} initialised when this edit panel was created
	 */
	public ResponseMessageType getResponseMessageType() {
		return responseMessageType;
	}
	
	/**
	 * @return	{@link BooleanExpression}
	 */
	public BooleanExpression getBooleanExpression() {
		return responseMessageType.getBooleanExpression();
	}
	
	/**
	 * @return	Response mapping file, or null if no mapping exists
	 */
	public IFile getMappingFile() throws Exception {
		IFile mappingFile = null;
		if(getServiceMappingController().hasMapping(responseMessageType)) {
			mappingFile = getServiceMappingController().getResponseMappingFile(responseMessageType);
		}
		return mappingFile;
	}
	
	/**
	 * @return the {@link #btnDefault}
	 */
	public Button getBtnDefault() {
		return btnDefault;
	}

	/**
	 * @return the {@link #lblResponseCode}
	 */
	public Label getLblResponseCode() {
		return lblResponseCode;
	}

	/**
	 * @return the {@link #txtDescription}
	 */
	public Text getTxtDescription() {
		return txtDescription;
	}

	/**
	 * @return the {@link #btnEditResponse}
	 */
	public Button getBtnEditResponse() {
		return btnEditResponse;
	}

	/**
	 * @return the {@link #btnEditMapping}
	 */
	public Button getBtnEditMapping() {
		return btnEditMapping;
	}

	/**
	 * @return the {@link #imgMethodResponseMoveUp}
	 */
	public ImageHyperlink getImgMethodResponseMoveUp() {
		return imgMethodResponseMoveUp;
	}

	/**
	 * @return the {@link #imgMethodResponseMoveDown}
	 */
	public ImageHyperlink getImgMethodResponseMoveDown() {
		return imgMethodResponseMoveDown;
	}

	/**
	 * @return the {@link #imgMethodResponseRemove}
	 */
	public ImageHyperlink getImgMethodResponseRemove() {
		return imgMethodResponseRemove;
	}

	
	/**
	 * @return the {@link #lblRulesPreview}
	 */
	public Label getLblRulesPreview() {
		return lblRulesPreview;
	}

	/**
	 * Wrapper for {@link #txtDescription}
	 * @return True if {@link #txtDescription} has the focus
	 */
	public boolean getFocus() {
		return XSwt.hasFocus(txtDescription);
	}
	
	/**
	 * Wrapper for {@link #txtDescription}
	 */
	@Override
	public boolean setFocus() {
		return XSwt.focus(txtDescription);
	}

	/**
	 * @return {@link #controlParent}
	 */
	public Composite getControlParent() {
		return controlParent;
	}
	
	
	/**
	 * Invoked on creation, and by {@link #fileMarkersChanged(IFile)}
	 * When datamodel is valid, clears {@link #cd_btnEditResponse} and {@link #cd_btnEditMapping}
	 * else sets them to show an error notification
	 */
	public void validate() {
		try {
			// Does the response contain schema errors?
			if(!isDefaultResponseCode(getResponseCode()) && 
					ApiResponseValidationProblem.hasErrorMarkers(getPackageXmlFile(), getOperationId(), getResponseCode()) )  {
				XSwt.showErrorFieldDecoration(cd_btnEditResponse, Xlat.error("RESPONSE_HAS_ERRORS", getResponseCode()));
			}
			// No, hide any errors
			else {
				XSwt.hideFieldDecoration(cd_btnEditResponse);
			}
			
			// Does the mapping contain errors?
			if( MappingValidationProblem2.hasErrorMarkers(getMappingFile())) {
				XSwt.showErrorFieldDecoration(cd_btnEditMapping, Xlat.error("RESPONSE_MAPPPING_HAS_ERRORS", getResponseCode()));
			}
			// No, cleanup existing ui decorations
			else {
				XSwt.hideFieldDecoration(cd_btnEditMapping);
			}
		} catch (Exception e) {
			ZCeeUILogger.error(e);
		}
	}

	@Override
	public void beforeSave(ZosConnectApiEditor editor) {
		// No-op
	}

	@Override
	public void save(ZosConnectApiEditor editor) {
		// No-op
	}

	@Override
	public void fileMarkersChanged(IFile file) {
		validate();
	}

}
