/*
 * Builds and runs the form page of a multi-page API editor: a Describe API section whose title,
 * description, base path and version fields write straight into the editor's API model controller,
 * a toolbar of deploy, expand, collapse and help actions, and one path composite for each path in
 * the model. Every edit calls setDirty, which passes the change on to the hosting editor. The
 * constructor joins the editor's save-listener list, and the save callback resets the dirty flag,
 * the deleted-path list and the base path baseline that getEditedBasePath compares against. A
 * display-wide focus filter highlights the path composite that holds focus. The move operations
 * keep the composite list, the SWT child order and the model in the same order, and path
 * composites report their changes through the notify methods, which pass them to the registered
 * listener lists.
 */
package com.ibm.zosconnect.ui.editors;

import com.ibm.cics.core.comm.IConnectable;
import com.ibm.cics.core.comm.IConnection;
import com.ibm.cics.core.connections.ConnectionsPlugin;
import com.ibm.cics.core.connections.IConnectionService;
import com.ibm.zosconnect.api.MethodValues;
import com.ibm.zosconnect.api.PathType;
import com.ibm.zosconnect.ui.common.exceptions.ZosConnectInvalidInputException;
import com.ibm.zosconnect.ui.common.util.SWTSafeUtil;
import com.ibm.zosconnect.ui.common.util.Xlat;
import com.ibm.zosconnect.ui.controllers.api.ZosConnectApiController;
import com.ibm.zosconnect.ui.controllers.api.ZosConnectApiDeployController;
import com.ibm.zosconnect.ui.dialogs.ZosConnectDeployApiDialog;
import com.ibm.zosconnect.ui.editors.listeners.ZosConnectApiMethodsModifyListener;
import com.ibm.zosconnect.ui.editors.listeners.ZosConnectApiPathModifyListener;
import com.ibm.zosconnect.ui.editors.listeners.ZosConnectEditorSaveListener;
import com.ibm.zosconnect.ui.editors.listeners.ZosConnectWidgetUpdateListener;
import com.ibm.zosconnect.ui.jobs.ZosConnectRefreshServerJob;
import com.ibm.zosconnect.ui.model.ZosConnectServerNode;
import com.ibm.zosconnect.ui.nav.ZosConnectServerNav;
import com.ibm.zosconnect.ui.util.PathValidator;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.JobChangeAdapter;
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
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.IMessageManager;
import org.eclipse.ui.forms.editor.FormEditor;
import org.eclipse.ui.forms.editor.FormPage;
import org.eclipse.ui.forms.events.HyperlinkAdapter;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ScrolledForm;
import org.eclipse.ui.forms.widgets.Section;

/**
 * Implements the editor save-listener callbacks so the hosting editor can reset this page's state
 * around a save.
 */
public class ZosConnectApiEditorFormPage extends FormPage implements ZosConnectEditorSaveListener
{
	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-CEE (C) Copyright Example Corp. 2015, 2016. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	// Main form widgets
	private final FormToolkit toolkit = new FormToolkit(Display.getCurrent());
	/**
	 * The managed form creates this in createFormContent, and it stays null until then; reflow,
	 * the toolbar and canLeaveThePage all need it to exist.
	 */
	private ScrolledForm scrolledForm;
	/**
	 * The focus handler uses the content of this composite as the extent of the form, and
	 * getParentApiPathComposite stops walking up the parent chain when it reaches it.
	 */
	private Composite mainComposite;

	// Describe API panel
	private Section sctnDescribeApi;
	private Label lblTitle;
	private Label lblDescription;
	private Label lblBasePath;
	private Label lblVersion;
	private Text  txtDescription;
	private StyledText txtTitle;
	private StyledText txtBasePath;
	private StyledText txtVersion;

	// Other
	private boolean dirty;
	/**
	 * Holds the base path as it was when the page was created or last saved; getEditedBasePath
	 * compares the model's current value against it.
	 */
	private String lastSavedBasePath;

	// API Paths
	private List<ZosConnectApiPathComposite> apiPathComposites = new ArrayList<ZosConnectApiPathComposite>();

	// Listeners
	private List<ZosConnectApiPathModifyListener>      apiPathModifyListeners     = new ArrayList<ZosConnectApiPathModifyListener>();
	/**
	 * These lists are filled by callers through the getters below, which return these same list
	 * objects, and the notify methods walk them in order.
	 */
	private List<ZosConnectApiMethodsModifyListener>   apiMethodsModifyListeners  = new ArrayList<ZosConnectApiMethodsModifyListener>();
	private List<ZosConnectWidgetUpdateListener>       widgetUpdateListeners      = new ArrayList<ZosConnectWidgetUpdateListener>();

	// Deleted paths
	private List<PathType> deletedPaths;

	// Explicit Focus Change Handler
	private ApiPathFocusChangeHandler apiPathFocusChangeListener = null;

	// Message manager
	private IMessageManager messageMgr;

	/**
	 * Project of the edited API file, read once in the constructor and later passed to the deploy
	 * dialog as its only project.
	 */
	IProject project;

	private MenuManager menuMgr = new MenuManager();

	
	/**
	 * 
	 * Constructor
	 */
	public ZosConnectApiEditorFormPage(FormEditor editor, String id, String title)
	{
		// The superclass call comes first so that getEditor works; the next calls cast to
		// ZosConnectApiEditor, so the editor passed in must be of that type, or
		// getZosConnectApiEditor returns null and registering the listener throws.
		super(editor, id, title);
		this.deletedPaths = new ArrayList<PathType>();
	
		// Add the listener
		this.getZosConnectApiEditor().getEditorSaveListeners().add(this);

		// The direct cast also requires that editor type; the project is stored here so the deploy
		// action can use it later.
		ZosConnectApiEditor apiEditor = (ZosConnectApiEditor) editor;
		IFile apiFile = apiEditor.getApiFile();
		project = apiFile.getProject();
		}
	
	// ------------------------------------------------------------------------
	// Widgets
	// ------------------------------------------------------------------------

	@Override
	protected void createFormContent(IManagedForm managedForm)
	{
		// Create the form
		FormToolkit toolkit = managedForm.getToolkit();
		// The managed form owns the scrolled form, and this page keeps a reference to it for
		// reflow, the toolbar, messages and canLeaveThePage.
		scrolledForm = managedForm.getForm();
		scrolledForm.setText(Xlat.label("APIEDIT_TITLE"));
		// Reflowing on both resize and move recomputes the scrolled content size, so the scroll
		// bars match the current form area.
		scrolledForm.addControlListener(new ControlListener()
		{
			public void controlResized(ControlEvent event)
			{
				SWTSafeUtil.reflow(scrolledForm);
			}
			public void controlMoved(ControlEvent event)
			{
				SWTSafeUtil.reflow(scrolledForm);
			}
		});
		// The focus filter is registered on the Display, which outlives this page, so it is
		// removed when the form is disposed; without this it would keep receiving events for
		// widgets that are gone.
		scrolledForm.addDisposeListener(new DisposeListener()
		{
			@Override
			public void widgetDisposed(DisposeEvent event)
			{
				unhookApiPathFocusChangeListener();
			}
		});
		scrolledForm.setAlwaysShowScrollBars(true);

		// Set up the message manager
		messageMgr = scrolledForm.getMessageManager();
		// With auto update on, each addMessage or removeMessage refreshes the form heading at
		// once, and canLeaveThePage reads that heading; removeAllMessages starts the page with no
		// messages.
		messageMgr.setAutoUpdate(true);
		messageMgr.removeAllMessages();

		Composite body = scrolledForm.getBody();
		toolkit.decorateFormHeading(scrolledForm.getForm());
		toolkit.paintBordersFor(body);

		GridLayout gridLayout = new GridLayout(1, false);
		gridLayout.marginTop = 10;
		managedForm.getForm().getBody().setLayout(gridLayout);

		// Main composite
		mainComposite = managedForm.getToolkit().createComposite(managedForm.getForm().getBody(), SWT.NONE);
		GridLayout gl_compMain = new GridLayout(1, false);
		gl_compMain.marginWidth = 0;
		gl_compMain.marginHeight = 0;
		mainComposite.setLayout(gl_compMain);
		mainComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false, 1, 1));
		managedForm.getToolkit().paintBordersFor(mainComposite);

		// ---------------------------------------------------------------------
		// Describe API
		// ---------------------------------------------------------------------

		// Section
		sctnDescribeApi = managedForm.getToolkit().createSection(mainComposite,
				Section.TITLE_BAR | Section.TWISTIE);
		sctnDescribeApi.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		managedForm.getToolkit().paintBordersFor(sctnDescribeApi);
		toolkit.paintBordersFor(sctnDescribeApi);
		sctnDescribeApi.setText(Xlat.label("APIEDIT_GROUP_DESCRIBE_API"));
		sctnDescribeApi.setExpanded(true);
		Composite cmpTitleDescription = new Composite(sctnDescribeApi, SWT.NONE);

		GridData gd_cmpTitleDescription = new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1);
		gd_cmpTitleDescription.widthHint = 925;
		cmpTitleDescription.setLayoutData(gd_cmpTitleDescription);
		managedForm.getToolkit().adapt(cmpTitleDescription);
		managedForm.getToolkit().paintBordersFor(cmpTitleDescription);
		sctnDescribeApi.setClient(cmpTitleDescription);

		// Layout
		GridLayout gl_cmpTitleDescription = new GridLayout(4, false);
		// There are four columns, holding two label-field pairs per row: row one has title then
		// description, and because the description label and text each span three rows, base path
		// and version fill only the first two columns of rows two and three.
		gl_cmpTitleDescription.horizontalSpacing = 10;
		gl_cmpTitleDescription.marginTop = 5;
		gl_cmpTitleDescription.verticalSpacing = 10;
		gl_cmpTitleDescription.marginBottom = 10;
		cmpTitleDescription.setLayout(gl_cmpTitleDescription);

		// Title
		this.lblTitle = managedForm.getToolkit().createLabel(
				cmpTitleDescription, Xlat.label("APIEDIT_LABEL_NAME") + Xlat.colon(),
				SWT.NONE);
		this.txtTitle = new StyledText(cmpTitleDescription, SWT.SINGLE | SWT.BORDER);
		GridData gd_txtTitle = new GridData(SWT.LEFT, SWT.CENTER, false, true, 1, 1);
		gd_txtTitle.horizontalIndent = 5;
		gd_txtTitle.widthHint = 300;
		txtTitle.setLayoutData(gd_txtTitle);
		// Each field is filled from the model before its modify listener is added, so loading the
		// initial values neither marks the page dirty nor writes back into the model.
		SWTSafeUtil.setText(this.txtTitle, this.getZosConnectApiModelController().getApiTitle());
		this.txtTitle.addModifyListener(new ModifyListener()
		{
			public void modifyText(ModifyEvent event)
			{
				// Every keystroke writes the whole text into the model, then asks the editor to
				// update its part name, then marks the page dirty.
				getZosConnectApiModelController().setApiTitle(txtTitle.getText());
				getZosConnectApiEditor().updatePartName();
				setDirty(true);
			}
		});
		SWTSafeUtil.addTabTraverseListener(txtTitle);

		// Description
		this.lblDescription = managedForm.getToolkit().createLabel(
				cmpTitleDescription, Xlat.label("APIEDIT_LABEL_DESCRIPTION") + Xlat.colon(),
				SWT.NONE);
		// The vertical span of three keeps this label top-aligned beside the three rows that also
		// hold base path and version.
		GridData gd_lblDescription = new GridData(SWT.LEFT, SWT.TOP, true, false, 1, 3);
		gd_lblDescription.horizontalIndent = 5;
		lblDescription.setLayoutData(gd_lblDescription);
		this.txtDescription = managedForm.getToolkit().createText(cmpTitleDescription, "",
				SWT.MULTI | SWT.WRAP | SWT.V_SCROLL);
		GridData gd_txtDescription = new GridData(SWT.LEFT, SWT.FILL, true, false, 1, 3);
		gd_txtDescription.horizontalIndent = 5;
		gd_txtDescription.widthHint = 350;
		// A height of five times the font height gives the description box about five lines before
		// its vertical scroll bar comes into use.
		gd_txtDescription.heightHint = SWTSafeUtil.getFontHeight(txtDescription) * 5;
		txtDescription.setLayoutData(gd_txtDescription);
		SWTSafeUtil.setText(this.txtDescription, this.getZosConnectApiModelController().getApiDescription());
		this.txtDescription.addModifyListener(new ModifyListener()
		{
			public void modifyText(ModifyEvent event)
			{
				getZosConnectApiModelController().setApiDescription(txtDescription.getText());
				setDirty(true);
			}
		});
		SWTSafeUtil.addTabTraverseListener(txtDescription);

		// Base Path
		this.lblBasePath = managedForm.getToolkit().createLabel(
				cmpTitleDescription, Xlat.label("APIEDIT_LABEL_BASE_PATH") + Xlat.colon(),
				SWT.NONE);
		this.txtBasePath = new StyledText(cmpTitleDescription, SWT.SINGLE | SWT.BORDER);
		GridData gd_txtBasePath = new GridData(SWT.LEFT, SWT.CENTER, false, true, 1, 1);
		gd_txtBasePath.horizontalIndent = 5;
		gd_txtBasePath.widthHint = 300;
		txtBasePath.setLayoutData(gd_txtBasePath);
		String initialBasePath = this.getZosConnectApiModelController().getApiBasePath();
		SWTSafeUtil.setText(this.txtBasePath, initialBasePath);
		this.lastSavedBasePath = initialBasePath; // Used to detect user edits
		this.txtBasePath.addModifyListener(new ModifyListener()
		{
			public void modifyText(ModifyEvent event)
			{
				// Validate the path
				try
				{
					// Validation runs on each keystroke: success removes the message keyed
					// txtBasePath from the field, and failure adds it under that same key, so
					// repeated failures update one message rather than stacking. The model then
					// receives the text even when it is invalid, and the heading error keeps
					// canLeaveThePage false until the path is valid again.
					PathValidator.validateHighlightBasePathSyntax(txtBasePath);
					messageMgr.removeMessage("txtBasePath", txtBasePath);
				}
				catch (ZosConnectInvalidInputException exception)
				{
					messageMgr.addMessage("txtBasePath", exception.getMessage(), 
							null, IMessageProvider.ERROR, txtBasePath);
				}

				// Set the contents into the model
				getZosConnectApiModelController().setApiBasePath(txtBasePath.getText());
				setDirty(true);
			}
		});
		SWTSafeUtil.addTabTraverseListener(txtBasePath);

		// Version
		this.lblVersion = managedForm.getToolkit().createLabel(
				cmpTitleDescription, Xlat.label("APIEDIT_LABEL_VERSION") + Xlat.colon(),
				SWT.NONE);
		this.txtVersion = new StyledText(cmpTitleDescription, SWT.SINGLE | SWT.BORDER);
		GridData gd_txtVersion = new GridData(SWT.LEFT, SWT.CENTER, false, true, 1, 1);
		gd_txtVersion.horizontalIndent = 5;
		gd_txtVersion.widthHint = 300;
		txtVersion.setLayoutData(gd_txtVersion);
		SWTSafeUtil.setText(this.txtVersion, this.getZosConnectApiModelController().getApiVersion());
		this.txtVersion.addModifyListener(new ModifyListener()
		{
			public void modifyText(ModifyEvent event)
			{
				getZosConnectApiModelController().setApiVersion(txtVersion.getText());
				setDirty(true);
			}
		});
		SWTSafeUtil.addTabTraverseListener(txtVersion);

		// Scrolled Form Toolbar
		IToolBarManager toolbarMgr = this.scrolledForm.getToolBarManager();

		//Deploy API
		Action deployApiAction = new Action(Xlat.label("APIEDIT_BUTTON_DEPLOY_API"), 
				ImageDescriptor.createFromFile(this.getClass(), "/icons/deploy_api_16.gif"))
		{
			public void run()
			{
				// The connection service is looked up each time the action runs, so the deploy
				// flow follows whatever admin connection is current at that moment.
				IConnectionService connectionService = ConnectionsPlugin.getDefault().getConnectionService();
				final List<IProject> projects = new ArrayList<IProject>();
				projects.add(project);
				
				// Get the current Admin connection
				IConnectable connectable = connectionService.getConnectable("com.ibm.zosconnect.ui.connections.category.adminapi"); 
				// A null connection means no admin server is connected, so the dialog opens at
				// once without a refresh.
				IConnection connection = connectable.getConnection();
				// Open Deploy API dialog
				if (connection == null)
				{
					openDialog(projects);
				}
				// Refresh server then open Deploy API dialog
				else {

					// When there is a connection, the navigator's node for it is refreshed first,
					// so the deploy dialog works from that server's refreshed state.
					ZosConnectServerNav nav = ZosConnectServerNav.getView();
					ZosConnectServerNode server = nav.getServer(connection);
					// Refresh the selected server
					ZosConnectRefreshServerJob refreshJob = new ZosConnectRefreshServerJob(server);

					// done is called when the job ends, whether it succeeded or failed, and may
					// run off the UI thread, so the dialog is opened through asyncExec on the
					// display.
					refreshJob.addJobChangeListener(new JobChangeAdapter()
					{
						public void done(IJobChangeEvent event)
						{
							// Open the dialog on the UI thread
							Display.getDefault().asyncExec(new Runnable()
							{
								@Override
								public void run()
								{

									// Open Deploy API dialog
									openDialog(projects);
								}
							});
						}
					});
					// schedule returns at once; the dialog opens only after the refresh job has
					// finished.
					refreshJob.schedule();
				}
			}
			/*
			 * Open deploy Api dialog
			 */
			final void openDialog(List<IProject> projects)
			{
				// A new deploy controller is built each time the dialog opens, limited to this
				// editor's project list, and the dialog is parented on the active shell.
				ZosConnectApiDeployController controller = new ZosConnectApiDeployController(projects);
				ZosConnectDeployApiDialog dialog = new ZosConnectDeployApiDialog(SWTSafeUtil.getActiveShell(), controller);
				dialog.open();
			}
		};
		toolbarMgr.add(deployApiAction);
		toolbarMgr.update(true);

		//Expand All
		Action expandAllAction = new Action(Xlat.label("APIEDIT_BUTTON_EXPAND_ALL"),
				ImageDescriptor.createFromFile(this.getClass(), "/icons/expanddetails.gif"))
		{
			public void run()
			{
				// Expand All opens every path's methods section and the Describe API section;
				// Collapse All below does the reverse for the same set.
				for (ZosConnectApiPathComposite path : apiPathComposites)
					path.expandApiMethodsSection();
				SWTSafeUtil.setExpanded(sctnDescribeApi, true);
			}
		};
		toolbarMgr.add(expandAllAction);
		toolbarMgr.update(true);

		// Collapse All
		Action collapseAllAction = new Action(Xlat.label("APIEDIT_BUTTON_COLLAPSE_ALL"),
				ImageDescriptor.createFromFile(this.getClass(), "/icons/collapsedetails.gif"))
		{
			public void run()
			{
				for (ZosConnectApiPathComposite path : apiPathComposites)
					path.collapseApiMethodsSection();
				SWTSafeUtil.setExpanded(sctnDescribeApi, false);
			}
		};
		toolbarMgr.add(collapseAllAction);
		toolbarMgr.update(true);

		//HELP
		Action helpAction = new Action(Xlat.label("HELP"), 
				ImageDescriptor.createFromFile(this.getClass(), "/icons/xx_help16.gif"))
		{
			public void run()
			{
				// Uses the same help context id that is set on the form further down, so the
				// toolbar button and context help open the same topic.
				PlatformUI.getWorkbench().getHelpSystem().displayHelp("com.ibm.zosconnect.ui.apieditor");
			}
		};
		toolbarMgr.add(helpAction);
		toolbarMgr.update(true);

		// Update the form heading and message hyperlink listener
		toolkit.decorateFormHeading(scrolledForm.getForm());
		// HyperlinkAdapter has empty methods, so clicking the heading message link does nothing
		// beyond the default behaviour.
		scrolledForm.getForm().addMessageHyperlinkListener(new HyperlinkAdapter());

		// Hook the global focus change listener
		this.hookApiPathFocusChangeListener();

		// Create the API path sections
		List<PathType> apiPaths = this.getZosConnectApiModelController().getApiPaths();
		// The focus filter is already hooked before this loop runs; each composite receives its
		// model index and this page, and this loop does not add it to apiPathComposites itself.
		for (int index = 0; index < apiPaths.size(); index++)
		{
			// Create the API path composite
			new ZosConnectApiPathComposite(index, apiPaths.get(index), this, SWT.NONE);
		}

		// If dirty, save
		if (this.isDirty() == true)
		{
			// If building the page left it dirty, the editor is saved straight away with a no-op
			// progress monitor.
			this.getZosConnectApiEditor().doSave(new NullProgressMonitor());
		}

		// Set focus
		SWTSafeUtil.setFocus(this.txtTitle);
		
		// Validate the base path
		try
		{
			// The base path is validated once at load, so an invalid path stored in the file shows
			// its error before any edit.
			PathValidator.validateHighlightBasePathSyntax(txtBasePath);
			messageMgr.removeMessage("txtBasePath");
		}
		catch (ZosConnectInvalidInputException exception)
		{
			messageMgr.addMessage("txtBasePath", exception.getMessage(), 
					null, IMessageProvider.ERROR, txtBasePath);
		}

		//Set help context id
		PlatformUI.getWorkbench().getHelpSystem().setHelp(scrolledForm, "com.ibm.zosconnect.ui.apieditor");

		//Enable selection
		this.getEditorSite().setSelectionProvider(this.getEditor().getEditorSite().getSelectionProvider());
	}

	// ------------------------------------------------------------------------
	// Getters/Setters
	// ------------------------------------------------------------------------

	public List<ZosConnectApiPathComposite> getApiPathComposites()
	{
		return this.apiPathComposites;
	}

	public int getApiPathCompositeIndex(ZosConnectApiPathComposite apiPathComposite)
	{
		// indexOf compares with equals; a result of -1 means the composite is not in the list.
		return this.apiPathComposites.indexOf(apiPathComposite);
	}

	public ScrolledForm getScrolledForm()
	{
		return this.scrolledForm;
	}

	public Composite getMainComposite()
	{
		return this.mainComposite;
	}

	public ZosConnectApiEditor getZosConnectApiEditor()
	{
		// Returns null when the hosting editor is of another type; the callers in this class rely
		// on it being a ZosConnectApiEditor.
		ZosConnectApiEditor retVal = null;
		// Get the hosting page if available
		FormEditor editor = this.getEditor();
		if (editor instanceof ZosConnectApiEditor)
		{
			retVal = (ZosConnectApiEditor) editor;
		}
		return retVal;
	}

	private ZosConnectApiController getZosConnectApiModelController()
	{
		// Every model read and write on this page goes through the controller held by the hosting
		// editor.
		return this.getZosConnectApiEditor().getZosConnectApiModelController();
	}
	
	/**
	 * Check if dirty
	 */
	public boolean isDirty()
	{
		return this.dirty;
	}

	/**
	 * Set dirty
	 */
	public void setDirty(boolean dirty)
	{
		// The flag is stored first; PROP_DIRTY fires only when the flag becomes true, but the
		// editor's editorDirtyStateChanged is called in both cases.
		this.dirty = dirty;
		if (dirty == true)
		{
			this.firePropertyChange(PROP_DIRTY);
		}

		// Set the containing editor's dirty state
		this.getZosConnectApiEditor().editorDirtyStateChanged();
	}
	// ------------------------------------------------------------------------
	// Panel Operations
	// ------------------------------------------------------------------------

	public boolean isFirstPath(ZosConnectApiPathComposite sourcePath)
	{
		// A composite that is not in the list gives -1, so it is never treated as first.
		if (apiPathComposites.indexOf(sourcePath) == 0)
			return true;
		return false;
	}

	public boolean isLastPath(ZosConnectApiPathComposite sourcePath)
	{
		// For an empty list size() - 1 is -1, the same as indexOf's not-found value, so any
		// composite then counts as last.
		if (apiPathComposites.indexOf(sourcePath) == (apiPathComposites.size() - 1))
			return true;
		return false;
	}

	public void moveUp(ZosConnectApiPathComposite sourcePath)
	{
		// These guards return without changing anything when the list is null or empty, or when
		// the path is already at the top.
		if (this.apiPathComposites == null || this.apiPathComposites.isEmpty() || this.isFirstPath(sourcePath) == true)
		{
			return;
		}

		// The target path to move above is the first path before the source path
		int sourcePathIndex = this.apiPathComposites.indexOf(sourcePath);
		// Example: with the list [A, B, C], moveUp(C) gives source 2 and target 1, and the two set
		// calls below swap them to [A, C, B].
		int targetPathIndex = sourcePathIndex - 1;
		ZosConnectApiPathComposite targetPath = this.apiPathComposites.get(targetPathIndex);

		// Move the path
		sourcePath.moveAbove(targetPath);

		// Update the member list of paths
		this.apiPathComposites.set(sourcePathIndex, targetPath);
		// The SWT child order, this list and, on the next call, the model are each changed, so all
		// three keep the same path order.
		this.apiPathComposites.set(targetPathIndex, sourcePath);

		// Move the path in the model
		this.getZosConnectApiModelController().movePathUp(sourcePath.getApiPathType());

		// Set dirty state
		this.setDirty(true);

		// Re-layout
		SWTSafeUtil.layout(this.mainComposite, true);

		// Reflow the scroll form
		SWTSafeUtil.reflow(this.scrolledForm);
		// Layout and reflow run before showControl, so scrolling uses the moved composite's new
		// bounds.
		SWTSafeUtil.showControl(this.scrolledForm, sourcePath);

		// Set the focus
		SWTSafeUtil.setFocus(sourcePath);
	}

	public void moveDown(ZosConnectApiPathComposite sourcePath)
	{
		if (this.apiPathComposites == null || this.apiPathComposites.isEmpty() || this.isLastPath(sourcePath) == true)
		{
			return;
		}

		// The target path to move below is the first path after the source path
		int sourcePathIndex = this.apiPathComposites.indexOf(sourcePath);
		// Example: with the list [A, B, C], moveDown(A) gives source 0 and target 1; moveBelow
		// places A after B among the parent's children and the swap gives [B, A, C].
		int targetPathIndex = sourcePathIndex + 1;
		ZosConnectApiPathComposite targetPath = this.apiPathComposites.get(targetPathIndex);

		// Move the path
		sourcePath.moveBelow(targetPath);

		// Update the member list of paths
		this.apiPathComposites.set(sourcePathIndex, targetPath);
		this.apiPathComposites.set(targetPathIndex, sourcePath);

		// Move the path in the model
		this.getZosConnectApiModelController().movePathDown(sourcePath.getApiPathType());

		// Set dirty state
		this.setDirty(true);

		// Re-layout
		SWTSafeUtil.layout(this.mainComposite, true);

		// Reflow the scroll form
		SWTSafeUtil.reflow(this.scrolledForm);
		SWTSafeUtil.showControl(this.scrolledForm, sourcePath);

		// Set the focus
		SWTSafeUtil.setFocus(sourcePath);
	}

	public ZosConnectApiPathComposite getSelectedApiPath()
	{
		// Reads the path that the handler currently highlights, which stays null until focus first
		// enters a path composite.
		return this.apiPathFocusChangeListener.selectedApiPath;
	}

	public void hookApiPathFocusChangeListener()
	{
		if (this.apiPathFocusChangeListener == null)
		{
			this.apiPathFocusChangeListener = new ApiPathFocusChangeHandler();
			// A Display filter receives every FocusIn event in the application, not only those in
			// this form, which is why the handler checks the form's content first.
			Display.getDefault().addFilter(SWT.FocusIn, this.apiPathFocusChangeListener);
		}
	}

	public void unhookApiPathFocusChangeListener()
	{
		if (this.apiPathFocusChangeListener != null)
		{
			Display.getDefault().removeFilter(SWT.FocusIn, this.apiPathFocusChangeListener);
			// Clearing the field lets a later hook call register a fresh handler whose selection
			// starts empty.
			this.apiPathFocusChangeListener = null;
		}
	}

	private ZosConnectApiPathComposite getParentApiPathComposite(Control control)
	{
		ZosConnectApiPathComposite retVal = null;
		// A disposed or unpainted control returns null without walking the parent chain.
		if (SWTSafeUtil.isDisposed(control) == true || SWTSafeUtil.isPainted(control) == false)
		{
			return retVal;
		}
		// Walks up the parents; stopping at mainComposite means the control lies in the form but
		// outside any path, such as the title field, and the result is then null.
		while (control != null && control instanceof ZosConnectApiPathComposite == false
				&& control != this.mainComposite)
		{
			control = control.getParent();
		}
		if (control instanceof ZosConnectApiPathComposite)
		{
			retVal = (ZosConnectApiPathComposite) control;
		}
		return retVal;
	}

	/**
	 * Tracks one highlighted path, the last path composite that held the focused control, and
	 * draws it with a flat grey background image.
	 */
	private class ApiPathFocusChangeHandler implements Listener
	{
		/**
		 * This handler owns the image; each new highlight disposes the previous image before
		 * creating its replacement.
		 */
		private Image imgSelectedApiPath = null;
		private ZosConnectApiPathComposite selectedApiPath = null;

		public void handleEvent(Event event)
		{
			// Make sure the source is a control
			if ((event.widget instanceof Control) == false)
				return;
			// No highlighting happens when there are fewer than two paths, when the form is not
			// painted, or when the control is outside mainComposite's content.
			Control source = (Control) event.widget;

			// Only operate if there is more than one path
			if (apiPathComposites.size() <= 1)
				return;

			// Make sure the form is painted
			if (SWTSafeUtil.isPainted(mainComposite) == false)
				return;

			// Make sure the source is in the form
			List<Control> content = SWTSafeUtil.getContent(mainComposite);
			if (content.contains(source) == false)
				return;

			// Check for an old selected path
			ZosConnectApiPathComposite oldSelectedApiPath = this.selectedApiPath;

			// Get the new selected path
			ZosConnectApiPathComposite newSelectedApiPath = getParentApiPathComposite(source);
			// A new path that is not painted yet is ignored, and the old highlight stays as it is.
			if (newSelectedApiPath != null && SWTSafeUtil.isPainted(newSelectedApiPath) == false)
				return;

			// Check if there has been a change
			boolean pathChanged = false;
			// A change needs a non-null new path that differs from the current one, so moving
			// focus to the title or another field outside the paths keeps the old highlight, and
			// moving focus within the same path does nothing.
			if (newSelectedApiPath != null
					&& (this.selectedApiPath == null || this.selectedApiPath != newSelectedApiPath))
			{
				pathChanged = true;
			}
			if (pathChanged == false)
				return;

			// Dispose the old image
			SWTSafeUtil.dispose(this.imgSelectedApiPath);

			// Create the new image for the new selected path
			this.imgSelectedApiPath = SWTSafeUtil.createGradientBar(newSelectedApiPath, new RGB(230, 230, 230),
					new RGB(230, 230, 230));

			// Set the new path image
			newSelectedApiPath.setBackgroundImage(this.imgSelectedApiPath);
			// The gradient bar uses RGB 230,230,230 at both ends, so the path gets a flat light
			// grey image; non-text children get a null background, while Text and StyledText are
			// excluded and keep their colour.
			List<Control> newSelectedPathContent = SWTSafeUtil.getContentExclude(newSelectedApiPath, new Class[]
			{ Text.class, StyledText.class });
			for (Control control : newSelectedPathContent)
			{
				control.setBackground(null);
			}

			// Set the selected path
			this.selectedApiPath = newSelectedApiPath;

			// Only reset the old path if it is still painted
			if (SWTSafeUtil.isPainted(oldSelectedApiPath) == false)
				return;

			// Un-set the old path image and just re-paint
			oldSelectedApiPath.setBackgroundImage(null);
			// Restoring the old path reverses the highlight: the image is removed and non-text
			// children get the toolkit background colour back; an old path that is not painted is
			// left alone.
			List<Control> oldSelectedPathContent = SWTSafeUtil.getContentExclude(oldSelectedApiPath, new Class[]
			{ Text.class, StyledText.class });
			for (Control control : oldSelectedPathContent)
			{
				control.setBackground(toolkit.getColors().getBackground());
			}
		}

	}
	
	/**
	 * Whether this page may be left, i.e. the form shows no message
	 */
	public boolean canLeaveThePage()
	{
		// Any non-blank heading message blocks leaving the page, for example the base path syntax
		// error; a null or whitespace-only message counts as no message.
		boolean retVal = true;
		if (StringUtils.isBlank(this.scrolledForm.getMessage()) == false)
		{
			retVal = false;
		}
		return retVal;
	}

	// ------------------------------------------------------------------------
	// Listeners
	// ------------------------------------------------------------------------

	/**
	 * Notify the API path listeners
	 */
	public void notifyApiPathListeners(ZosConnectApiPathComposite modified)
	{
		// Listeners run in registration order on the calling thread, and an exception thrown by
		// one stops the rest.
		for (ZosConnectApiPathModifyListener listener : this.getApiPathModifyListeners())
		{
			listener.modify(modified);
		}
	}

	/**
	 * Get the API path listeners
	 */
	public List<ZosConnectApiPathModifyListener> getApiPathModifyListeners()
	{
		// The field starts non-null, so this normally returns the same list each time, and callers
		// register by adding to it.
		if (this.apiPathModifyListeners == null)
		{
			this.apiPathModifyListeners = new ArrayList<ZosConnectApiPathModifyListener>();
		}
		return this.apiPathModifyListeners;
	}

	/**
	 * Notify the API methods modify listeners
	 */
	public void notifyApiMethodsListeners(ZosConnectApiMethodsComposite compMethods, MethodValues methodValue)
	{
		// Notify all listeners
		for (ZosConnectApiMethodsModifyListener listener : this.getApiMethodsModifyListeners())
		{
			listener.modify(compMethods, methodValue);
		}
	}

	/**
	 * Get the API methods modify listeners
	 */
	public List<ZosConnectApiMethodsModifyListener> getApiMethodsModifyListeners()
	{
		if (this.apiMethodsModifyListeners == null)
		{
			this.apiMethodsModifyListeners = new ArrayList<ZosConnectApiMethodsModifyListener>();
		}
		return this.apiMethodsModifyListeners;
	}

	/**
	 * Notify the widget update listeners
	 */
	public void notifyWidgetUpdateListeners()
	{
		for (ZosConnectWidgetUpdateListener listener : this.getWidgetUpdateListeners())
		{
			// Each listener receives the same flag, which is true when the heading shows no
			// message.
			listener.updateWidgetEnablements(canLeaveThePage());
		}
	}

	/**
	 * Get the widget update listeners
	 */
	public List<ZosConnectWidgetUpdateListener> getWidgetUpdateListeners()
	{
		if (this.widgetUpdateListeners == null)
		{
			this.widgetUpdateListeners = new ArrayList<ZosConnectWidgetUpdateListener>();
		}
		return this.widgetUpdateListeners;
	}
	
	/**
	 * Check if the base path has been edited by the user
	 */
	public String getEditedBasePath()
	{
		String retVal = null;
		// Example: with a saved base path of /a and a model value of /b, the result is /b; if the
		// model is /a again the result is null, and a null baseline also gives null.
		String currentEditedBasePath = this.getZosConnectApiModelController().getApiBasePath();
		if (this.lastSavedBasePath != null
				&& lastSavedBasePath.equals(currentEditedBasePath) == false)
		{
			retVal = currentEditedBasePath;
		}
		return retVal;
	}
	// ------------------------------------------------------------------------
	// Listener callbacks
	// ------------------------------------------------------------------------

	@Override
	public void beforeSave(ZosConnectApiEditor editor)
	{
		// Do nothing
	}

	/**
	 * Save callback: it resets the base path baseline, so later edits are compared against the
	 * newly saved value, empties the deleted-path list, and clears the dirty flag directly without
	 * firing PROP_DIRTY or notifying the editor.
	 */
	@Override
	public void save(ZosConnectApiEditor editor)
	{
		// Cache the last saved value for the base path
		this.lastSavedBasePath = this.getZosConnectApiModelController().getApiBasePath();

		// Clear the deleted paths
		this.deletedPaths.clear();

		// Clear the dirty state
		this.dirty = false;
	}

	
	// ------------------------------------------------------------------------
	// General Getters and Setters
	// ------------------------------------------------------------------------
	public List<PathType> getDeletedPaths()
	{
		// Returns the live list, so whatever callers add to it is what the save callback later
		// clears.
		return deletedPaths;
	}

	
}
