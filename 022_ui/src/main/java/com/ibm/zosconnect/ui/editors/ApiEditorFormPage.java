/*
 * Builds and runs the form page of a multi-page editor that edits an API model: a "describe the
 * API" section with title, description, base path and version fields, a collapsible contact
 * section with name, URL and email, a toolbar, and one path composite per model path. Every field
 * edit flows the same way: a verify listener strips invalid XML 1.0 characters, a modify listener
 * validates where needed, posts or clears a keyed error in the form's message manager, writes the
 * value into the model controller and marks the page dirty. Path composites live in an ordered
 * list that is kept in step with both the widget order and the model when paths are moved. The
 * editor calls save() after saving, which records the saved base path and resets the page's dirty
 * flag. A focus filter is installed on the display once the content is built and removed when the
 * form is disposed.
 */
package com.ibm.zosconnect.ui.editors;

import com.ibm.zosconnect.api.MethodValues;
import com.ibm.zosconnect.api.PathType;
import com.ibm.zosconnect.ui.common.exceptions.ZosConnectInvalidInputException;
import com.ibm.zosconnect.ui.common.util.ListUtilz;
import com.ibm.zosconnect.ui.common.util.XSwt;
import com.ibm.zosconnect.ui.common.util.Xlat;
import com.ibm.zosconnect.ui.common.util.swt.FormCompositeBuilder;
import com.ibm.zosconnect.ui.common.util.swt.FormLabelBuilder;
import com.ibm.zosconnect.ui.common.util.swt.FormSectionBuilder;
import com.ibm.zosconnect.ui.common.util.swt.FormStyledTextBuilder;
import com.ibm.zosconnect.ui.common.util.swt.FormTextBuilder;
import com.ibm.zosconnect.ui.common.util.swt.GridLayoutBuilder;
import com.ibm.zosconnect.ui.common.util.swt.ModifyListener2;
import com.ibm.zosconnect.ui.common.util.swt.VerifyListener2;
import com.ibm.zosconnect.ui.common.util.xml.Xml10Validator;
import com.ibm.zosconnect.ui.common.validation.PosixPortableValidator;
import com.ibm.zosconnect.ui.controllers.api.ApiModelController;
import com.ibm.zosconnect.ui.controllers.api.ApiProjectController;
import com.ibm.zosconnect.ui.editors.listeners.ApiEditorEventListener;
import com.ibm.zosconnect.ui.editors.listeners.ApiEditorFocusChangeListener;
import com.ibm.zosconnect.ui.editors.listeners.ApiEditorMethodsModifyListener;
import com.ibm.zosconnect.ui.editors.listeners.ApiEditorPathModifyListener;
import com.ibm.zosconnect.ui.editors.listeners.ApiEditorWidgetUpdateListener;
import com.ibm.zosconnect.ui.menu.handlers.DeployApiHandler;
import com.ibm.zosconnect.ui.menu.handlers.ExportApiHandler;
import com.ibm.zosconnect.ui.util.PathValidator;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ControlListener;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.IMessageManager;
import org.eclipse.ui.forms.editor.FormEditor;
import org.eclipse.ui.forms.editor.FormPage;
import org.eclipse.ui.forms.events.ExpansionAdapter;
import org.eclipse.ui.forms.events.ExpansionEvent;
import org.eclipse.ui.forms.events.HyperlinkAdapter;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ScrolledForm;
import org.eclipse.ui.forms.widgets.Section;

public class ApiEditorFormPage extends FormPage implements ApiEditorEventListener {

	public static final String COPYRIGHT =
	    "Licensed Material - Property of Example Corp." 
	  + " (C) Copyright Example Corp. 2015, 2017. All Rights Reserved."
	  + " US Government Users Restricted Rights - Use, duplication or disclosure"
	  + " restricted by GSA ADP Schedule Contract with Example Corp.";

	private FormToolkit toolkit;
	private ScrolledForm scrolledForm;
	private Composite mainComposite;

	private Section sctnDescribeApi;
	private Section sctnContactInfo;

	private Label lblTitle;
	private Label lblName;
	private Label lblDescription;
	private Label lblBasePath;
	private Label lblUrl;
	private Label lblVersion;
	private Label lblEmail;

	private Text txtDescription;

	private StyledText txtTitle;
	private StyledText txtName;
	private StyledText txtBasePath;
	private StyledText txtUrl;
	private StyledText txtVersion;
	private StyledText txtEmail;

	private List<ApiEditorPathComposite> pathComposites;
	
	/**
	 * Page-level dirty flag; setDirty() reports changes to the editor, while save() clears it
	 * directly without firing a property change.
	 */
	private boolean dirty;
	
	/**
	 * Base path as of load or the last save; getEditedBasePath() compares the model's current base
	 * path against it.
	 */
	private String lastSavedBasePath;
	
	/**
	 * Path composites removed since the last save; save() empties the list and the getter lets
	 * other classes add to it.
	 */
	private List<ApiEditorPathComposite> deletedPathComposites;
	
	private List<ApiEditorPathModifyListener> pathModifyListeners = new ArrayList<ApiEditorPathModifyListener>();
	private List<ApiEditorMethodsModifyListener> methodsModifyListeners = new ArrayList<ApiEditorMethodsModifyListener>();
	private List<ApiEditorWidgetUpdateListener> widgetUpdateListeners = new ArrayList<ApiEditorWidgetUpdateListener>();

	/**
	 * Message manager of the scrolled form; each field uses its own key ("txtTitle",
	 * "txtBasePath", "txtUrl"), so a later add replaces and a remove clears only that field's
	 * message.
	 */
	private IMessageManager messageMgr;
	
	private MenuManager menuMgr = new MenuManager();
	
	/**
	 * Set when building the form content throws, and reset to null at the start of each build.
	 */
	private Exception createContentException;

	private ApiEditorFocusChangeListener apiEditorFocusChangeListener;
	
	/**
	 * The three "prior to save" fields are plain holders that other classes set and read; nothing
	 * in this class uses them itself.
	 */
	private ApiEditorPathComposite selectedPathPriorToSave;
	private ApiEditorMethodComposite selectedMethodPriorToSave;
	private ApiEditorMethodResponseComposite selectedResponsePriorToSave;
	
	/**
	 * True only after createFormContent2 ran to the end without throwing.
	 */
	private boolean formContentCreated;

	/**
	 * Creates the empty path lists and adds the page to the editor's event-listener list; the
	 * callbacks it implements for that list are beforeSave, save and fileMarkersChanged.
	 */
	public ApiEditorFormPage(final FormEditor editor, final String id, final String title) {
		super(editor, id, title);
		pathComposites = new ArrayList<ApiEditorPathComposite>();
		deletedPathComposites = new ArrayList<ApiEditorPathComposite>();
		getApiEditor().getEditorEventListeners().add(this);
	}

	/**
	 * Any exception while building the page is caught and kept rather than thrown, so callers
	 * check isFormContentCreated() or getCreateContentException() to learn whether the page is
	 * usable.
	 */
	protected void createFormContent(IManagedForm managedForm) {
		createContentException = null;
		formContentCreated = false;
		try {
			createFormContent2(managedForm);
			formContentCreated = true;
		}
		catch (Exception e) {
			createContentException = e;
		}
	}

	private void createFormContent2(IManagedForm managedForm) throws Exception {
		toolkit = managedForm.getToolkit();
		scrolledForm = managedForm.getForm();
		scrolledForm.setText(Xlat.label("APIEDIT_TITLE"));
		// Reflows on both resize and move so the scrolled form recomputes its scroll extent
		// whenever its bounds change.
		scrolledForm.addControlListener(new ControlListener() {
			@Override
			public void controlResized(ControlEvent event) {
				XSwt.reflow(scrolledForm);
			}
			@Override
			public void controlMoved(ControlEvent event) {
				XSwt.reflow(scrolledForm);
			}
		});
		// The focus filter is registered on the shared Display, not on this form, so it has to be
		// removed when the form goes away or it would keep receiving events for a disposed page.
		scrolledForm.addDisposeListener(new DisposeListener() {
			@Override
			public void widgetDisposed(DisposeEvent event) {
				unhookApiEditorFocusChangeListener();
			}
		});
		scrolledForm.setAlwaysShowScrollBars(true);

		messageMgr = scrolledForm.getMessageManager();
		// With auto-update on, every add or remove of a message is shown in the form heading at
		// once; canLeaveThePage() reads that heading message.
		messageMgr.setAutoUpdate(true);
		messageMgr.removeAllMessages();

		Composite body = scrolledForm.getBody();
		toolkit.decorateFormHeading(scrolledForm.getForm());
		toolkit.paintBordersFor(body);

		body.setLayout(new GridLayoutBuilder().marginTop(10).build());

		mainComposite = new FormCompositeBuilder(toolkit).marginWidth(0).marginHeight(0).build(body);

		// SECTION: Describe the API

		sctnDescribeApi = new FormSectionBuilder(toolkit)
			.text(Xlat.label("APIEDIT_GROUP_DESCRIBE_API"))
			.expanded(true)
			.style(Section.TWISTIE | Section.TITLE_BAR)
			.verticalAlignment(SWT.CENTER)
			.grabExcessHorizontalSpace(true)
			.build(mainComposite);

		// Four columns: label and field for title, base path and version on the left, and the
		// description label and text, each spanning three rows, on the right.
		Composite sctnDescribeApiClient = new FormCompositeBuilder(toolkit)
			.numColumns(4)
			.horizontalSpacing(10)
			.marginTop(5)
			.verticalSpacing(10)
			.marginBottom(10)
			.grabExcessHorizontalSpace(true)
			.widthHint(925)
			.build(sctnDescribeApi);

		sctnDescribeApi.setClient(sctnDescribeApiClient);

		lblTitle = new FormLabelBuilder(toolkit).text(Xlat.labelWithColon("APIEDIT_LABEL_NAME")).verticalAlignment(SWT.CENTER).build(sctnDescribeApiClient);

		txtTitle = new FormStyledTextBuilder(toolkit)
			.text(getApiModelController().getApiTitle())
			.listener(new VerifyListener2(sctnDescribeApiClient) {
				@Override
				public void verifyText(VerifyEvent event, Control owner) throws Exception {
					event.text = Xml10Validator.removeInvalidChar(event.text, true);;
				}
			})
			.listener(new ModifyListener2(sctnDescribeApiClient) {
				@Override
				public void modifyText(ModifyEvent event, Control owner) throws Exception {
					// The error is keyed to txtTitle, so a valid entry removes exactly the message
					// an earlier invalid entry added.
					String errMsg = PosixPortableValidator.validate(XSwt.getTrimText(txtTitle), PosixPortableValidator.MessageInsertType.API);
					if (errMsg != null) {
						messageMgr.addMessage("txtTitle", errMsg, null, IMessageProvider.ERROR, txtTitle);
					}
					else {
						messageMgr.removeMessage("txtTitle", txtTitle);
					}
					// The model always gets the trimmed title; the editor tab name is refreshed
					// from it and widget listeners are told, since an error may have appeared or
					// cleared.
					getApiModelController().setApiTitle(XSwt.getTrimText(txtTitle));
					getApiEditor().updatePartName();
					notifyWidgetUpdateListeners();
					setDirty(true);
				}
			})
			.style(SWT.BORDER | SWT.SINGLE)
			.horizontalAlignment(SWT.LEFT)
			.verticalAlignment(SWT.CENTER)
			.grabExcessVerticalSpace(true)
			.horizontalIndent(5)
			.widthHint(300)
			.build(sctnDescribeApiClient);

		int fontHeight = XSwt.getFontHeight(txtTitle);

		lblDescription = new FormLabelBuilder(toolkit)
			.text(Xlat.labelWithColon("APIEDIT_LABEL_DESCRIPTION"))
			.horizontalAlignment(SWT.LEFT)
			.verticalAlignment(SWT.TOP)
			.grabExcessHorizontalSpace(true)
			.verticalSpan(3)
			.build(sctnDescribeApiClient);

		// Unlike the title, the description and version are stored in the model exactly as typed,
		// without trimming.
		txtDescription = new FormTextBuilder(toolkit)
			.text(getApiModelController().getApiDescription())
			.listener(new VerifyListener2(sctnDescribeApiClient) {
				@Override
				public void verifyText(VerifyEvent event, Control owner) throws Exception {
					event.text = Xml10Validator.removeInvalidChar(event.text, false);
				}
			})
			.listener(new ModifyListener2(sctnDescribeApiClient) {
				@Override
				public void modifyText(ModifyEvent event, Control owner) throws Exception {
					getApiModelController().setApiDescription(txtDescription.getText());
					setDirty(true);
				}
			})
			.style(SWT.MULTI | SWT.WRAP | SWT.V_SCROLL | SWT.BORDER)
			.horizontalAlignment(SWT.LEFT)
			.grabExcessHorizontalSpace(true)
			.verticalSpan(3)
			.horizontalIndent(5)
			.widthHint(350)
			.heightHint(fontHeight * 5)
			.build(sctnDescribeApiClient);

		lblBasePath = new FormLabelBuilder(toolkit).text(Xlat.labelWithColon("APIEDIT_LABEL_BASE_PATH")).verticalAlignment(SWT.CENTER).build(sctnDescribeApiClient);

		// The loaded base path doubles as the first "last saved" value, so getEditedBasePath()
		// returns null until the user changes it.
		String initialBasePath = getApiModelController().getApiBasePath();
		lastSavedBasePath = initialBasePath;

		txtBasePath = new FormStyledTextBuilder(toolkit)
			.text(initialBasePath)
			.listener(new VerifyListener2(sctnDescribeApiClient) {
				@Override
				public void verifyText(VerifyEvent event, Control owner) throws Exception {
					event.text = Xml10Validator.removeInvalidChar(event.text, true);
				}
			})
			.listener(new ModifyListener2(sctnDescribeApiClient) {
				@Override
				public void modifyText(ModifyEvent event, Control owner) throws Exception {
					try {
						// Syntax errors are reported through ZosConnectInvalidInputException; its
						// message becomes the field's error in the form heading.
						PathValidator.validateHighlightBasePathSyntax(txtBasePath);
						messageMgr.removeMessage("txtBasePath", txtBasePath);
					} catch (ZosConnectInvalidInputException e) {
						messageMgr.addMessage("txtBasePath", e.getMessage(), null, IMessageProvider.ERROR, txtBasePath);
					}
					// The model is updated with the raw text even when it failed validation, so
					// the heading error, not the model, tells whether the value is usable.
					getApiModelController().setApiBasePath(txtBasePath.getText());
					notifyWidgetUpdateListeners();
					setDirty(true);
				}
			})
			.style(SWT.BORDER | SWT.SINGLE)
			.horizontalAlignment(SWT.LEFT)
			.verticalAlignment(SWT.CENTER)
			.grabExcessVerticalSpace(true)
			.horizontalIndent(5)
			.widthHint(300)
			.build(sctnDescribeApiClient);

		lblVersion = new FormLabelBuilder(toolkit).text(Xlat.labelWithColon("APIEDIT_LABEL_VERSION")).verticalAlignment(SWT.CENTER).build(sctnDescribeApiClient);
		txtVersion = new FormStyledTextBuilder(toolkit)
			.text(getApiModelController().getApiVersion())
			.toolTipText(Xlat.label("APIEDIT_LABEL_VERSION_TOOLTIP"))
			.listener(new VerifyListener2(sctnDescribeApiClient) {
				@Override
				public void verifyText(VerifyEvent event, Control owner) throws Exception {
					event.text = Xml10Validator.removeInvalidChar(event.text, true);
				}
			})
			.listener(new ModifyListener2(sctnDescribeApiClient) {
				@Override
				public void modifyText(ModifyEvent event, Control owner) throws Exception {
					getApiModelController().setApiVersion(txtVersion.getText());
					setDirty(true);
				}
			})
			.style(SWT.BORDER | SWT.SINGLE)
			.horizontalAlignment(SWT.LEFT)
			.verticalAlignment(SWT.CENTER)
			.grabExcessVerticalSpace(true)
			.horizontalIndent(5)
			.widthHint(300)
			.build(sctnDescribeApiClient);

		// SECTION: Contact Information

		sctnContactInfo = new FormSectionBuilder(toolkit)
			.text(Xlat.label("APIEDIT_GROUP_CONTACTINFO"))
			.expanded(true)
			.style(Section.TWISTIE | Section.FOCUS_TITLE | Section.COMPACT)
			.verticalAlignment(SWT.CENTER)
			.grabExcessHorizontalSpace(true)
			.horizontalSpan(4)
			.build(sctnDescribeApiClient);

		// Starts collapsed; each expand or collapse realigns the text fields, because the contact
		// fields only get real screen positions while the section is open.
		sctnContactInfo.setExpanded(false);
		sctnContactInfo.addExpansionListener(new ExpansionAdapter() {
			@Override
			public void expansionStateChanged(ExpansionEvent e) {
				vAlignDescribeApiTextControls();
			}
		});

		Composite compContactInfo = new FormCompositeBuilder(toolkit)
			.numColumns(2)
			.horizontalSpacing(10)
			.marginTop(5)
			.verticalSpacing(10)
			.marginBottom(10)
			.grabExcessHorizontalSpace(true)
			.build(sctnContactInfo);

		sctnContactInfo.setClient(compContactInfo);

		lblName = new FormLabelBuilder(toolkit).text(Xlat.labelWithColon("APIEDIT_LABEL_NAME2")).verticalAlignment(SWT.CENTER).build(compContactInfo);
		txtName = new FormStyledTextBuilder(toolkit)
			.text(getApiModelController().getContactName())
			.listener(new VerifyListener2(compContactInfo) {
				@Override
				public void verifyText(VerifyEvent event, Control owner) throws Exception {
					event.text = Xml10Validator.removeInvalidChar(event.text, false);
				}
			})
			.listener(new ModifyListener2(compContactInfo) {
				@Override
				public void modifyText(ModifyEvent event, Control owner) throws Exception {
					getApiModelController().setContactName(XSwt.getTrimText(txtName));
					setDirty(true);
				}
			})
			.style(SWT.BORDER | SWT.SINGLE)
			.horizontalAlignment(SWT.LEFT)
			.verticalAlignment(SWT.CENTER)
			.grabExcessVerticalSpace(true)
			.horizontalIndent(20)
			.widthHint(300)
			.build(compContactInfo);

		// The name, URL and email fields store trimmed text in the model; only the URL field is
		// validated.
		lblUrl = new FormLabelBuilder(toolkit).text(Xlat.labelWithColon("APIEDIT_LABE_URL")).verticalAlignment(SWT.CENTER).build(compContactInfo);
		txtUrl = new FormStyledTextBuilder(toolkit)
			.text(getApiModelController().getContactURL())
			.listener(new VerifyListener2(compContactInfo) {
				@Override
				public void verifyText(VerifyEvent event, Control owner) throws Exception {
					event.text = Xml10Validator.removeInvalidChar(event.text, false);
				}
			})
			.listener(new ModifyListener2(compContactInfo) {
				@Override
				public void modifyText(ModifyEvent event, Control owner) throws Exception {
					try {
						PathValidator.validateHighlightContactUrl(txtUrl);
						messageMgr.removeMessage("txtUrl", txtUrl);
					} catch (ZosConnectInvalidInputException e) {
						messageMgr.addMessage("txtUrl", e.getMessage(), null, IMessageProvider.ERROR, txtUrl);
					}
					getApiModelController().setContactURL(XSwt.getTrimText(txtUrl));
					setDirty(true);
				}
			})
			.style(SWT.BORDER | SWT.SINGLE)
			.horizontalAlignment(SWT.LEFT)
			.verticalAlignment(SWT.CENTER)
			.grabExcessVerticalSpace(true)
			.horizontalIndent(20)
			.widthHint(300)
			.build(compContactInfo);

		lblEmail = new FormLabelBuilder(toolkit).text(Xlat.labelWithColon("APIEDIT_LABEL_EMAIL")).verticalAlignment(SWT.CENTER).build(compContactInfo);
		txtEmail = new FormStyledTextBuilder(toolkit)
			.text(getApiModelController().getContactEmail())
			.listener(new VerifyListener2(compContactInfo) {
				@Override
				public void verifyText(VerifyEvent event, Control owner) throws Exception {
					event.text = Xml10Validator.removeInvalidChar(event.text, false);
				}
			})
			.listener(new ModifyListener2(compContactInfo) {
				@Override
				public void modifyText(ModifyEvent event, Control owner) throws Exception {
					getApiModelController().setContactEmail(XSwt.getTrimText(txtEmail));
					setDirty(true);
				}
			})
			.style(SWT.BORDER | SWT.SINGLE)
			.horizontalAlignment(SWT.LEFT)
			.verticalAlignment(SWT.CENTER)
			.grabExcessVerticalSpace(true)
			.horizontalIndent(20)
			.widthHint(300)
			.build(compContactInfo);

		// Toolbar buttons
		IToolBarManager toolbarMgr = scrolledForm.getToolBarManager();
		
		// The Deploy and Export actions each build a new handler per click and pass it the project
		// this editor belongs to.
		toolbarMgr.add(new Action(Xlat.label("APIEDIT_BUTTON_DEPLOY_API"),ImageDescriptor.createFromFile(this.getClass(), "/icons/deploy_api_16.gif")) {
			@Override
			public void run() {
				DeployApiHandler deployHandler = new DeployApiHandler();
				deployHandler.displayDeployApiDialog(getProject());
			}
		});
		// update(true) after each add forces the toolbar to rebuild so the new button appears.
		toolbarMgr.update(true);
		
		toolbarMgr.add(new Action(Xlat.label("EXPRT_API_DLG_TITLE"),ImageDescriptor.createFromFile(this.getClass(), "/icons/zosconnectee_export_aar_16.png")) {
			@Override
			public void run() {
				ExportApiHandler exportHandler = new ExportApiHandler();
				exportHandler.displayExportApiDialog(getProject());
			}
		});
		toolbarMgr.update(true);
		
		// Expand All and Collapse All change the methods section of every path composite as well
		// as the describe section; the contact section is not touched.
		toolbarMgr.add(new Action(Xlat.label("APIEDIT_BUTTON_EXPAND_ALL"),ImageDescriptor.createFromFile(this.getClass(), "/icons/expanddetails.gif")) {
			@Override
			public void run() {
				for (ApiEditorPathComposite path : pathComposites) {
					path.expandApiMethodsSection(true);
				}
				XSwt.expand(sctnDescribeApi);
			}
		});
		toolbarMgr.update(true);
		
		toolbarMgr.add(new Action(Xlat.label("APIEDIT_BUTTON_COLLAPSE_ALL"),ImageDescriptor.createFromFile(this.getClass(), "/icons/collapsedetails.gif")) {
			@Override
			public void run() {
				for (ApiEditorPathComposite path : pathComposites) {
					path.collapseApiMethodsSection(true);
				}
				XSwt.collapse(sctnDescribeApi);
			}
		});
		toolbarMgr.update(true);

		toolbarMgr.add(new Action(Xlat.label("HELP"),ImageDescriptor.createFromFile(this.getClass(), "/icons/xx_help16.gif")) {
			@Override
			public void run() {
				PlatformUI.getWorkbench().getHelpSystem().displayHelp("com.ibm.zosconnect.ui.apieditor");
			}
		});
		toolbarMgr.update(true);

		toolkit.decorateFormHeading(scrolledForm.getForm());
		scrolledForm.getForm().addMessageHyperlinkListener(new HyperlinkAdapter());

		// One path composite is built per model path, in model order, each given its position in
		// the list and the main composite as parent.
		List<PathType> apiPaths = getApiModelController().getApiPaths();
		for (int index = 0; index < apiPaths.size(); index++) {
			new ApiEditorPathComposite(getMainComposite(), this, apiPaths.get(index), index, toolkit);
		}
		
		// If anything during construction set the dirty flag, the editor saves straight away so
		// the page opens in a saved state.
		if (isDirty()) {
			getApiEditor().doSave(new NullProgressMonitor());
		}

		XSwt.focus(txtTitle);

		// The modify listener only runs on edits, so the loaded base path is checked once here to
		// show an error for an invalid value already in the file.
		try {
			PathValidator.validateHighlightBasePathSyntax(txtBasePath);
			messageMgr.removeMessage("txtBasePath");
		} catch (ZosConnectInvalidInputException e) {
			messageMgr.addMessage("txtBasePath", e.getMessage(), null, IMessageProvider.ERROR, txtBasePath);
		}
		
		PlatformUI.getWorkbench().getHelpSystem().setHelp(scrolledForm, "com.ibm.zosconnect.ui.apieditor");
		// The page reuses the editor's selection provider, so the page site and the editor report
		// the same selection.
		getEditorSite().setSelectionProvider(getEditor().getEditorSite().getSelectionProvider());
		hookApiEditorFocusChangeListener();
	}

	public List<ApiEditorPathComposite> getPathComposites() {
		return pathComposites;
	}

	public int getApiPathCompositeIndex(ApiEditorPathComposite apiPathComposite) {
		return pathComposites.indexOf(apiPathComposite);
	}

	public ScrolledForm getScrolledForm() {
		return scrolledForm;
	}

	public Composite getMainComposite() {
		return mainComposite;
	}

	/**
	 * Returns null when the hosting FormEditor is not a ZosConnectApiEditor; every model, project
	 * and dirty-state helper here goes through this method.
	 */
	public ZosConnectApiEditor getApiEditor() {
		ZosConnectApiEditor retVal = null;
		FormEditor editor = getEditor();
		if (editor instanceof ZosConnectApiEditor) {
			retVal = (ZosConnectApiEditor) editor;
		}
		return retVal;
	}
	
	private ApiModelController getApiModelController() {
		return getApiEditor().getApiModelController();
	}

	public boolean isDirty() {
		return dirty;
	}

	/**
	 * Only a change to true fires PROP_DIRTY from the page; the editor is told in both cases so it
	 * can recompute its overall dirty state.
	 */
	public void setDirty(boolean dirty) {
		this.dirty = dirty;
		if (dirty) {
			firePropertyChange(IEditorPart.PROP_DIRTY);
		}
		getApiEditor().editorDirtyStateChanged();
	}

	public boolean isFirstPath(ApiEditorPathComposite path) {
		return ListUtilz.isFirstMember(pathComposites, path);
	}

	public boolean isLastPath(ApiEditorPathComposite path) {
		return ListUtilz.isLastMember(pathComposites, path);
	}

	/**
	 * Swaps the path with its upper neighbour in three places that must stay in step: widget
	 * order, the pathComposites list and the model. For example, with [A, B, C] and C moved up,
	 * source index 2 and target index 1 give [A, C, B].
	 */
	public void movePathUp(ApiEditorPathComposite sourcePath) {
		// Nothing to do for an empty list or a path that is already first, which also keeps
		// targetPathIndex from going below zero.
		if (pathComposites == null || pathComposites.isEmpty() || isFirstPath(sourcePath)) return;

		int sourcePathIndex = pathComposites.indexOf(sourcePath);

		int targetPathIndex = sourcePathIndex - 1;
		ApiEditorPathComposite targetPath = pathComposites.get(targetPathIndex);

		// Child order decides where a control appears in its parent's grid, so moving the widget
		// above its neighbour is what changes its place on screen.
		sourcePath.moveAbove(targetPath);

		pathComposites.set(sourcePathIndex,targetPath);
		pathComposites.set(targetPathIndex,sourcePath);

		getApiModelController().movePathUp(sourcePath.getPathType());

		setDirty(true);

		// Lays out the children again, reflows for the new size, then scrolls the moved path into
		// view and focuses it.
		XSwt.layout(mainComposite, true);
		XSwt.reflow(scrolledForm);
		XSwt.show(scrolledForm, sourcePath);
		XSwt.focus(sourcePath);
	}
	
	/**
	 * Mirror of movePathUp: the last path is skipped so targetPathIndex never passes the end, e.g.
	 * [A, B, C] with A moved down gives [B, A, C].
	 */
	public void movePathDown(ApiEditorPathComposite sourcePath) {
		if (pathComposites == null || pathComposites.isEmpty() || isLastPath(sourcePath)) return;

		int sourcePathIndex = pathComposites.indexOf(sourcePath);

		int targetPathIndex = sourcePathIndex + 1;
		ApiEditorPathComposite targetPath = pathComposites.get(targetPathIndex);

		sourcePath.moveBelow(targetPath);

		pathComposites.set(sourcePathIndex,targetPath);
		pathComposites.set(targetPathIndex,sourcePath);

		getApiModelController().movePathDown(sourcePath.getPathType());

		setDirty(true);

		XSwt.layout(mainComposite, true);
		XSwt.reflow(scrolledForm);
		XSwt.show(scrolledForm, sourcePath);
		XSwt.focus(sourcePath);
	}

	/**
	 * Installs at most one display-wide FocusIn filter; calling again while one is present does
	 * nothing.
	 */
	public void hookApiEditorFocusChangeListener() {
		if (apiEditorFocusChangeListener == null) {
			apiEditorFocusChangeListener = new ApiEditorFocusChangeListener(toolkit, getScrolledForm());
			Display.getDefault().addFilter(SWT.FocusIn, apiEditorFocusChangeListener);
		}
	}
	
	/**
	 * Removes the filter, disposes it and clears the field, so a later hook call creates a new
	 * one.
	 */
	public void unhookApiEditorFocusChangeListener() {
		if (apiEditorFocusChangeListener != null) {
			Display.getDefault().removeFilter(SWT.FocusIn, apiEditorFocusChangeListener);
			apiEditorFocusChangeListener.dispose();
			apiEditorFocusChangeListener = null;
		}
	}
	
	/**
	 * Walks up the parent chain from a control and returns the first path composite found,
	 * stopping at the main composite or at the top. Returns null for a disposed or unpainted
	 * control and for controls outside any path composite.
	 */
	private ApiEditorPathComposite getParentPathComposite(Control control) {
		ApiEditorPathComposite retVal = null;
		if (XSwt.isDisposed(control) || !XSwt.isPainted(control)) return retVal;
		while (control != null && !(control instanceof ApiEditorPathComposite) && control != mainComposite) {
			control = control.getParent();
		}
		if (control instanceof ApiEditorPathComposite) {
			retVal = (ApiEditorPathComposite) control;
		}
		return retVal;
	}

	/**
	 * The page may be left only while the form heading shows no message; any field error posted
	 * through the message manager blocks leaving.
	 */
	public boolean canLeaveThePage() {
		boolean retVal = true;
		if (!StringUtils.isBlank(scrolledForm.getMessage())) {
			retVal = false;
		}

		return retVal;
	}

	public void notifyApiPathListeners(ApiEditorPathComposite modified) {
		for (ApiEditorPathModifyListener listener : getPathModifyListeners()) {
			listener.modify(modified);
		}
	}

	/**
	 * The listener lists start non-null, but each getter still creates its list if it is null, so
	 * callers always get a list they can add to.
	 */
	public List<ApiEditorPathModifyListener> getPathModifyListeners() {
		if (pathModifyListeners == null) {
			pathModifyListeners = new ArrayList<ApiEditorPathModifyListener>();
		}
		return pathModifyListeners;
	}

	public void notifyApiMethodsListeners(ApiEditorMethodsComposite compMethods, MethodValues methodValue) {
		for (ApiEditorMethodsModifyListener listener : getMethodsModifyListeners()) {
			listener.modify(compMethods,methodValue);
		}
	}

	public List<ApiEditorMethodsModifyListener> getMethodsModifyListeners() {
		if (methodsModifyListeners == null) {
			methodsModifyListeners = new ArrayList<ApiEditorMethodsModifyListener>();
		}
		return methodsModifyListeners;
	}

	/**
	 * Each widget-update listener is told whether the page currently has no heading message, then
	 * the form is reflowed because enablement changes can alter its size.
	 */
	public void notifyWidgetUpdateListeners() {
		for (ApiEditorWidgetUpdateListener listener : getWidgetUpdateListeners()) {
			listener.updateWidgetEnablements(canLeaveThePage());
		}
		XSwt.reflow(getScrolledForm());
	}

	public List<ApiEditorWidgetUpdateListener> getWidgetUpdateListeners() {
		if (widgetUpdateListeners == null) {
			widgetUpdateListeners = new ArrayList<ApiEditorWidgetUpdateListener>();
		}
		return widgetUpdateListeners;
	}

	/**
	 * Returns the model's base path only when it differs from the last saved one, else null. For
	 * example, saved "/a" and edited to "/b" returns "/b"; typing "/a" again returns null.
	 */
	public String getEditedBasePath() {
		String retVal = null;
		String currentEditedBasePath = getApiModelController().getApiBasePath();
		if (lastSavedBasePath != null && !lastSavedBasePath.equals(currentEditedBasePath)) {
			retVal = currentEditedBasePath;
		}
		return retVal;
	}

	@Override
	public void beforeSave(ZosConnectApiEditor editor) {
		// Nothing to do.
	}

	@Override
	public void save(ZosConnectApiEditor editor) {
		// Recording the base path here makes getEditedBasePath() return null until the next
		// change.
		lastSavedBasePath = getApiModelController().getApiBasePath();
		deletedPathComposites.clear();
		if (!txtTitle.isDisposed()) {
			// setText fires the title's modify listener, which writes the trimmed title to the
			// model and sets the page dirty, so the flag is cleared only after this step.
			txtTitle.setText(txtTitle.getText().trim());
		}
		dirty = false;
	}

	@Override
	public void fileMarkersChanged(IFile file) {
		// Nothing to do.
	}
	
	public List<ApiEditorPathComposite> getDeletedPathComposites() {
		return deletedPathComposites;
	}

	public ApiProjectController getApiProjectController() {
		return getApiEditor().getApiProjectController();
	}

	public IProject getProject() {
		return getApiProjectController().getProject();
	}

	public Exception getCreateContentException() {
		return createContentException;
	}

	public ApiEditorFocusChangeListener getApiEditorFocusChangeListener() {
		return apiEditorFocusChangeListener;
	}

	public ApiEditorPathComposite getSelectedPathPriorToSave() {
		return selectedPathPriorToSave;
	}

	public void setSelectedPathPriorToSave(ApiEditorPathComposite selectedPath) {
		this.selectedPathPriorToSave = selectedPath;
	}

	public ApiEditorMethodComposite getSelectedMethodPriorToSave() {
		return selectedMethodPriorToSave;
	}

	public void setSelectedMethodPriorToSave(ApiEditorMethodComposite selectedMethod) {
		this.selectedMethodPriorToSave = selectedMethod;
	}

	public ApiEditorMethodResponseComposite getSelectedResponsePriorToSave() {
		return selectedResponsePriorToSave;
	}

	public void setSelectedResponsePriorToSave(ApiEditorMethodResponseComposite selectedResponse) {
		this.selectedResponsePriorToSave = selectedResponse;
	}

	/**
	 * Lines up the left edges of the six single-line fields on screen: each field with GridData
	 * that starts left of the rightmost one gets its horizontal indent raised by the gap, then
	 * each distinct parent is laid out once.
	 */
	public void vAlignDescribeApiTextControls() {
		List<Composite> compositesToLayout = new ArrayList<Composite>();

		Control[] controlsToVAlign = {
				txtTitle,
				txtBasePath,
				txtVersion,
				txtName,
				txtUrl,
				txtEmail
		};
		
		Integer minStartX = null;
		Integer maxStartX = null;
		
		// First pass finds the left edges in display coordinates; toDisplay is needed because the
		// fields sit in two different composites.
		for (Control control : controlsToVAlign) {
			if (control.getLayoutData() instanceof GridData) {
				Point controlLocation = control.toDisplay(new Point(0,0));
				GridData gd_control = (GridData) control.getLayoutData();
				if (minStartX == null) {
					minStartX = controlLocation.x;
				}
				minStartX = Math.min(minStartX, controlLocation.x);
				if (maxStartX == null) {
					maxStartX = controlLocation.x;
				}
				maxStartX = Math.max(maxStartX, controlLocation.x);
			}
		}

		// Both bounds stay null only when no field has GridData, in which case nothing is changed.
		if (minStartX == null || maxStartX == null) return;
		
		for (Control control : controlsToVAlign) {
			if (control.getLayoutData() instanceof GridData) {
				Point controlLocation = control.toDisplay(new Point(0,0));
				GridData gd_control = (GridData) control.getLayoutData();
				// For example, title starting at x 200 and name at x 180 gives the name field 20
				// more pixels of indent; fields already at the rightmost x gain nothing.
				if (controlLocation.x < maxStartX) {
					gd_control.horizontalIndent += (maxStartX - controlLocation.x);
				}
				Composite parentComposite = control.getParent();
				if (!compositesToLayout.contains(parentComposite)) {
					compositesToLayout.add(parentComposite);
				}
			}
		}

		// Indents only take effect on layout, and collecting parents first lays out each composite
		// only once.
		for (Composite composite : compositesToLayout) {
			XSwt.layout(composite, true);
		}
	}

	/**
	 * Lets callers check that the page was fully built before using its widgets.
	 */
	public boolean isFormContentCreated() {
		return formContentCreated;
	}
}
