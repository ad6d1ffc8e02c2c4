/*
 * Builds one form page of a multi-page editor and runs it. The page shows a message's containers
 * or segments, their data structures and their fields in a multi-column tree, and lets the user
 * import, add, edit, copy, paste, reorder, remove, redefine and include or exclude nodes. The
 * tree, the toolbar items and a context menu rebuilt on every opening all act on the viewer's
 * current selection. Every change goes to the shared TranEditorController; the page then refreshes
 * the viewer, marks the parent editor dirty and often reruns validateEverything to repost the
 * form's warnings. The SP_Type and msgDirection given at construction decide which columns,
 * buttons and menu entries exist and which root the tree shows. Selection events drive
 * enableToolbarButtons, which also fills nodesToBeRemoved, so a removal only works after a
 * selection event has rebuilt that list.
 */
package com.ibm.zosconnect.ui.programinterface.editors;

import com.ibm.ims.dli.types.ConversionException;
import com.ibm.ims.dli.types.UnsupportedTypeConversion;
import com.ibm.zosconnect.ui.common.util.XSwt;
import com.ibm.zosconnect.ui.common.util.Xlat;
import com.ibm.zosconnect.ui.programinterface.common.ui.SinglePageWizardDialog;
import com.ibm.zosconnect.ui.programinterface.controllers.datastructure.DataStructureSegmentAssociation;
import com.ibm.zosconnect.ui.programinterface.controllers.editor.FieldEditorController;
import com.ibm.zosconnect.ui.programinterface.controllers.editor.RedefineAsCharController;
import com.ibm.zosconnect.ui.programinterface.controllers.editor.TranEditorController;
import com.ibm.zosconnect.ui.programinterface.controllers.model.FieldModel;
import com.ibm.zosconnect.ui.programinterface.controllers.model.TranDataStructureModel;
import com.ibm.zosconnect.ui.programinterface.controllers.model.TranMessageModel;
import com.ibm.zosconnect.ui.programinterface.controllers.model.TranSegmentModel;
import com.ibm.zosconnect.ui.programinterface.controllers.model.TranTreeObject;
import com.ibm.zosconnect.ui.programinterface.controllers.model.TranTreeParent;
import com.ibm.zosconnect.ui.programinterface.controllers.model.utilities.EclipseLogger;
import com.ibm.zosconnect.ui.programinterface.controllers.model.utilities.TreeNodeToolTipTreeListener;
import com.ibm.zosconnect.ui.programinterface.editdialogs.EditChannelDialog;
import com.ibm.zosconnect.ui.programinterface.editdialogs.EditCompositeFieldDialog;
import com.ibm.zosconnect.ui.programinterface.editdialogs.EditContainerDialog;
import com.ibm.zosconnect.ui.programinterface.editdialogs.EditFieldDialog;
import com.ibm.zosconnect.ui.programinterface.editdialogs.EditMessageDialog;
import com.ibm.zosconnect.ui.programinterface.editors.actions.ProgramInterfaceEditorAddAction;
import com.ibm.zosconnect.ui.programinterface.editors.actions.ProgramInterfaceEditorCopyAction;
import com.ibm.zosconnect.ui.programinterface.editors.actions.ProgramInterfaceEditorEditAction;
import com.ibm.zosconnect.ui.programinterface.editors.actions.ProgramInterfaceEditorExcludeAction;
import com.ibm.zosconnect.ui.programinterface.editors.actions.ProgramInterfaceEditorImportDSAction;
import com.ibm.zosconnect.ui.programinterface.editors.actions.ProgramInterfaceEditorIncludeAction;
import com.ibm.zosconnect.ui.programinterface.editors.actions.ProgramInterfaceEditorMoveDownAction;
import com.ibm.zosconnect.ui.programinterface.editors.actions.ProgramInterfaceEditorMoveUpAction;
import com.ibm.zosconnect.ui.programinterface.editors.actions.ProgramInterfaceEditorPasteAction;
import com.ibm.zosconnect.ui.programinterface.editors.actions.ProgramInterfaceEditorRedefineAsCharAction;
import com.ibm.zosconnect.ui.programinterface.editors.actions.ProgramInterfaceEditorRemoveAction;
import com.ibm.zosconnect.ui.programinterface.editors.actions.ProgramInterfaceEditorSelectRedefinesAction;
import com.ibm.zosconnect.ui.programinterface.editors.providers.FieldDatatypeCellLabelProvider;
import com.ibm.zosconnect.ui.programinterface.editors.providers.FieldDefaultValueCellLabelProvider;
import com.ibm.zosconnect.ui.programinterface.editors.providers.FieldIncludeCellLabelProvider;
import com.ibm.zosconnect.ui.programinterface.editors.providers.FieldLengthCellLabelProvider;
import com.ibm.zosconnect.ui.programinterface.editors.providers.FieldNameCellLabelProvider;
import com.ibm.zosconnect.ui.programinterface.editors.providers.FieldRenameCellLabelProvider;
import com.ibm.zosconnect.ui.programinterface.editors.providers.FieldStartByteCellLabelProvider;
import com.ibm.zosconnect.ui.programinterface.editors.providers.TransactionEditorContentProvider;
import com.ibm.zosconnect.ui.programinterface.resources.utilities.PgmIntXlat;
import com.ibm.zosconnect.ui.programinterface.utilities.Utility;
import com.ibm.zosconnect.ui.programinterface.wizard.importds.ImportDSTranMessageMetadataWizard;
import com.ibm.zosconnect.wv.metadata.transaction.CicsContainerType;
import com.ibm.zosconnect.wv.metadata.transaction.FieldType;
import com.ibm.zosconnect.wv.metadata.transaction.MessageType;
import com.ibm.zosconnect.wv.metadata.transaction.SegmentType;
import com.ibm.zosconnect.wv.metadata.transaction.YesnoType;
import com.ibm.zosconnect.wv.sar.common.ServiceArchiveConstants;
import com.ibm.zosconnect.wv.transaction.messages.walkers.MessageWalkerException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.logging.Logger;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.StatusDialog;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.CheckboxCellEditor;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.IOpenListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.OpenEvent;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.TreeViewerColumn;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.MenuAdapter;
import org.eclipse.swt.events.MenuEvent;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.FormColors;
import org.eclipse.ui.forms.IMessageManager;
import org.eclipse.ui.forms.editor.FormPage;
import org.eclipse.ui.forms.widgets.Form;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetPage;

/**
 * This form contains all the widgets for the Transaction Editor page
 */
@SuppressWarnings("deprecation")
public class TransactionEditorPage extends FormPage implements SelectionListener, ModifyListener, VerifyListener,
		MouseListener, ISelectionChangedListener {
	public final static String COPYRIGHT = LicensedMaterialCopyright.COPYRIGHT;
	/**
	 * Owning multi-page editor: it receives every setDirty call, supplies the site whose selection
	 * provider becomes this viewer, and supplies the tabbed properties page refreshed after edits.
	 */
	private MultiPageEditor editorParent;
	/**
	 * Static, yet assigned again in every constructor; the name comes from the runtime class, so
	 * all instances of one class share the same logger, used only in handleSelectionChanged.
	 */
	private static Logger logger;

	/**
	 * Toolbar items in the search-and-buttons row. addButtonToolbar is created only for
	 * CICS_CHANNEL and IMS and stays null otherwise, which is why resetToolbarForNoItemsSelected
	 * checks it for null and handleSelectionChanged only compares it by identity.
	 */
	private ToolItem importDsButtonToolbar, addButtonToolbar, editButtonToolbar, copyButtonToolbar,
			pasteButtonToolbar, redefineSelectionButtonToolbar, removeButtonToolbar, moveUpButtonToolbar,
			moveDownButtonToolbar, includeInInterfaceButtonToolbar, excludeFromInterfaceButtonToolbar;

	private Form form;

	private TranEditorController controller;
	private TreeViewer viewer;
	private Tree tree;

	private Text searchText;
	private Label searchResultsLbl;
	private Button searchDownButton, searchUpButton;
	
	/**
	 * Stays null until the first enableToolbarButtons call, which creates or clears it and then
	 * adds the selected segments, data structures or user-defined fields that may go; handleRemove
	 * reads it without looking at the selection again.
	 */
	private ArrayList<Object> nodesToBeRemoved = null; // nodes the remove button acts on
	
	/**
	 * False after handleCopy and true after every paste; while true, handlePaste asks the
	 * controller to recopy the data structure first, so the one copy can be pasted any number of
	 * times.
	 */
	private boolean multiplePastes;
	/**
	 * Zero selects the request tree as the viewer input and as the search root; any other value
	 * selects the response tree, for the types that show the message node.
	 */
	private int msgDirection;
	/**
	 * Message manager of this form's heading; validateEverything clears it and refills it with the
	 * input-file and redefines warnings.
	 */
	private IMessageManager messageMgr;

	private Composite mainComposite;
	/**
	 * Expansion keys saved by saveTreeExpansionState (field paths and data structure names) and
	 * reused by refreshTreeAndRestoreExpansionState after the model rebuilds its nodes.
	 */
	private Set<String> expandedFieldPaths = new HashSet<>();

	/**
	 * Read and set only by testAndSetFindDialogOpen and setFindDialogOpen at the end of the class.
	 */
	private boolean isFindDialogOpen = false;

	/**
	 * The default setting is for a default IMS transaction type.
	 */
	private ServiceArchiveConstants.SP_Type spType = ServiceArchiveConstants.SP_Type.IMS;

	/**
	 * Resolved once when the class loads; the array order is the column order built in
	 * createEditor, and it is also passed as the viewer's column properties. The last entry is
	 * used only when spType is not IMSDB, since that is the only case that builds the start byte
	 * column.
	 */
	private final static String[] COLUMN_NAMES = { PgmIntXlat.getLabel().getString("TSW_FIELD_NAME"), //$NON-NLS-1$
			PgmIntXlat.getLabel().getString("TSW_FIELD_INCLUDE"), //$NON-NLS-1$
			PgmIntXlat.getLabel().getString("TSW_FIELD_INTERFACE_RENAME"), //$NON-NLS-1$
			PgmIntXlat.getLabel().getString("TSW_FIELD_DEFAULT_VALUE"), //$NON-NLS-1$
			PgmIntXlat.getLabel().getString("TSW_FIELD_DATA_TYPE"), //$NON-NLS-1$
			PgmIntXlat.getLabel().getString("TSW_FIELD_LENGTH"), //$NON-NLS-1$
			PgmIntXlat.getLabel().getString("TSW_FIELD_START_BYTE") }; //$NON-NLS-1$

	/**
	 * The spType argument replaces the IMS default before createContent runs, so the columns,
	 * buttons and viewer input are all built for the type that was passed in.
	 */
	public TransactionEditorPage(MultiPageEditor parent, Composite compositeContainer, TranEditorController controller,
			int msgDirection, ServiceArchiveConstants.SP_Type spType) {
		// No editor is passed to FormPage; the page keeps its own editorParent and calls it
		// directly.
		super(null, "TransactionEditor", ""); //$NON-NLS-1$ //$NON-NLS-2$
	
		logger = Logger.getLogger(this.getClass().getName() );
		editorParent = parent;
		this.controller = controller;
		this.msgDirection = msgDirection;
		this.spType = spType;
		// createContent must run before the next two lines: it creates the viewer registered as
		// selection provider and the message manager that validateEverything writes to.
		createContent(compositeContainer);
		parent.getSite().setSelectionProvider(getViewer());
		// Posts the first set of warnings as soon as the page is built, before any resize or edit
		// triggers revalidation.
		validateEverything();
	}

	/**
	 * returns the TranEditorController for this page
	 * 
	 * @return the TranEditorController
	 */

	public TranEditorController getController() {
		return controller;
	}

	/**
	 * returns the TreeViewer being used by this page
	 * 
	 * @return the TreeViewer
	 */

	public TreeViewer getViewer() {
		return viewer;
	}

	/**
	 * Create the Form that will be used as this page of the multi-page editor.
	 * 
	 */

	private void createContent(Composite parent) {
		// markShared tells the FormToolkit not to dispose these colors when the toolkit itself is
		// disposed.
		FormColors formColors = new FormColors(parent.getDisplay());
		formColors.markShared();

		FormToolkit toolkit = new FormToolkit(formColors);
		form = toolkit.createForm(parent);
		// revalidate when resized, only if the form has a width and height
		form.addControlListener(new ControlAdapter() {

			// The resize listener revalidates only when both dimensions are positive; a zero-sized
			// form (not yet laid out or collapsed) skips the work. Example: a size of 0x400 does
			// nothing, 800x400 reruns all validations.
			public void controlResized(ControlEvent e) {
				Point point = form.getSize();
				if (point.x > 0 && point.y > 0) {
					validateEverything();
				}
			}
		});

		createEditor(toolkit);
	}

	/**
	 * Create the editor controls.
	 * 
	 */

	private void createEditor(FormToolkit toolkit) {
		
		
		// title
		form.setText(PgmIntXlat.getLabel().getString("TMME_TITLE")); //$NON-NLS-1$

		// With auto-update on, each add or remove of a message repaints the heading at once, and
		// the initial removeAllMessages starts the page with no warnings.
		messageMgr = form.getMessageManager();
		messageMgr.setAutoUpdate(true);
		messageMgr.removeAllMessages();

		IToolBarManager toolbarMgr = form.getToolBarManager();
		// Only help is contributed to the form heading toolbar; the editing actions live in the
		// separate SWT ToolBar built in createSearchAndButtonsComposite.
		toolbarMgr.add(new Action(Xlat.label("HELP"), ImageDescriptor //$NON-NLS-1$
				.createFromFile(this.getClass(), "/icons/xx_help16.gif")) { //$NON-NLS-1$
					public void run() {
						PlatformUI.getWorkbench().getHelpSystem()
								.displayHelp("com.ibm.zosconnect.ui.programinterface.edit_service_interface"); //$NON-NLS-1$
					}
				});

		toolbarMgr.update(true);

		Composite body = form.getBody();
		toolkit.decorateFormHeading(form);
		toolkit.paintBordersFor(body);
		// One-column body holding mainComposite, which grabs all extra space so the tree can grow
		// with the editor.
		body.setLayout(new GridLayout(1, false));
		((GridLayout) body.getLayout()).marginTop = 10;


		// now create the controls for this form

		mainComposite = toolkit.createComposite(body, SWT.NONE);
		GridLayout gl_compMain = new GridLayout(1, false);
		gl_compMain.marginWidth = 0;
		gl_compMain.marginHeight = 0;
		mainComposite.setLayout(gl_compMain);
		mainComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		toolkit.paintBordersFor(mainComposite);

		// composite which holds all these controls
		Composite client = toolkit.createComposite(mainComposite, SWT.NONE);
		// Two-column client; the description, separator, search-and-buttons row and tree each span
		// both columns, so the grid works as a single stack.
		client.setLayout(new GridLayout(2, false));
		client.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));


		// description
		Label editorDesc = new Label(client, SWT.WRAP);
		editorDesc.setText(PgmIntXlat.getDescription().getString("TMME_DESC")); //$NON-NLS-1$
		GridData gd = new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1);
		editorDesc.setLayoutData(gd);

		// top separator
		Label separator = new Label(client, SWT.HORIZONTAL | SWT.SEPARATOR);
		gd = new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1);
		separator.setLayoutData(gd);


		// holder for search and data structure buttons

		createSearchAndButtonsComposite(client);
		
		// main viewer
		viewer = new TreeViewer(client, SWT.MULTI | SWT.FULL_SELECTION | SWT.BORDER | SWT.V_SCROLL);
		// The open listener does nothing; editing on double click comes from mouseDoubleClick,
		// registered on the tree below.
		viewer.addOpenListener(new IOpenListener() {

			public void open(OpenEvent event) {
			}
		});


		// Selection changes reach selectionChanged with the viewer as source, which
		// handleSelectionChanged turns into toolbar and search button updates.
		viewer.addSelectionChangedListener(this);
		GridData treeGridData = new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1 );
		// The tree fills both columns and grabs spare space in both directions.
		treeGridData.verticalSpan = 11;

		tree = viewer.getTree();
		tree.setLayoutData(treeGridData);
		tree.addMouseListener(this);
		tree.setLinesVisible(true);
		tree.setHeaderVisible(true);
		// Mouse-move listener that sets hover text for the node under the pointer, using the
		// controller for node data.
		tree.addMouseMoveListener(new TreeNodeToolTipTreeListener(tree, controller));

		// A single Menu instance serves the tree; its items are thrown away and rebuilt each time
		// it opens, so they always match the current selection.
		final Menu contextMenu = new Menu(tree);
		tree.setMenu(contextMenu);
		contextMenu.addMenuListener(new MenuAdapter() {

			public void menuShown(MenuEvent e) {
				// remove all existing menu items
				MenuItem[] items = contextMenu.getItems();
				// Actions are created per opening with the selected node bound to some of them, so
				// stale items from the last opening must be disposed first.
				for (int i = 0; i < items.length; i++) {
					items[i].dispose();
				}

				// now determine which menu items should be displayed for
				// this selection

				boolean enableImport = false;
				boolean enableAdd = false;
				boolean enableEdit = false;
				boolean enableCopy = false;
				boolean enablePaste = false;
				boolean enableRemove = false;
				boolean enableMoveUp = false;
				boolean enableMoveDown = false;
				boolean enableIncludeInInterface = false;
				boolean enableExcludeFromInterface = false;
				boolean enableRedefineSelection = false;
				boolean enableRedefineAsChar = false;

				// to enable remove for multiple selections, the selection must not include member fields.
				if (tree.getSelection().length > 1) {
					boolean includesFieldNode = false;
					boolean includesMessageNode = false;
					boolean includesSegNode = false;
					boolean includesDSNode = false;
					TreeItem[] selections = tree.getSelection();
					int selectedSegmentCount = 0;
					
					// Classifies every selected row and counts segments, so the remove check can
					// tell whether the selection covers every segment.
					for (int i = 0; i < selections.length; i++) {
						Object selectedNode = selections[i].getData();
						if (selectedNode instanceof FieldModel) {
							includesFieldNode = true;
						} else if (selectedNode instanceof TranMessageModel) {
							includesMessageNode = true;
						} else if (selectedNode instanceof TranSegmentModel) {
							includesSegNode = true;
							selectedSegmentCount++;
						} else if (selectedNode instanceof TranDataStructureModel) {
							includesDSNode = true;
						}
					}
					
					// Remove needs a selection free of fields and messages. Example: a message
					// with 3 segments and all 3 selected gives selectedSegmentCount 3, equal to
					// getSegmentsCount, so remove is withheld and one segment always stays.
					if (!includesFieldNode && !includesMessageNode) {
						enableRemove = true;
						if (selectedSegmentCount == controller.getSegmentsCount()) {
							// Last segment exclusion.
							enableRemove = false;
						}
						// For these single-message types segments may never be removed, even
						// together with data structures.
						if (spType == ServiceArchiveConstants.SP_Type.CICS_COMM_AREA
								|| spType == ServiceArchiveConstants.SP_Type.IMS_LDS
								|| spType == ServiceArchiveConstants.SP_Type.MQ_MESSAGE) {
							if (includesSegNode) {
								// Do not allow segment deletes
								enableRemove = false;	
							}
						}
					} 
					
					// conditionally enable include/exclude based on types selected
					if (includesFieldNode || includesMessageNode || includesSegNode || includesDSNode) {
						// Include and exclude are offered only when every selected row is a field.
						if (!includesMessageNode && !includesSegNode && !includesDSNode) {
							enableIncludeInInterface = true;
							enableExcludeFromInterface = true;
						}
					}

					// nothing can be removed for IMSDB
					if (spType == ServiceArchiveConstants.SP_Type.IMSDB) {
						enableRemove = false;
					}

					// The multi-row remove action is built without a node, unlike the single-row
					// one further down.
					if (enableRemove) {
						Action removeAction = new ProgramInterfaceEditorRemoveAction(TransactionEditorPage.this);
						removeAction.setEnabled(true);
						ActionContributionItem item = new ActionContributionItem(removeAction);
						item.fill(contextMenu, -1);
						removeAction.setImageDescriptor(Images.getRemoveImageDescriptor());
					}
					if (enableIncludeInInterface) {
						Action includeAction = new ProgramInterfaceEditorIncludeAction(TransactionEditorPage.this, true);
						includeAction.setEnabled(true);
						ActionContributionItem item = new ActionContributionItem(includeAction);
						item.fill(contextMenu, -1);
						includeAction.setImageDescriptor(Images.getIncludeImageDescriptor());
					}
					if (enableExcludeFromInterface) {
						Action excludeAction = new ProgramInterfaceEditorExcludeAction(TransactionEditorPage.this, true);
						excludeAction.setEnabled(true);
						ActionContributionItem item = new ActionContributionItem(excludeAction);
						item.fill(contextMenu, -1);
						excludeAction.setImageDescriptor(Images.getExcludeImageDescriptor());
					}
					// Stops here so the single-row rules below never add items for a multi-row
					// selection.
					return;
				}
				
				// With no selected rows neither branch runs and the menu opens empty.
				if (tree.getSelection().length == 1) {
					Object selectedNode = tree.getSelection()[0].getData();
					// A message row offers edit and add; both are withdrawn for IMSDB.
					if (selectedNode instanceof TranMessageModel) {
						enableEdit = true;
						enableAdd = true;
						// Edit and add are not offered for IMSDB.
						if (spType == ServiceArchiveConstants.SP_Type.IMSDB) {
							enableEdit = false; 
							enableAdd = false;
						}
					} else if (selectedNode instanceof TranSegmentModel) {
						// Importing into a channel needs a BIT container; the other listed types
						// always allow import on a segment, and IMSDB gets no import at all.
						if (spType == ServiceArchiveConstants.SP_Type.CICS_CHANNEL) {
							// only enable import data structure for bit type containers
							TranSegmentModel containerNode = (TranSegmentModel) selectedNode;
							if (containerNode.getSegment().getContainerType() == CicsContainerType.BIT) {
								enableImport = true;
							}
						} else if (spType == ServiceArchiveConstants.SP_Type.CICS_COMM_AREA
								|| spType == ServiceArchiveConstants.SP_Type.IMS 
								|| spType == ServiceArchiveConstants.SP_Type.IMS_LDS 
								|| spType == ServiceArchiveConstants.SP_Type.MQ_MESSAGE) {
							// always enable import of a data structure
							enableImport = true;
						}

						if (controller.canPaste()) {
							enablePaste = true;
						}

						// Removing and reordering segments is offered only for CICS_CHANNEL and
						// IMS, and removal needs more than one segment so the message is never
						// left empty.
						if (spType == ServiceArchiveConstants.SP_Type.CICS_CHANNEL
								|| spType == ServiceArchiveConstants.SP_Type.IMS) {
							if (controller.getSegmentsCount() > 1) {
								enableRemove = true;
							}

							if (controller.canMoveUp((TranTreeObject) selectedNode)) {
								enableMoveUp = true;
							}
							if (controller.canMoveDown((TranTreeObject) selectedNode)) {
								enableMoveDown = true;
							}
						}

						// Only channel containers have their own edit dialog, so edit is offered
						// for segments only in the CICS_CHANNEL case.
						if (spType == ServiceArchiveConstants.SP_Type.CICS_CHANNEL) {
							enableEdit = true;
						}
					} else if (selectedNode instanceof TranDataStructureModel) {
						enableCopy = true;
						enableEdit = true;
						if (controller.canPaste()) {
							enablePaste = true;
						}

						enableRemove = true;

						if (controller.canMoveUp((TranTreeObject) selectedNode)) {
							enableMoveUp = true;
						}
						if (controller.canMoveDown((TranTreeObject) selectedNode)) {
							enableMoveDown = true;
						}
					} else if (selectedNode instanceof FieldModel) {
						FieldModel node = (FieldModel) selectedNode;
						// Built only to ask whether this field can take a redefining character
						// field.
						RedefineAsCharController redefAsCharCtrl = new RedefineAsCharController(node.getField());
						
						if (controller.isInRedefinesGroup(node)) {
							enableRedefineSelection = true;
						}
						if (node.isDependedOnField() == false && node.isCounterField() == false) {
							enableEdit = true;
							// Include and exclude are mutually exclusive here: exactly one is
							// offered, based on the field's current flag.
							if (controller.getInclude(node) == YesnoType.Y) {
								enableExcludeFromInterface = true;
							} else {
								enableIncludeInInterface = true;
							}
						}

						// Only user-defined fields, such as ones added by redefine-as-char, can be
						// removed.
						if (node.isUserDefined()) {
							enableRemove = true;
						}
						
						if (redefAsCharCtrl.canRedefineAsChar(true)) {
							enableRedefineAsChar = true;
						}
					}
					
					// Disable/hide specific options if the input is IMSDB.
					if (spType == ServiceArchiveConstants.SP_Type.IMSDB) {
						enableImport = false; 
						enableAdd = false;
						enableRedefineSelection = false;
						enableCopy = false;
						enablePaste = false;
						enableRemove = false;
						enableMoveUp = false;
						enableMoveDown = false;
					}

					// Items are added in the order of these blocks, so the menu order is import,
					// add, edit, redefine selection, copy, paste, remove, move up, move down,
					// include, exclude, redefine as char.
					if (enableImport) {
						Action importAction = new ProgramInterfaceEditorImportDSAction(TransactionEditorPage.this);
						importAction.setEnabled(true);
						ActionContributionItem item1 = new ActionContributionItem(importAction);
						item1.fill(contextMenu, -1);
						importAction.setImageDescriptor(Images.getImportDSImageDescriptor());
					}
					
					if (enableAdd) {
						Action addAction = new ProgramInterfaceEditorAddAction(TransactionEditorPage.this);
						addAction.setEnabled(true);
						ActionContributionItem item = new ActionContributionItem(addAction);
						item.fill(contextMenu, -1);
						// The add icon follows the type; for other types the action keeps whatever
						// image it had at creation.
						if (spType == ServiceArchiveConstants.SP_Type.CICS_CHANNEL) {
							addAction.setImageDescriptor(Images.getAddContainerImageDescriptor());
						} else if (spType == ServiceArchiveConstants.SP_Type.IMS) {
							addAction.setImageDescriptor(Images.getAddSegmentImageDescriptor());
						}
					}
					if (enableEdit) {
						Action editAction = new ProgramInterfaceEditorEditAction(TransactionEditorPage.this, selectedNode);
						editAction.setEnabled(true);
						ActionContributionItem item = new ActionContributionItem(editAction);
						item.fill(contextMenu, -1);
						editAction.setImageDescriptor(Images.getEditRowImageDescriptor());
					}
					if (enableRedefineSelection) {
						Action redefinesAction = new ProgramInterfaceEditorSelectRedefinesAction(
								TransactionEditorPage.this);
						redefinesAction.setEnabled(true);
						ActionContributionItem item = new ActionContributionItem(redefinesAction);
						item.fill(contextMenu, -1);
						redefinesAction.setImageDescriptor(Images.getRedefineSelectionImageDescriptor());
					}
					if (enableCopy) {
						Action copyAction = new ProgramInterfaceEditorCopyAction(TransactionEditorPage.this);
						copyAction.setEnabled(true);
						ActionContributionItem item = new ActionContributionItem(copyAction);
						item.fill(contextMenu, -1);
						copyAction.setImageDescriptor(Images.getCopyImageDescriptor());
					}

					if (enablePaste) {
						Action pasteAction = new ProgramInterfaceEditorPasteAction(TransactionEditorPage.this);
						pasteAction.setEnabled(true);
						ActionContributionItem item = new ActionContributionItem(pasteAction);
						item.fill(contextMenu, -1);
						pasteAction.setImageDescriptor(Images.getPasteImageDescriptor());
					}
					if (enableRemove) {
						Action removeAction = new ProgramInterfaceEditorRemoveAction(TransactionEditorPage.this,
								selectedNode);
						removeAction.setEnabled(true);
						ActionContributionItem item = new ActionContributionItem(removeAction);
						item.fill(contextMenu, -1);
						removeAction.setImageDescriptor(Images.getRemoveImageDescriptor());
					}
					if (enableMoveUp) {
						Action moveupAction = new ProgramInterfaceEditorMoveUpAction(TransactionEditorPage.this,
								selectedNode);
						moveupAction.setEnabled(true);
						ActionContributionItem item = new ActionContributionItem(moveupAction);
						item.fill(contextMenu, -1);
						moveupAction.setImageDescriptor(Images.getMoveUpImageDescriptor());
					}
					if (enableMoveDown) {
						Action movedownAction = new ProgramInterfaceEditorMoveDownAction(TransactionEditorPage.this,
								selectedNode);
						movedownAction.setEnabled(true);
						ActionContributionItem item = new ActionContributionItem(movedownAction);
						item.fill(contextMenu, -1);
						movedownAction.setImageDescriptor(Images.getMoveDownImageDescriptor());
					}
					if (enableIncludeInInterface) {
						Action includeAction = new ProgramInterfaceEditorIncludeAction(TransactionEditorPage.this, false);
						includeAction.setEnabled(true);
						ActionContributionItem item = new ActionContributionItem(includeAction);
						item.fill(contextMenu, -1);
						includeAction.setImageDescriptor(Images.getIncludeImageDescriptor());
					}
					if (enableExcludeFromInterface) {
						Action excludeAction = new ProgramInterfaceEditorExcludeAction(TransactionEditorPage.this, false);
						excludeAction.setEnabled(true);
						ActionContributionItem item = new ActionContributionItem(excludeAction);
						item.fill(contextMenu, -1);
						excludeAction.setImageDescriptor(Images.getExcludeImageDescriptor());
					}
					// The cast holds because enableRedefineAsChar is only set in the FieldModel
					// branch.
					if (enableRedefineAsChar) {
						Action redefineAsCharAction = new ProgramInterfaceEditorRedefineAsCharAction(
								TransactionEditorPage.this, (FieldModel) selectedNode);
						redefineAsCharAction.setEnabled(true);
						ActionContributionItem item = new ActionContributionItem(redefineAsCharAction);
						item.fill(contextMenu, -1);
						redefineAsCharAction.setImageDescriptor(Images.getUserRedefiningFieldImageDescriptor());
					}
				}
			}
		});

		viewer.setColumnProperties(COLUMN_NAMES);

		// container/segment/field name
		TreeViewerColumn fieldNameColumn = new TreeViewerColumn(viewer, SWT.MULTI);
		fieldNameColumn.getColumn().setWidth(300);
		fieldNameColumn.getColumn().setMoveable(true);
		fieldNameColumn.getColumn().setText(COLUMN_NAMES[0]);
		fieldNameColumn.setLabelProvider(new FieldNameCellLabelProvider(spType, controller));

		// include checkbox
		CheckboxCellEditor checkboxCellEditor = new CheckboxCellEditor(viewer.getTree());

		TreeViewerColumn checkboxColumn = new TreeViewerColumn(viewer, SWT.LEFT);
		// Width is the header text width plus 10, but at least 30. Example: a 24-pixel header
		// gives 34, a 12-pixel header gives 22, raised to 30.
		int titleWidth = Utility.getTextWidth(mainComposite, 0, COLUMN_NAMES[1]) + 10;
		int colWidth = titleWidth > 30 ? titleWidth : 30;
		checkboxColumn.getColumn().setWidth(colWidth);
		checkboxColumn.getColumn().setMoveable(true);
		checkboxColumn.getColumn().setText(COLUMN_NAMES[1]);
		checkboxColumn.setLabelProvider(new FieldIncludeCellLabelProvider());

		checkboxColumn.setEditingSupport(new EditingSupport(viewer) {

			// Non-field rows report editable, but getValue shows them as unchecked and setValue
			// ignores them, so clicking them changes nothing.
			protected boolean canEdit(Object element) {
				// counter fields and
				// DEPENDING ON fields must always be included
				if (element instanceof FieldModel) {
					FieldModel node = (FieldModel) element;
					if (node.isDependedOnField() || node.isCounterField()) {
						return false;
					}

				}
				return true;
			}

			protected CellEditor getCellEditor(Object element) {
				return checkboxCellEditor;
			}

			protected Object getValue(Object element) {
				boolean retVal = false;
				if (element instanceof FieldModel) {
					FieldModel node = (FieldModel) element;
					// The cell shows checked only for YesnoType.Y; any other value, including
					// null, shows unchecked.
					if (node.getField().getIncluded() == YesnoType.Y) {
						retVal = true;
					}
				}
				return retVal;
			}

			// Each toggle goes to the controller, marks the editor dirty, refreshes every label
			// and reruns validation, since including or excluding a field can raise or clear
			// redefines warnings.
			protected void setValue(Object element, Object value) {
				if (element instanceof FieldModel) {
					controller.setInclude((FieldModel) element, (Boolean) value);
					editorParent.setDirty(true);
					viewer.refresh();
					validateEverything();
				}
			}

		});

		// interface rename
		TreeViewerColumn renameColumn = new TreeViewerColumn(viewer, SWT.LEFT);
		// Same header-plus-10 sizing as the include column, with a floor of 200 pixels for the
		// rename column.
		titleWidth = Utility.getTextWidth(mainComposite, 0, COLUMN_NAMES[2]) + 10;
		colWidth = titleWidth > 200 ? titleWidth : 200;
		renameColumn.getColumn().setWidth(colWidth);
		renameColumn.getColumn().setMoveable(true);
		renameColumn.getColumn().setText(COLUMN_NAMES[2]);
		renameColumn.setLabelProvider(new FieldRenameCellLabelProvider(spType));

		// default value
		TreeViewerColumn defaultValueColumn = new TreeViewerColumn(viewer, SWT.LEFT);
		// Floor of 140 pixels; the same floor applies to the data type column below.
		titleWidth = Utility.getTextWidth(mainComposite, 0, COLUMN_NAMES[3]) + 10;
		colWidth = titleWidth > 140 ? titleWidth : 140;
		defaultValueColumn.getColumn().setWidth(colWidth);
		defaultValueColumn.getColumn().setMoveable(true);
		defaultValueColumn.getColumn().setText(COLUMN_NAMES[3]);
		defaultValueColumn.getColumn().setToolTipText(PgmIntXlat.getLabel().getString("TSW_FIELD_DEFAULT_VALUE_TOOLTIP")); //$NON-NLS-1$
		defaultValueColumn.setLabelProvider(new FieldDefaultValueCellLabelProvider());

		// type/data structure name
		TreeViewerColumn dataTypeColumn = new TreeViewerColumn(viewer, SWT.LEFT);
		titleWidth = Utility.getTextWidth(mainComposite, 0, COLUMN_NAMES[4]) + 10;
		colWidth = titleWidth > 140 ? titleWidth : 140;
		dataTypeColumn.getColumn().setWidth(colWidth);
		dataTypeColumn.getColumn().setMoveable(true);
		dataTypeColumn.getColumn().setText(COLUMN_NAMES[4]);
		dataTypeColumn.setLabelProvider(new FieldDatatypeCellLabelProvider());

		// field length
		TreeViewerColumn lengthColumn = new TreeViewerColumn(viewer, SWT.LEFT);
		// Floor of 100 pixels; the start byte column uses the same rule.
		titleWidth = Utility.getTextWidth(mainComposite, 0, COLUMN_NAMES[5]) + 10;
		colWidth = titleWidth > 100 ? titleWidth : 100;
		lengthColumn.getColumn().setWidth(colWidth);
		lengthColumn.getColumn().setMoveable(true);
		lengthColumn.getColumn().setText(COLUMN_NAMES[5]);
		lengthColumn.setLabelProvider(new FieldLengthCellLabelProvider());

		// start byte, not shown for IMSDB
		if (spType != ServiceArchiveConstants.SP_Type.IMSDB) {
			TreeViewerColumn startByteColumn = new TreeViewerColumn(viewer, SWT.LEFT);
			titleWidth = Utility.getTextWidth(mainComposite, 0, COLUMN_NAMES[6]) + 10;
			colWidth = titleWidth > 100 ? titleWidth : 100;
			startByteColumn.getColumn().setWidth(colWidth);
			startByteColumn.getColumn().setMoveable(true);
			startByteColumn.getColumn().setText(COLUMN_NAMES[6]);
			startByteColumn.setLabelProvider(new FieldStartByteCellLabelProvider());
		}
		
		// The content provider holds this page, so it can read page state such as the controller
		// and type.
		viewer.setContentProvider(new TransactionEditorContentProvider(this));
		// don't display the container/message node
		if (spType == ServiceArchiveConstants.SP_Type.CICS_COMM_AREA
				|| spType == ServiceArchiveConstants.SP_Type.IMS_LDS
				|| spType == ServiceArchiveConstants.SP_Type.MQ_MESSAGE) {
			// For these single-message types the message node is used as the input and is never
			// drawn, so its segments appear as top-level rows; msgDirection is not consulted and
			// the request tree is always shown.
			viewer.setInput(controller.getInvisibleRootRequest().getChildren()[0]);
		} else {
			// direction 0 is the request
			if (msgDirection == 0) {
				viewer.setInput(controller.getInvisibleRootRequest());
			} else {
				viewer.setInput(controller.getInvisibleRootResponse());
			}
		}

		// Ctrl+F moves focus to the search box and selects its text; Enter in the tree runs a
		// forward search, the same as the down button.
		tree.addKeyListener(new KeyListener() {
			public void keyReleased(KeyEvent e) {
				// The test compares against lower-case 'f', the key code SWT reports for that
				// letter key regardless of Shift.
				if ((e.stateMask & SWT.CTRL) != 0 && e.keyCode == 'f') {
					searchText.setFocus();
					searchText.setSelection(0, searchText.getText().length());
				} else {
					if (e.character == '\r') {
						handleSearchDown();
						enableSearchButtons();
					}
				}
			}

			public void keyPressed(KeyEvent event) {
			}
		});

		// The tree opens fully expanded; later rebuilds restore expansion with expandTree or the
		// saved field paths instead.
		viewer.expandAll();

		toolkit.paintBordersFor(client);

	}
	
	/**
	 * Builds a 20-column equal-width row: the search controls take 5 columns and the toolbar takes
	 * the remaining 15.
	 */
	private void createSearchAndButtonsComposite(Composite parent) {
		Composite containerComposite = new Composite(parent, SWT.NONE);
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, false, 2, 1);
		containerComposite.setLayoutData(gridData);
		GridLayout gridLayout = new GridLayout(20, true);
		containerComposite.setLayout(gridLayout);
		
		// search bar at the top right
		Composite searchComposite = new Composite(containerComposite, SWT.WRAP);
		gridData = new GridData(SWT.FILL, SWT.FILL, false, false, 5, 1);
		gridData.widthHint = 90;
		searchComposite.setLayoutData(gridData);
		gridLayout = new GridLayout(5, false);
		searchComposite.setLayout(gridLayout);

		Label searchLbl = new Label(searchComposite, SWT.WRAP);
		searchLbl.setText(
				PgmIntXlat.getLabel().getString("SIE_SEARCH") + PgmIntXlat.getColon().getString("COLON")); //$NON-NLS-1$ //$NON-NLS-2$
		gridData = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		searchLbl.setLayoutData(gridData);

		// Ten average characters is the narrowest the search box may become.
		int fieldWidthHint = XSwt.getAverageCharWidth(searchComposite) * 10;
		
		// use 25 as a temporary text width as we will make it grab however
		// much space is left.
		int searchTextWidth = 25;

		// The search box starts with a small width hint but grabs spare horizontal space, with the
		// ten-character minimum as a floor.
		searchText = new Text(searchComposite, SWT.SINGLE | SWT.WRAP | SWT.BORDER | SWT.ICON_SEARCH);
		gridData = new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1);
		gridData.widthHint = searchTextWidth;
		gridData.minimumWidth = fieldWidthHint;
		searchText.setLayoutData(gridData);
		searchText.addModifyListener(this);
		searchText.addKeyListener(new KeyListener() {
			public void keyReleased(KeyEvent e) {
				if (e.character == '\r') {
					handleSearchDown();
					enableSearchButtons();
				}
			}

			public void keyPressed(KeyEvent event) {
			}
		});

		// Both search buttons start disabled; enableSearchButtons turns them on only while the box
		// holds text.
		searchDownButton = new Button(searchComposite, SWT.PUSH | SWT.WRAP);
		searchDownButton.setImage(Images.getSearchDownImage());
		searchDownButton.setToolTipText(PgmIntXlat.getLabel().getString("SIE_SEARCHDOWN_HOVER")); //$NON-NLS-1$
		searchDownButton.addSelectionListener(this);
		searchDownButton.setEnabled(false);
		gridData = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		searchDownButton.setLayoutData(gridData);

		searchUpButton = new Button(searchComposite, SWT.PUSH | SWT.WRAP);
		searchUpButton.setImage(Images.getSearchUpImage());
		searchUpButton.setToolTipText(PgmIntXlat.getLabel().getString("SIE_SEARCHUP_HOVER")); //$NON-NLS-1$
		searchUpButton.addSelectionListener(this);
		searchUpButton.setEnabled(false);
		gridData = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		searchUpButton.setLayoutData(gridData);

		// this label will be filled in with text like "5/8" when the search is
		// completed.
		String results = "100/100"; //$NON-NLS-1$
		Object[] inserts = new Object[1];
		inserts[0] = results;
		int searchResultStringLength = XSwt.getAverageCharWidth(searchComposite)
				* PgmIntXlat.getLabel().getString("SIE_SEARCH_RESULTS", inserts).length(); //$NON-NLS-1$
		searchResultsLbl = new Label(searchComposite, SWT.WRAP);
		gridData = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gridData.widthHint = searchResultStringLength;
		searchResultsLbl.setLayoutData(gridData);
		searchResultsLbl.setVisible(false);

		
		// holder for the data structure buttons 

		Composite buttonsComposite = new Composite(containerComposite, SWT.NONE);
		gridData = new GridData(SWT.FILL, SWT.FILL, true, false, 15, 1);
		buttonsComposite.setLayoutData(gridData);

		gridLayout = new GridLayout(2, false);
		buttonsComposite.setLayout(gridLayout);

		ToolBar toolBar = new ToolBar(buttonsComposite, SWT.FLAT | SWT.RIGHT | SWT.WRAP);

		// The import item depends on the type: a channel starts disabled until
		// enableToolbarButtons finds a BIT container, the listed single-message and IMS types
		// start enabled, and for any other type no setEnabled call is made, so the item keeps the
		// ToolItem default.
		importDsButtonToolbar = new ToolItem(toolBar, SWT.PUSH);
		importDsButtonToolbar.setImage(Images.getImportDSImage());
		importDsButtonToolbar.setToolTipText(PgmIntXlat.getLabel().getString("TNT_BUTTON_IMPORT_DATA_STRUCTURE_HOVER")); //$NON-NLS-1$
		importDsButtonToolbar.addSelectionListener(this);

		if (spType == ServiceArchiveConstants.SP_Type.CICS_CHANNEL) {
			importDsButtonToolbar.setEnabled(false);
		} else if (spType == ServiceArchiveConstants.SP_Type.IMS 
				|| spType == ServiceArchiveConstants.SP_Type.IMS_LDS
				|| spType == ServiceArchiveConstants.SP_Type.CICS_COMM_AREA
				|| spType == ServiceArchiveConstants.SP_Type.MQ_MESSAGE) {
			importDsButtonToolbar.setEnabled(true);
		}

		@SuppressWarnings("unused")
		ToolItem separator1 = new ToolItem(toolBar, SWT.SEPARATOR);

		
		// add buttons
		if (spType == ServiceArchiveConstants.SP_Type.CICS_CHANNEL
				|| spType == ServiceArchiveConstants.SP_Type.IMS) {
			addButtonToolbar = new ToolItem(toolBar, SWT.PUSH);

			if (spType == ServiceArchiveConstants.SP_Type.CICS_CHANNEL) {
				addButtonToolbar.setImage(Images.getAddContainerImage());
				addButtonToolbar
						.setToolTipText(PgmIntXlat.getLabel().getString("TNT_BUTTON_ADD_CONTAINER_HOVER")); //$NON-NLS-1$
			} else if (spType == ServiceArchiveConstants.SP_Type.IMS) {
				addButtonToolbar.setImage(Images.getAddSegmentImage());
				addButtonToolbar.setToolTipText(PgmIntXlat.getLabel().getString("TNT_BUTTON_ADD_SEGMENT_HOVER")); //$NON-NLS-1$
			}
			addButtonToolbar.addSelectionListener(this);
			addButtonToolbar.setEnabled(true);

			@SuppressWarnings("unused")
			ToolItem separator2 = new ToolItem(toolBar, SWT.SEPARATOR);
		}

		
		// move up / move down button
		moveUpButtonToolbar = new ToolItem(toolBar, SWT.PUSH);
		moveUpButtonToolbar.setImage(Images.getMoveUpImage());
		moveUpButtonToolbar.addSelectionListener(this);
		moveUpButtonToolbar.setEnabled(false);

		@SuppressWarnings("unused")
		ToolItem separator3 = new ToolItem(toolBar, SWT.SEPARATOR);

		moveDownButtonToolbar = new ToolItem(toolBar, SWT.PUSH);
		moveDownButtonToolbar.setImage(Images.getMoveDownImage());
		moveDownButtonToolbar.addSelectionListener(this);
		moveDownButtonToolbar.setEnabled(false);

		@SuppressWarnings("unused")
		ToolItem separator4 = new ToolItem(toolBar, SWT.SEPARATOR);

		// editor button
		editButtonToolbar = new ToolItem(toolBar, SWT.PUSH);
		editButtonToolbar.setImage(Images.getEditRowImage());
		editButtonToolbar.addSelectionListener(this);
		editButtonToolbar.setEnabled(false);

		@SuppressWarnings("unused")
		ToolItem separator8 = new ToolItem(toolBar, SWT.SEPARATOR);

		
		// redefine selection button
		redefineSelectionButtonToolbar = new ToolItem(toolBar, SWT.PUSH);
		redefineSelectionButtonToolbar.setImage(Images.getRedefineSelectionImage());
		redefineSelectionButtonToolbar
				.setToolTipText(PgmIntXlat.getLabel().getString("TNT_BUTTON_REDEFINESELECTION_HOVER")); //$NON-NLS-1$
		redefineSelectionButtonToolbar.addSelectionListener(this);
		redefineSelectionButtonToolbar.setEnabled(false);

		@SuppressWarnings("unused")
		ToolItem separator9 = new ToolItem(toolBar, SWT.SEPARATOR);

		// include in interface
		includeInInterfaceButtonToolbar = new ToolItem(toolBar, SWT.PUSH);
		includeInInterfaceButtonToolbar.setImage(Images.getIncludeImage());
		includeInInterfaceButtonToolbar.setToolTipText(PgmIntXlat.getLabel().getString("TNT_BUTTON_INCLUDE_HOVER")); //$NON-NLS-1$
		includeInInterfaceButtonToolbar.addSelectionListener(this);
		includeInInterfaceButtonToolbar.setEnabled(false);

		@SuppressWarnings("unused")
		ToolItem separator10 = new ToolItem(toolBar, SWT.SEPARATOR);

		// exclude from interface
		excludeFromInterfaceButtonToolbar = new ToolItem(toolBar, SWT.PUSH);
		excludeFromInterfaceButtonToolbar.setImage(Images.getExcludeImage());
		excludeFromInterfaceButtonToolbar.setToolTipText(PgmIntXlat.getLabel().getString("TNT_BUTTON_EXCLUDE_HOVER")); //$NON-NLS-1$
		excludeFromInterfaceButtonToolbar.addSelectionListener(this);
		excludeFromInterfaceButtonToolbar.setEnabled(false);

		@SuppressWarnings("unused")
		ToolItem separator11 = new ToolItem(toolBar, SWT.SEPARATOR);

		copyButtonToolbar = new ToolItem(toolBar, SWT.PUSH);
		copyButtonToolbar.setImage(Images.getCopyImage());
		copyButtonToolbar.setToolTipText(PgmIntXlat.getLabel().getString("TNT_BUTTON_COPY_DISABLE_HOVER")); //$NON-NLS-1$
		copyButtonToolbar.addSelectionListener(this);
		copyButtonToolbar.setEnabled(false);

		@SuppressWarnings("unused")
		ToolItem separator12 = new ToolItem(toolBar, SWT.SEPARATOR);

		pasteButtonToolbar = new ToolItem(toolBar, SWT.PUSH);
		pasteButtonToolbar.setImage(Images.getPasteImage());
		pasteButtonToolbar.setToolTipText(PgmIntXlat.getLabel().getString("TNT_BUTTON_PASTE_HOVER")); //$NON-NLS-1$
		pasteButtonToolbar.addSelectionListener(this);
		pasteButtonToolbar.setEnabled(false);

		@SuppressWarnings("unused")
		ToolItem separator5 = new ToolItem(toolBar, SWT.SEPARATOR);

		removeButtonToolbar = new ToolItem(toolBar, SWT.PUSH);
		removeButtonToolbar.setImage(Images.getRemoveImage());
		removeButtonToolbar.setToolTipText(PgmIntXlat.getLabel().getString("TNT_BUTTON_REMOVE_HOVER")); //$NON-NLS-1$
		removeButtonToolbar.addSelectionListener(this);
		removeButtonToolbar.setEnabled(false);

		// set tooltips for move arrows
		if (spType == ServiceArchiveConstants.SP_Type.CICS_CHANNEL) {
			moveUpButtonToolbar.setToolTipText(
					PgmIntXlat.getLabel().getString("TNT_BUTTON_MOVEUP_CICSCHANNEL_DISABLED_HOVER")); //$NON-NLS-1$
			moveDownButtonToolbar.setToolTipText(
					PgmIntXlat.getLabel().getString("TNT_BUTTON_MOVEDOWN_CICSCHANNEL_DISABLED_HOVER")); //$NON-NLS-1$
		} else if (spType == ServiceArchiveConstants.SP_Type.IMS) {
			moveUpButtonToolbar
					.setToolTipText(PgmIntXlat.getLabel().getString("TNT_BUTTON_MOVEUP_IMS_DISABLED_HOVER")); //$NON-NLS-1$
			moveDownButtonToolbar.setToolTipText(
					PgmIntXlat.getLabel().getString("TNT_BUTTON_MOVEDOWN_IMS_DISABLED_HOVER")); //$NON-NLS-1$
		}

		editButtonToolbar.setToolTipText(PgmIntXlat.getLabel().getString("TNT_BUTTON_EDIT_DISABLED_HOVER")); //$NON-NLS-1$

		gridData = new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1);
		toolBar.setLayoutData(gridData);
		// pack sizes the toolbar to its items before the grid lays out the row.
		toolBar.pack();
	}

	/**
	 * Dispose off all items displayed in this page.
	 */
	@Override
	public void dispose() {
		// The form is disposed before FormPage cleans up its own state.
		form.dispose();
		super.dispose();
	}

	/**
	 * Returns the Composite used by this form
	 */
	public Composite getPage() {
		// Gives callers the form, for example so handleImportDS can take a shell from it.
		return form;
	}

	/**
	 * Displays the search results in the "1/8" form.
	 * 
	 * @param position
	 * @param totalMatches
	 */
	private void displaySearchResults(int position, int totalMatches) {
		// Builds text such as "3/8" for the third of eight matches and inserts it into the
		// localized results message.
		String results = position + "/" + totalMatches; //$NON-NLS-1$
		Object[] inserts = new Object[1];
		inserts[0] = results;
		searchResultsLbl.setVisible(true);
		searchResultsLbl.setText(PgmIntXlat.getLabel().getString("SIE_SEARCH_RESULTS", inserts)); //$NON-NLS-1$
	}

	/**
	 * Displays search results when no results found
	 */
	private void displayNoResultsFound() {
		searchResultsLbl.setVisible(true);
		searchResultsLbl.setText(PgmIntXlat.getLabel().getString("SIE_SEARCH_NO_RESULTS")); //$NON-NLS-1$
	}

	/**
	 * clear the label displaying results
	 */
	private void clearSearchResults() {
		// Called on every tree selection change, so a stale "n/m" never stays beside a selection
		// made by hand.
		searchResultsLbl.setVisible(false);
		searchResultsLbl.setText(""); //$NON-NLS-1$
	}

	/**
	 * A user has requested to edit a node, for example from the context menu or
	 * by double click.
	 */
	public void handleEdit() {
		// Used by double click and the edit action: a message, segment, data structure or field is
		// sent to its own edit handler, and fields that a count depends on, or counter fields, are
		// left alone.
		IStructuredSelection selection = (IStructuredSelection) viewer.getSelection();
		Object selectedNode = selection.getFirstElement();

		if (selectedNode instanceof TranMessageModel) {
			handleEditMessageOrChannel();
		} else if (selectedNode instanceof TranSegmentModel) {
			handleEditContainer();
		} else if (selectedNode instanceof TranDataStructureModel) {
			handleEditDataStructure();
		} else if (selectedNode instanceof FieldModel) {
			FieldModel node = (FieldModel) selectedNode;
			if (node.isDependedOnField() == false && node.isCounterField() == false) {
				handleEditField();
			}

		}
	}

	/**
	 * Display the appropriate message or channel dialog.
	 */
	private void handleEditMessageOrChannel() {
		// Channels open the channel dialog and IMS messages open the message dialog; for any other
		// type nothing opens.
		IStructuredSelection selection = (IStructuredSelection) viewer.getSelection();
		
		if (selection.getFirstElement() instanceof TranMessageModel) {
			if (spType == ServiceArchiveConstants.SP_Type.CICS_CHANNEL) {
				TranMessageModel channelNode = (TranMessageModel) selection.getFirstElement();
				EditChannelDialog editDialog = new EditChannelDialog(XSwt.getActiveShell(), channelNode, controller);
				editDialog.open();
				// On OK the dialog's changes are shown, the editor is marked dirty and the
				// properties view is refreshed; on cancel nothing in the page changes.
				if (editDialog.getReturnCode() == Window.OK) {
					viewer.refresh();
					editorParent.setDirty(true);
					refreshProperties();
				}
			} else if (spType == ServiceArchiveConstants.SP_Type.IMS) {
				TranMessageModel msgNode = (TranMessageModel) selection.getFirstElement();
				EditMessageDialog editDialog = new EditMessageDialog(XSwt.getActiveShell(), msgNode, controller);
				editDialog.open();
				if (editDialog.getReturnCode() == Window.OK) {
					viewer.refresh();
					editorParent.setDirty(true);
					refreshProperties();
				}
			}
		}
	}

	/**
	 * Display the edit container dialog
	 */
	private void handleEditContainer() {
		// Acts only on a CICS_CHANNEL container; segments of other types have no edit dialog here.
		IStructuredSelection selection = (IStructuredSelection) viewer.getSelection();
		
		if (selection.getFirstElement() instanceof TranSegmentModel
				&& spType == ServiceArchiveConstants.SP_Type.CICS_CHANNEL) {
			TranSegmentModel containerNode = (TranSegmentModel) selection.getFirstElement();
			// The dialog gets the channel's current container names and interface renames, read
			// before it opens.
			Vector<String> existingContainerNames = controller
					.getExistingContainerNames(controller.getMsgOrChannelNode());
			
			Vector<String> existingContainerInterfaceRenames = controller
					.getExistingContainerInterfaceRenames(controller.getMsgOrChannelNode() );
			
			
			StatusDialog editDialog = new EditContainerDialog(XSwt.getActiveShell(), containerNode, existingContainerNames, existingContainerInterfaceRenames, controller );
			
			editDialog.open();
			if (editDialog.getReturnCode() == Window.OK) {
				// An edit can change a container's type, so the import item is re-evaluated:
				// enabled only while a BIT container is in the interface.
				if (spType == ServiceArchiveConstants.SP_Type.CICS_CHANNEL) {
					if (controller.haveBitContainerInInterface()) {
						importDsButtonToolbar.setEnabled(true);
					} else {
						importDsButtonToolbar.setEnabled(false);
					}
				}
				viewer.refresh();
				editorParent.setDirty(true);
				refreshProperties();

			}
		}
	}

	/**
	 * A user has requested to add a container.
	 * 
	 * @throws MessageWalkerException
	 */
	public void handleAddContainer() throws MessageWalkerException {
		// Expanded elements are captured before the dialog because populateSegmentNodes rebuilds
		// the segment node objects, and the captured ones must be swapped for the new objects
		// before they can be re-expanded.
		Vector<String> existingContainerNames = controller
				.getExistingFieldNamesUnderThisNode(controller.getMsgOrChannelNode());
		Vector<String> existingContainerInterfaceRenames = controller
				.getExistingContainerInterfaceRenames(controller.getMsgOrChannelNode() );
		Object[] expandedElements = viewer.getExpandedElements();

		StatusDialog editDialog = new EditContainerDialog(XSwt.getActiveShell(), 
				existingContainerNames, existingContainerInterfaceRenames, controller);
		editDialog.open();
		if (editDialog.getReturnCode() == Window.OK) {
			if (spType == ServiceArchiveConstants.SP_Type.CICS_CHANNEL) {
				if (controller.haveBitContainerInInterface()) {
					importDsButtonToolbar.setEnabled(true);
				} else {
					importDsButtonToolbar.setEnabled(false);
				}
			}

			TranMessageModel channelNode = controller.getMsgOrChannelNode();
			// The channel's segment nodes are rebuilt from its segment list so the new container
			// appears in the tree.
			controller.populateSegmentNodes(channelNode.getSegments(), channelNode);
			viewer.refresh();
			// check expanded node
			updateExpandTreeWithNewNodes(channelNode, expandedElements);
			expandTree(expandedElements);
			editorParent.setDirty(true);
		}
	}

	/**
	 * A user has requested to edit a Data Structure, for example from the edit
	 * button, context menu or by double click.
	 */
	private void handleEditDataStructure() {
		// Data structures use the composite-field dialog with no default value; after OK only the
		// new name and remarks are applied, through editDataStructure.
		IStructuredSelection selection = (IStructuredSelection) viewer.getSelection();
		TranDataStructureModel dataStructureNode = (TranDataStructureModel) selection.getFirstElement();

		// The data structure names the controller already holds are passed to the dialog along
		// with the node.
		Vector<String> existingDataStructureNames = controller.getExistingDsNamesForPaste(dataStructureNode);
		FieldEditorController fieldEditCtrl = new FieldEditorController(dataStructureNode.getField(), null,
				dataStructureNode.getField().getRemarks(), "Cp1047"); //$NON-NLS-1$

		EditCompositeFieldDialog editDialog = new EditCompositeFieldDialog(XSwt.getActiveShell(), dataStructureNode,
				existingDataStructureNames, fieldEditCtrl, spType);
		editDialog.open();

		if (editDialog.getReturnCode() == Window.OK) {
			controller.editDataStructure(dataStructureNode, fieldEditCtrl.getNewFieldName(),
					fieldEditCtrl.getNewFieldRemarks());
			viewer.refresh();
			editorParent.setDirty(true);
			refreshProperties();
		}
	}

	/**
	 * A user has requested to edit a Field, for example from the edit button,
	 * context menu or by double click.
	 */
	private void handleEditField() {
		// Leaf fields get the field dialog with their default value and hex flag; composite fields
		// get the composite dialog with no default value.
		IStructuredSelection selection = (IStructuredSelection) viewer.getSelection();
		FieldModel fieldNode = (FieldModel) selection.getFirstElement();

		// The names of the field's siblings under the same parent are passed to either dialog.
		Vector<String> existingFieldNames = controller.getExistingFieldNamesUnderParent(fieldNode);
		FieldEditorController fieldEditCtrl = null;
		boolean isLeafField = false;

		if (TranEditorController.isLeafField(fieldNode)) {
			isLeafField = true;
			fieldEditCtrl = new FieldEditorController(fieldNode.getField(), fieldNode.getField().getDefaultValue(),
					fieldNode.getField().getRemarks(), "Cp1047"); //$NON-NLS-1$

			// isHex may be null; default to false in that case.
			if (fieldNode.getField().isIsHex() == null) {
				fieldEditCtrl.setHex(false);
			} else {
				fieldEditCtrl.setHex(fieldNode.getField().isIsHex());
			}
		} else {
			fieldEditCtrl = new FieldEditorController(fieldNode.getField(), null, fieldNode.getField().getRemarks(),
					"Cp1047"); //$NON-NLS-1$

		}

		StatusDialog editDialog = null;

		if (isLeafField) {
			editDialog = new EditFieldDialog(XSwt.getActiveShell(), fieldNode, existingFieldNames, fieldEditCtrl,
					spType);
		} else {
			editDialog = new EditCompositeFieldDialog(XSwt.getActiveShell(), fieldNode, existingFieldNames,
					fieldEditCtrl, spType);
		}
		editDialog.open();

		if (editDialog.getReturnCode() == Window.OK) {
			// Changes collected in fieldEditCtrl reach the model only here, after OK; a cancelled
			// dialog leaves the field as it was.
			controller.editField(fieldNode, fieldEditCtrl);
			viewer.refresh();
			editorParent.setDirty(true);
			refreshProperties();
		}
	}

	/**
	 * Refreshes the viewer if its tree has not been disposed.
	 */
	public void refreshViewer() {
		// Guards against a refresh arriving after the tree widget has been disposed.
		if (XSwt.isNotDisposed(viewer.getTree())) {
			viewer.refresh();
		}
	}

	/**
	 * A user has requested removal of a node, they could have used the remove
	 * button, or context menu.
	 * 
	 * @throws MessageWalkerException
	 */
	public void handleRemove() throws MessageWalkerException {
		// in the case where both a parent node and child node is selected, the user
		// wants the parent(s) removed, not also the child.
		// We only need to handle the parent, the child will be removed accordingly.
		ArrayList<Object> onlyTheseNeedToBeRemoved = new ArrayList<Object>();

		// keep track of the messages impacted by the removal so we
		// know which to update
		HashMap<TranMessageModel, TranMessageModel> messagesAffectedMap = new HashMap<TranMessageModel, TranMessageModel>();

		Object[] expandedElements = null;
		StructuredSelection selection = null;

		// First pass: segments and fields are always kept, while a data structure is kept only if
		// its parent segment is not also queued. Example: selecting segment S1 and its data
		// structure D1 keeps only S1, since removing S1 takes D1 with it.
		for (int i = 0; i < nodesToBeRemoved.size(); i++) {
			TranTreeObject currNode = (TranTreeObject) nodesToBeRemoved.get(i);
			if (currNode instanceof TranSegmentModel) {
				onlyTheseNeedToBeRemoved.add(currNode);
			} else if (currNode instanceof TranDataStructureModel) {
				Object segNode = (TranTreeObject) currNode.getParent();
				if (!nodesToBeRemoved.contains(segNode)) {
					// the only time we should actually add is when our parent is not also being
					// removed.
					onlyTheseNeedToBeRemoved.add(currNode);
				}
			} else if (currNode instanceof FieldModel) {
				onlyTheseNeedToBeRemoved.add(currNode);
			}
		}

		boolean segmentsRemoved = false;

		// keep a Map of the Ds that are removed, the key is the parent segment name
		HashMap<String, ArrayList<TranDataStructureModel>> removeDsMap = new HashMap<String, ArrayList<TranDataStructureModel>>();

		// Second pass: segments are removed one at a time, data structures are grouped, and fields
		// are removed as redefining char fields.
		for (int i = 0; i < onlyTheseNeedToBeRemoved.size(); i++) {
			Object currNode = onlyTheseNeedToBeRemoved.get(i);
			if (currNode instanceof TranSegmentModel) {
				segmentsRemoved = true;
				TranSegmentModel currSegmentModel = (TranSegmentModel) currNode;
				TranMessageModel msgNode = (TranMessageModel) currSegmentModel.getParent();
				// The map works as a set of messages whose segments changed; they are renumbered
				// and rebuilt after the loop.
				if (messagesAffectedMap.get(msgNode) == null) {
					messagesAffectedMap.put(msgNode, msgNode);
				}
				// Expansion is captured before each segment removal, so the state captured before
				// the last segment removed is the one restored at the end.
				expandedElements = viewer.getExpandedElements();

				controller.removeSegment(currSegmentModel);
				editorParent.setDirty(true);
				viewer.refresh();

			} else if (currNode instanceof TranDataStructureModel) {
				// Data structures are grouped by parent segment name so each segment's removals
				// happen in one controller call instead of one per node.
				TranSegmentModel segNode = (TranSegmentModel) ((TranDataStructureModel) currNode).getParent();
				ArrayList<TranDataStructureModel> dsNodeList = removeDsMap.get(segNode.getName());
				if (dsNodeList == null) {
					dsNodeList = new ArrayList<TranDataStructureModel>();
					removeDsMap.put(segNode.getName(), dsNodeList);
				}

				dsNodeList.add((TranDataStructureModel) currNode);

			} else if (currNode instanceof FieldModel) {
				FieldModel fieldNode = (FieldModel) currNode;
				// Field removal rebuilds nodes, so expansion is saved by path first and restored
				// right after the refresh.
				saveTreeExpansionState();

				// The controller returns the field that the removed char field redefined; it
				// becomes the selection once all removals are done.
				TranTreeParent redefinedNode = controller.removeRedefineAsCharField(fieldNode);
				editorParent.setDirty(true);

				// refresh the tree from the model and expand what was expanded
				refreshTreeAndRestoreExpansionState();

				// select the redefined node once we are done
				selection = new StructuredSelection(redefinedNode);

			}
		}

		// One controller call per segment name, then one dirty mark and one refresh for all of
		// them.
		if (removeDsMap.keySet().size() > 0) {
			ArrayList<String> segNameList = new ArrayList<String>(removeDsMap.keySet());

			for (String segName : segNameList) {
				controller.removeDataStructureListUnderSameSegment(removeDsMap.get(segName));
			}
			editorParent.setDirty(true);
			viewer.refresh();
		}

		Object[] messagesAffected = messagesAffectedMap.values().toArray();

		// if we removed segments from IMS we need to adjust the segment numbers
		if (spType == ServiceArchiveConstants.SP_Type.IMS && segmentsRemoved) {
			for (Object object : messagesAffected) {
				TranMessageModel currMsgNode = (TranMessageModel) object;
				controller.reorganizeSegmentNumbers(currMsgNode);
			}
		}

		// Each affected message gets its segment nodes rebuilt from the model, then the captured
		// expansion is reapplied.
		for (Object object : messagesAffected) {
			TranMessageModel currMsgNode = (TranMessageModel) object;
			controller.populateSegmentNodes(currMsgNode.getSegments(), currMsgNode);
			viewer.refresh();

			// restore the expansion state
			if (expandedElements != null) {
				expandTree(expandedElements);
			}
		}

		// The selection's nodes are gone, so the toolbar returns to its no-selection state until
		// the next selection event.
		resetToolbarForNoItemsSelected();

		// if a selection was pushed out, reset it
		if (selection != null) {
			viewer.setSelection(selection);
		}

		// Now that the nodes are removed, revalidate the included fields.
		validateEverything();

	}

	/**
	 * Unlike enableToolbarButtons, this enables the import item for every type without checking
	 * for a BIT container.
	 */
	private void resetToolbarForNoItemsSelected() {
		importDsButtonToolbar.setEnabled(true);

		// the button isn't available for every instance of this editor
		if (addButtonToolbar != null) {
			addButtonToolbar.setEnabled(true);
		}

		editButtonToolbar.setEnabled(false);
		copyButtonToolbar.setEnabled(false);
		pasteButtonToolbar.setEnabled(false);
		redefineSelectionButtonToolbar.setEnabled(false);
		removeButtonToolbar.setEnabled(false);
		moveUpButtonToolbar.setEnabled(false);
		moveDownButtonToolbar.setEnabled(false);
		includeInInterfaceButtonToolbar.setEnabled(false);
		excludeFromInterfaceButtonToolbar.setEnabled(false);
	}

	/**
	 * A user has requested to add a segment.
	 * 
	 * @throws MessageWalkerException
	 */
	public void handleAddSegment() throws MessageWalkerException {

		// Captured before the segment is added, because populateSegmentNodes replaces the segment
		// node objects that updateExpandTreeWithNewNodes then maps by name.
		Object[] expandedElements = viewer.getExpandedElements();

		TranMessageModel msgNode = controller.getMsgOrChannelNode();
		controller.addSegment(msgNode);
		controller.populateSegmentNodes(msgNode.getSegments(), msgNode);
		viewer.refresh();

		// check expanded node
		updateExpandTreeWithNewNodes(msgNode, expandedElements);
		expandTree(expandedElements);
		editorParent.setDirty(true);

	}

	/**
	 * A user has requested to include a field in this interface, they could have
	 * used the include button, or context menu
	 */
	public void handleInclude() {
		// Each selected field is set to included and revalidated; non-field rows in the selection
		// are skipped, and a single refresh at the end redraws all of them.
		IStructuredSelection selected = (IStructuredSelection) viewer.getSelection();
		Iterator iter = selected.iterator();
		while (iter.hasNext()) {
			Object element = iter.next();
			if (element instanceof FieldModel) {
				controller.setInclude((FieldModel) element, true);
				editorParent.setDirty(true);

				// revaluate include/exclude
				validateEverything();
			}
		}
		viewer.refresh();
	}

	/**
	 * A user has requested to exclude a field from this interface, they could have
	 * used the exclude button, or context menu
	 */
	public void handleExclude() {
		// Mirror of handleInclude: each selected field is set to excluded, with validation rerun
		// per field.
		IStructuredSelection selected = (IStructuredSelection) viewer.getSelection();
		Iterator iter = selected.iterator();
		while (iter.hasNext()) {
			Object element = iter.next();
			if (element instanceof FieldModel) {
				controller.setInclude((FieldModel) element, false);
				editorParent.setDirty(true);

				// revaluate include/exclude
				validateEverything();
			}
		}
		viewer.refresh();
	}

	/**
	 * Select the next node
	 */
	private void handleSearchDown() {
		// Searches a pre-order list of nodes for names containing the text, ignoring case, and
		// selects the first match after the current node, wrapping to the first match. Example:
		// matches at indices 2, 5, 8 with index 5 selected step past 2 and 5 and select 8, shown
		// as "3/3"; with 8 selected nothing follows, so index 2 is selected and "1/3" shown.
		String searchPattern = searchText.getText();
		int position = 0;
		int selectedNodeIndex = 0;
		
		// An empty search box does nothing, not even clearing the results label.
		if (searchPattern != null && !searchPattern.isEmpty()) {
			// be case insensitive
			searchPattern = searchPattern.toUpperCase();
			TreeItem[] selectedItems = tree.getSelection();
			ArrayList<TranTreeObject> allNodes = new ArrayList<TranTreeObject>();
			getAllNodes(allNodes);

			TranTreeObject selectedNode = null;
			// With no selection the first listed node counts as current; because the skip test is
			// >=, a match on that node itself is reached only by wrapping.
			if (selectedItems.length == 0) {
				// grab the first node and start looking for matches from there.
				selectedNode = allNodes.get(0);
				selectedNodeIndex = 0;
			} else {
				// With several rows selected, the first one is the starting point of a forward
				// search.
				selectedNode = (TranTreeObject) selectedItems[0].getData();
			}

			int matchCount = 0;
			ArrayList<Integer> matchingIndices = new ArrayList<Integer>();

			for (int i = 0; i < allNodes.size(); i++) {
				TranTreeObject currNode = allNodes.get(i);
				// The list can hold null as its root for types getAllNodes does not handle, so
				// nulls are skipped for matching but still compared as the selected node.
				if (currNode != null) {
					String name = currNode.getName().toUpperCase();
					if (name.contains(searchPattern)) {
						matchCount++;
						matchingIndices.add(i);
					}
				}

				if (currNode == selectedNode) {
					selectedNodeIndex = i;
				}
			}

			if (matchCount > 0) {
				boolean itemFound = false;
				for (Integer currMatchinIndex : matchingIndices) {
					position++;
					if (selectedNodeIndex >= currMatchinIndex) {
						continue;
					}

					TranTreeObject matchingNode = allNodes.get(currMatchinIndex);
					viewer.reveal(matchingNode);
					viewer.setSelection(new StructuredSelection(matchingNode));
					itemFound = true;
					break;
				}
				
				if (!itemFound) {
					// pick up the first match again
					TranTreeObject matchingNode = allNodes.get(matchingIndices.get(0));
					viewer.reveal(matchingNode);
					viewer.setSelection(new StructuredSelection(matchingNode));
					position = 1;
				}
				displaySearchResults(position, matchCount);
			} else {
				displayNoResultsFound();
			}
		}
	}

	/**
	 * Select the previous node
	 */
	private void handleSearchUp() {
		// Backward search: selects the last match before the current node, wrapping to the last
		// match. Example: matches at 2, 5, 8 with index 6 selected: the loop stops at 8, takes the
		// previous match 5 and shows "2/3"; with 2 selected there is nothing earlier, so 8 is
		// selected and "3/3" shown.
		String searchPattern = searchText.getText();
		int position = 0;
		int selectedNodeIndex = 0;
		if (searchPattern != null && !searchPattern.isEmpty()) {
			// be case insensitive
			searchPattern = searchPattern.toUpperCase();
			TreeItem[] selectedItems = tree.getSelection();
			ArrayList<TranTreeObject> allNodes = new ArrayList<TranTreeObject>();
			getAllNodes(allNodes);

			TranTreeObject selectedNode = null;
			if (selectedItems.length == 0) {
				// grab last node visible
				selectedNode = allNodes.get(allNodes.size() - 1);
				selectedNodeIndex = allNodes.size() - 1;
			} else {
				// With several rows selected, the last one is the starting point of a backward
				// search.
				TreeItem lastSelectedItem = selectedItems[(selectedItems.length - 1)];
				selectedNode = (TranTreeObject) lastSelectedItem.getData();
			}

			int matchCount = 0;
			ArrayList<Integer> matchingIndices = new ArrayList<Integer>();

			for (int i = 0; i < allNodes.size(); i++) {
				TranTreeObject currNode = allNodes.get(i);
				if (currNode != null) {
					String name = currNode.getName().toUpperCase();
					if (name.contains(searchPattern)) {
						matchCount++;
						matchingIndices.add(i);
					}
				}

				if (currNode == selectedNode) {
					selectedNodeIndex = i;
				}
			}

			if (matchCount > 0) {
				boolean itemFound = false;
				// This guard means the first match can never meet the <= test, so
				// matchingIndices.get(i - 1) is reached only with i of at least 1.
				if (selectedNodeIndex > matchingIndices.get(0)) {
					int i = 0;
					for (Integer currMatchinIndex : matchingIndices) {
						position++;
						if (selectedNodeIndex <= currMatchinIndex) {
							int foundIndex = matchingIndices.get(i - 1);
							TranTreeObject matchingNode = allNodes.get(foundIndex);
							viewer.reveal(matchingNode);
							viewer.setSelection(new StructuredSelection(matchingNode));
							itemFound = true;
							// position has already been counted for the match that stopped the
							// loop; subtracting one reports the previous match that is actually
							// selected.
							position--;
							break;
						}
						i++;
					}
					
					if (!itemFound) {
						// pick up the last match again
						int lastIndex = matchingIndices.size() - 1;
						TranTreeObject matchingNode = allNodes.get(matchingIndices.get(lastIndex));
						viewer.reveal(matchingNode);
						viewer.setSelection(new StructuredSelection(matchingNode));
						position = matchCount;
					}
				} else if (!itemFound) {
						// pick up the last match again
						int lastIndex = matchingIndices.size() - 1;
						TranTreeObject matchingNode = allNodes.get(matchingIndices.get(lastIndex));
						viewer.reveal(matchingNode);
						viewer.setSelection(new StructuredSelection(matchingNode));
						position = matchCount;
				}
				displaySearchResults(position, matchCount);
			}
			else {
				displayNoResultsFound();
			}
		}
	}

	/**
	 * User has requested to bring up the Define Redefines dialog.
	 */
	public void handleRedefineSelection() {
		// The redefines group's selection is saved before the dialog. Nothing is applied after OK,
		// so the dialog's choices are already in the controller, and cancel rolls them back from
		// the saved map; any other return code leaves them as they are.
		IStructuredSelection selection = (IStructuredSelection) viewer.getSelection();
		FieldModel fieldNode = (FieldModel) selection.getFirstElement();

		Map<String, Boolean> saveMap = controller.saveRedefineGroupSelection(fieldNode);

		RedefinesSelectionDialog dialog = new RedefinesSelectionDialog(XSwt.getActiveShell(), fieldNode, controller);
		dialog.open();
		if (dialog.getReturnCode() == Window.OK) {
			// set the new selection
			viewer.refresh();
			validateEverything();
			editorParent.setDirty(true);
		} else if (dialog.getReturnCode() == Window.CANCEL) {
			controller.resetRedefineGroupSelection(saveMap, fieldNode);
		}
	}

	/**
	 * User has requested to add a redefining Char field for the selected field.
	 * 
	 * @throws MessageWalkerException
	 */
	public void handleRedefineAsCharField() throws MessageWalkerException {
		// Expansion is saved before the dialog; on cancel the method returns early and the saved
		// paths simply wait for the next save.
		IStructuredSelection selection = (IStructuredSelection) viewer.getSelection();
		FieldModel redefinedFieldNode = (FieldModel) selection.getFirstElement();

		saveTreeExpansionState();

		String redefiningFieldName = null;

		RedefineAsCharDialog dialog = new RedefineAsCharDialog(XSwt.getActiveShell(), redefinedFieldNode, controller);

		if (dialog.open() == Window.OK) {
			redefiningFieldName = dialog.getNewFieldName();
		} else {
			return;
		}

		// The controller adds the char field and returns its node, which is selected and revealed
		// once the tree has been rebuilt.
		TranTreeParent redefiningNode = controller.addRedefineAsCharField(redefinedFieldNode, redefiningFieldName);

		// refresh the tree from the model and expand what was expanded
		refreshTreeAndRestoreExpansionState();

		// select the new Char field
		viewer.setSelection(new StructuredSelection(redefiningNode), true);

		validateEverything();

		editorParent.setDirty(true);

	}

	/**
	 * This method saves the tree expansion state so we can restore the expansion
	 * state after the tree has been rebuilt.
	 */
	public void saveTreeExpansionState() {
		// Fields are keyed by path and data structures by name;
		// refreshTreeAndRestoreExpansionState looks both up in the same controller map.
		expandedFieldPaths.clear();

		for (Object expandedElement : viewer.getExpandedElements()) {
			if (expandedElement instanceof FieldModel) {
				expandedFieldPaths.add(((FieldModel) expandedElement).getPath());
			} else if (expandedElement instanceof TranDataStructureModel) {
				expandedFieldPaths.add(((TranDataStructureModel) expandedElement).getName());
			}
		}
	}

	/**
	 * This method must be called after the expansion state has been saved
	 */
	public void refreshTreeAndRestoreExpansionState() {
		// The tree is hidden while it refreshes and re-expands, so it is not painted in its
		// collapsed intermediate state.
		viewer.getTree().setVisible(false);
		viewer.refresh();

		for (String expandedFieldPath : expandedFieldPaths) {
			// Paths with no node after the rebuild, such as a removed field, are skipped.
			TranTreeParent fieldNode = controller.getFieldPathToFieldModel().get(expandedFieldPath);
			if (fieldNode != null) {
				viewer.setExpandedState(fieldNode, true);
			}
		}

		viewer.getTree().setVisible(true);
	}

	/**
	 * Refreshes the tabbed properties page after an edit so it shows the changed node.
	 */
	private void refreshProperties() {
		TabbedPropertySheetPage propPage = editorParent.getPropertiesPage();
		// The page shows no tab while the Properties view, hidden behind another view when the
		// editor opened, still holds back the selection, or when the selected node has no section.
		if (propPage != null && propPage.getCurrentTab() != null) {
			propPage.refresh();
		}
	}

	/**
	 * Flattens the searched tree into a pre-order list, root first, which is the order both search
	 * methods use for indices and positions.
	 */
	private void getAllNodes(ArrayList<TranTreeObject> allNodes) {
		
		// the root node stays null for types not handled here
		TranTreeObject rootNode = null;
		// For IMS and CICS_CHANNEL the root is the message node under the request or response
		// root, picked with the same msgDirection rule as the viewer input.
		if (spType == ServiceArchiveConstants.SP_Type.IMS || spType == ServiceArchiveConstants.SP_Type.CICS_CHANNEL) {
			// The tree this page shows is searched; direction 0 is the request.
			if (msgDirection == 0) {
				rootNode = controller.getInvisibleRootRequest().getChildren()[0];
			} else {
				rootNode = controller.getInvisibleRootResponse().getChildren()[0];
			}
		} else if (spType == ServiceArchiveConstants.SP_Type.CICS_COMM_AREA
				|| spType == ServiceArchiveConstants.SP_Type.IMS_LDS
				|| spType == ServiceArchiveConstants.SP_Type.MQ_MESSAGE) {
			TranTreeObject rootMsgNode = controller.getInvisibleRootRequest().getChildren()[0];
			// For the single-message types the root is the first child of the hidden message, so
			// only that child and its descendants are searched.
			rootNode = ((TranTreeParent) rootMsgNode).getChildren()[0];
		}
		// For any type not listed, such as IMSDB, rootNode stays null and the list holds just that
		// null entry.
		allNodes.add(rootNode);
		// now collect all children recursively
		if (rootNode instanceof TranTreeParent) {
			TranTreeParent parentNode = (TranTreeParent) rootNode;
			for (TranTreeObject currNode : parentNode.getChildren()) {
				allNodes.add(currNode);
				addAllChildrenNodes(currNode, allNodes);
			}
		}
	}

	/**
	 * Adds all descendants of the node to the list
	 * 
	 * @param node
	 * @param allNodes
	 */
	private void addAllChildrenNodes(TranTreeObject node, ArrayList<TranTreeObject> allNodes) {
		// Adds each child of the node and then recurses into it, giving a depth-first pre-order in
		// child order.
		TranTreeParent parentNode = (TranTreeParent) node;
		for (TranTreeObject currNode : parentNode.getChildren()) {
			allNodes.add(currNode);
			if (node instanceof TranTreeParent) {
				addAllChildrenNodes(currNode, allNodes);
			}
		}
	}

	/**
	 * After the segment nodes of a message have been rebuilt, replaces the
	 * previously expanded segment and data structure nodes with the matching new
	 * nodes so they can be expanded again.
	 * 
	 * @param msgNode
	 * @param expandedElements
	 */
	private void updateExpandTreeWithNewNodes(TranMessageModel msgNode, Object[] expandedElements) {
		
		// Expects the expanded elements in the viewer's order: the message, then each expanded
		// segment directly followed by its expanded data structures. Matching is by name. Example:
		// [msg, SEG1, DS_A, SEG2] has SEG1 replaced by the new SEG1, DS_A by the DS_A under the
		// new SEG1, then SEG2 by the new SEG2.
		Vector<TranSegmentModel> alreadyReplacedSegs = new Vector<TranSegmentModel>();
		for (int i = 0; i < expandedElements.length; i++) {
			// Entries before the message node are left unchanged; the message itself needs no swap
			// because it is not rebuilt.
			if (expandedElements[i] != msgNode) {
				continue;
			}
			i++;
			while (i < expandedElements.length && expandedElements[i] instanceof TranSegmentModel) {
				TranTreeObject[] newSegs = msgNode.getChildren();
				TranSegmentModel expandedSeg = (TranSegmentModel) expandedElements[i];
				for (int j = 0; j < newSegs.length; j++ ) {
					TranSegmentModel currSeg = (TranSegmentModel) newSegs[j];
					if (!expandedSeg.getName().equals(currSeg.getName())) {
						continue;
					}

					alreadyReplacedSegs.add(currSeg);
					expandedElements[i] = currSeg;
					
					i++;
					// Data structures directly after a matched segment are looked up among that
					// new segment's children; a name with no match keeps its old object.
					while (i < expandedElements.length && expandedElements[i] instanceof TranDataStructureModel) {
						TranTreeObject[] newDsNodes = currSeg.getChildren();
						TranDataStructureModel expandedDs = (TranDataStructureModel) expandedElements[i];
						for (int k = 0; k < newDsNodes.length; k++) {
							TranDataStructureModel currDs = (TranDataStructureModel) newDsNodes[k];
							if (expandedDs.getName().equals(currDs.getName())) {
								expandedElements[i] = currDs;
								break;
							}
						}
						i++;
					}
					break;
				}
				// Steps past an element that is already one of the new segments.
				if (i < expandedElements.length) {
					if (alreadyReplacedSegs.contains(expandedElements[i])) {
						i++;
					}
				}
			}
			// Only the first occurrence of the message node is processed; the loop ends after its
			// run of segments.
			break;	
		}
	}

	/**
	 * A user has requested a copy of the selected data structure.
	 */
	public void handleCopy() {
		// Copying resets multiplePastes, so the first paste uses this copy as it is and later
		// pastes ask for a fresh recopy.
		IStructuredSelection selection = (IStructuredSelection) viewer.getSelection();
		Object selectedNode = selection.getFirstElement();

		if (selectedNode instanceof TranDataStructureModel) {
			controller.copyDataStructure((TranDataStructureModel) selectedNode);
			viewer.refresh();
			multiplePastes = false;
			enableToolbarButtons();
		}
	}

	/**
	 * A user has requested a paste of the copied data structure at the selected
	 * data structure or segment.
	 * 
	 * @throws UnsupportedTypeConversion
	 * @throws ConversionException
	 * @throws IOException
	 * @throws MessageWalkerException
	 */
	public void handlePaste() throws UnsupportedTypeConversion, IOException, ConversionException, MessageWalkerException {
		// Paste works on a data structure or segment: recopy if this is a repeat paste, rename the
		// copy if its name collides with existing names, then paste, revalidate and update the
		// buttons.
		IStructuredSelection selection = (IStructuredSelection) viewer.getSelection();
		Object selectedNode = selection.getFirstElement();

		if (selectedNode instanceof TranDataStructureModel || selectedNode instanceof TranSegmentModel) {

			if (multiplePastes) {
				controller.reCopyDsForMultiplePastes(); // replenish the copy for another paste
			}

			String collidedName = controller.checkNameCollisionForPaste(selectedNode);
			if (collidedName != null) {
				Vector<String> existingDsNames = controller.getExistingDsNamesForPaste(selectedNode);
				controller.renameDsForPaste(collidedName, existingDsNames);
			}
			controller.pasteDataStructure(selectedNode);
			viewer.refresh();
			multiplePastes = true;

			validateEverything();
			editorParent.setDirty(true);
			enableToolbarButtons();
		}
	}

	/**
	 * A user has requested a move up of the selected data structure or segment.
	 */
	public void handleMoveUp() {
		// Expansion is captured before the move, because re-expanding after the refresh restores
		// what the refresh would otherwise lose.
		Object[] expandedElements = viewer.getExpandedElements();

		IStructuredSelection selection = (IStructuredSelection) viewer.getSelection();
		Object selectedNode = selection.getFirstElement();

		if (selectedNode instanceof TranDataStructureModel) {
			controller.moveUpDataStructure((TranDataStructureModel) selectedNode);
		} else if (selectedNode instanceof TranSegmentModel) {
			controller.moveUpSegment((TranSegmentModel) selectedNode);
		}

		viewer.refresh();
		expandTree(expandedElements);
		editorParent.setDirty(true);
		// Recomputes which moves remain possible at the node's new position, for example disabling
		// move up once it reaches the top.
		enableToolbarButtons();
	}

	/**
	 * A user has requested a move down of the selected data structure or segment.
	 */
	public void handleMoveDown() {
		Object[] expandedElements = viewer.getExpandedElements();

		IStructuredSelection selection = (IStructuredSelection) viewer.getSelection();
		Object selectedNode = selection.getFirstElement();

		if (selectedNode instanceof TranDataStructureModel) {
			controller.moveDownDataStructure((TranDataStructureModel) selectedNode);
		} else if (selectedNode instanceof TranSegmentModel) {
			controller.moveDownSegment((TranSegmentModel) selectedNode);
		}

		viewer.refresh();
		expandTree(expandedElements);
		editorParent.setDirty(true);
		enableToolbarButtons();
	}

	/**
	 * Expands each given node whose ancestors are all expanded.
	 * 
	 * @param expandElements
	 */
	public void expandTree(Object[] expandElements) {
		
		// Expands a node only if every ancestor up to the request root is already expanded.
		// Example: a data structure under a collapsed segment stays collapsed even though it was
		// in the list. For response trees the walk stops only at a null parent.
		for (int i = 0; i < expandElements.length; i++) {
			TranTreeObject currNode = (TranTreeObject) expandElements[i];
			boolean shouldExpand = true;
			TranTreeObject ancestorNode = (TranTreeObject) currNode.getParent();
			for (;;) {
				if (ancestorNode == null || ancestorNode == controller.getInvisibleRootRequest()) {
					break;
				}
				boolean isExpanded = viewer.getExpandedState(ancestorNode);
				if (!isExpanded) {
					shouldExpand = false;
					break;
				}
				ancestorNode = (TranTreeObject) ancestorNode.getParent();
			}
			if (shouldExpand) {
				// Level 1 expands just this node's immediate children.
				viewer.expandToLevel(expandElements[i], 1);
			}
		}
	}

	// ==== Begin Overrides ====

	@Override
	public void widgetDefaultSelected(SelectionEvent e) {
		// The three widget and viewer callbacks all go to one dispatcher keyed on the event
		// source.
		handleSelectionChanged(e.getSource());
	}

	@Override
	public void selectionChanged(SelectionChangedEvent e) {
		handleSelectionChanged(e.getSource());
	}
	
	
	@Override
	public void widgetSelected(SelectionEvent e) {
		handleSelectionChanged(e.getSource());
	}

	/**
	 * responds to a selection changed event
	 * 
	 * @param source
	 */
	public void handleSelectionChanged(Object source) {
		// Dispatches by object identity against each toolbar item, search button, tree and viewer;
		// any Throwable from a handler is logged to both loggers and never reaches SWT.
		try { 
			if (source == importDsButtonToolbar) {
				handleImportDS(true);
			} else if (source == addButtonToolbar) {
				if (spType == ServiceArchiveConstants.SP_Type.CICS_CHANNEL) {
					handleAddContainer();
				} else if (spType == ServiceArchiveConstants.SP_Type.IMS) {
					handleAddSegment();
				}

			} else if (source == editButtonToolbar) {
				IStructuredSelection selection = (IStructuredSelection) viewer.getSelection();
				Object selectedNode = selection.getFirstElement();

				if (selectedNode instanceof TranMessageModel) {
					handleEditMessageOrChannel();
				} else if (selectedNode instanceof TranDataStructureModel) {
					handleEditDataStructure();
				} else if (selectedNode instanceof FieldModel) {
					handleEditField();
				} else if (selectedNode instanceof TranSegmentModel) {
					handleEditContainer();
				}

			} else if (source == removeButtonToolbar) {
				handleRemove();
			} else if (source == copyButtonToolbar) {
				handleCopy();
			} else if (source == pasteButtonToolbar) {
				handlePaste();
			} else if (source == moveUpButtonToolbar) {
				handleMoveUp();
			} else if (source == moveDownButtonToolbar) {
				handleMoveDown();
			} else if (source == includeInInterfaceButtonToolbar) {
				handleInclude();
			} else if (source == excludeFromInterfaceButtonToolbar) {
				handleExclude();
			} else if (source == searchDownButton) {
				handleSearchDown();
			} else if (source == searchUpButton) {
				handleSearchUp();
			} else if (source == redefineSelectionButtonToolbar) {
				handleRedefineSelection();
			} else if (source == tree || source == viewer) {
				enableToolbarButtons();
				enableSearchButtons();
				clearSearchResults();
			} 
		} catch (Throwable e) {
			logger.throwing( this.getClass().getName(), "", e);
			EclipseLogger.logError(e);
		}
	}
	
	
	public IStructuredSelection getSelections() {
		return (IStructuredSelection) viewer.getSelection();
	}

	/**
	 * Enable/Disable toolbar buttons for the selected node in the viewer.
	 */
	private void enableToolbarButtons() {
		// Resets every editing item to disabled with its default hover text, then enables only
		// what the current selection allows; nodesToBeRemoved is rebuilt along the way.
		IStructuredSelection selection = (IStructuredSelection) viewer.getSelection();

		// Import: a channel needs a BIT container; IMS, CICS_COMM_AREA and MQ_MESSAGE are always
		// enabled; IMS_LDS and IMSDB go through neither branch and keep their current state.
		if (spType != ServiceArchiveConstants.SP_Type.IMS && spType != ServiceArchiveConstants.SP_Type.CICS_COMM_AREA
				&& spType != ServiceArchiveConstants.SP_Type.MQ_MESSAGE) {
			if (spType == ServiceArchiveConstants.SP_Type.CICS_CHANNEL) {
				if (controller.haveBitContainerInInterface()) {
					importDsButtonToolbar.setEnabled(true);
				} else {
					importDsButtonToolbar.setEnabled(false);
				}
			}
		} else {
			importDsButtonToolbar.setEnabled(true);
		}

		editButtonToolbar.setEnabled(false);
		copyButtonToolbar.setEnabled(false);
		pasteButtonToolbar.setEnabled(false);
		removeButtonToolbar.setEnabled(false);
		moveUpButtonToolbar.setEnabled(false);
		moveDownButtonToolbar.setEnabled(false);
		includeInInterfaceButtonToolbar.setEnabled(false);
		excludeFromInterfaceButtonToolbar.setEnabled(false);
		redefineSelectionButtonToolbar.setEnabled(false);

		if (spType == ServiceArchiveConstants.SP_Type.CICS_CHANNEL) {
			moveUpButtonToolbar.setToolTipText(
					PgmIntXlat.getLabel().getString("TNT_BUTTON_MOVEUP_CICSCHANNEL_DISABLED_HOVER")); //$NON-NLS-1$
			moveDownButtonToolbar.setToolTipText(
					PgmIntXlat.getLabel().getString("TNT_BUTTON_MOVEDOWN_CICSCHANNEL_DISABLED_HOVER")); //$NON-NLS-1$
		} else if (spType == ServiceArchiveConstants.SP_Type.CICS_COMM_AREA
				|| spType == ServiceArchiveConstants.SP_Type.MQ_MESSAGE) {
			moveUpButtonToolbar.setToolTipText(
					PgmIntXlat.getLabel().getString("TNT_BUTTON_MOVEUP_CICSCOMMAREA_DISABLED_HOVER")); //$NON-NLS-1$
			moveDownButtonToolbar.setToolTipText(
					PgmIntXlat.getLabel().getString("TNT_BUTTON_MOVEDOWN_CICSCOMMAREA_DISABLED_HOVER")); //$NON-NLS-1$
		} else if (spType == ServiceArchiveConstants.SP_Type.IMS) {
			moveUpButtonToolbar
					.setToolTipText(PgmIntXlat.getLabel().getString("TNT_BUTTON_MOVEUP_IMS_DISABLED_HOVER")); //$NON-NLS-1$
			moveDownButtonToolbar
					.setToolTipText(PgmIntXlat.getLabel().getString("TNT_BUTTON_MOVEDOWN_IMS_DISABLED_HOVER")); //$NON-NLS-1$
		}

		editButtonToolbar.setToolTipText(PgmIntXlat.getLabel().getString("TNT_BUTTON_EDIT_DISABLED_HOVER")); //$NON-NLS-1$
		copyButtonToolbar.setToolTipText(PgmIntXlat.getLabel().getString("TNT_BUTTON_COPY_DISABLE_HOVER")); //$NON-NLS-1$
			
		// get a handle to the selected nodes, this is used when the remove button is invoked.
		if (nodesToBeRemoved == null) {
			nodesToBeRemoved = new ArrayList<Object>();
		} else {
			nodesToBeRemoved.clear();
		}

		if (selection.size() > 1) {
			
			boolean includesFieldNode = false;
			boolean includesMessageNode = false;
			boolean includesSegNode = false;
			boolean includesDSNode = false;
			boolean atLeastOneSegmentPostDelete = true;
			
			int selectedSegmentCount = 0;
			// Segments are counted first so the next loop can compare the count with each
			// segment's parent. Example: a message with two segments and both selected gives 2
			// equal to 2, so remove stays disabled.
			for (Iterator iterator = selection.toList().iterator(); iterator.hasNext();) {
				Object selectedNode = iterator.next();
				if (selectedNode instanceof TranSegmentModel) {
					selectedSegmentCount++;
				}
			}
			
			
			for (Iterator iterator = selection.iterator(); iterator.hasNext();) {
				Object selectedNode = iterator.next();
				if (selectedNode instanceof FieldModel) {
					includesFieldNode = true;
				} else if (selectedNode instanceof TranMessageModel) {
					includesMessageNode = true;
				} else if (selectedNode instanceof TranSegmentModel) {
					includesSegNode = true;
					if (spType == ServiceArchiveConstants.SP_Type.IMS || 
							spType == ServiceArchiveConstants.SP_Type.CICS_CHANNEL) {
						TranSegmentModel currentSelection = (TranSegmentModel)selectedNode;
						TranMessageModel currentSelectionParent = (TranMessageModel) currentSelection.getParent();
						if (selectedSegmentCount == currentSelectionParent.getSegments().size()) {
							atLeastOneSegmentPostDelete = false;
						}
					}
					// Segments are queued for removal only for CICS_CHANNEL and IMS; data
					// structures are always queued; fields are never queued from a multi-row
					// selection.
					if (spType == ServiceArchiveConstants.SP_Type.CICS_CHANNEL
							|| spType == ServiceArchiveConstants.SP_Type.IMS) {
					nodesToBeRemoved.add(selectedNode);
					}
				} else if (selectedNode instanceof TranDataStructureModel) {
					includesDSNode = true;
					nodesToBeRemoved.add(selectedNode);
				}
			}

			
			// if no fields or messages are selected, the selected nodes can be removed together.
			if (!includesFieldNode && !includesMessageNode) {
				if ( atLeastOneSegmentPostDelete ) {
					removeButtonToolbar.setEnabled(true);					
				}
				// Segments of these types can never be removed, so any selected segment disables
				// the button again.
				if (spType == ServiceArchiveConstants.SP_Type.CICS_COMM_AREA
						|| spType == ServiceArchiveConstants.SP_Type.MQ_MESSAGE) {
					if (includesSegNode) {
						// Do not allow segment deletes
						removeButtonToolbar.setEnabled(false);	
					}
				}
			}
			
			// only enable include/exclude if nothing but fields are selected
			if (includesFieldNode || includesMessageNode || includesSegNode || includesDSNode) {
				// Include and exclude both become available only when every selected row is a
				// field.
				if (!includesMessageNode && !includesSegNode && !includesDSNode) {
					includeInInterfaceButtonToolbar.setEnabled(true);
					excludeFromInterfaceButtonToolbar.setEnabled(true);
				}
			}

		} else {
			// else where just 1 node is selected
			Object selectedNode = selection.getFirstElement();
			// Message rows make edit available, with hover text naming a channel or a message by
			// type.
			if (selectedNode instanceof TranMessageModel) {
				// Disable Edit for just DLI import types.
				if (spType == ServiceArchiveConstants.SP_Type.IMSDB) {
					editButtonToolbar.setEnabled(false);	
				} else {
					editButtonToolbar.setEnabled(true);
				}
				editButtonToolbar.setEnabled(true);

				if (spType == ServiceArchiveConstants.SP_Type.CICS_CHANNEL) {
					editButtonToolbar
							.setToolTipText(
									PgmIntXlat.getLabel().getString("TNT_BUTTON_EDIT_CHANNEL_HOVER")); //$NON-NLS-1$
				} else if (spType == ServiceArchiveConstants.SP_Type.IMS) {
					editButtonToolbar
							.setToolTipText(
									PgmIntXlat.getLabel().getString("TNT_BUTTON_EDIT_MESSAGE_HOVER")); //$NON-NLS-1$
				}

			} else if (selectedNode instanceof TranSegmentModel) {

				if (controller.canPaste()) {
					pasteButtonToolbar.setEnabled(true);
				}

				if (spType == ServiceArchiveConstants.SP_Type.CICS_CHANNEL
						|| spType == ServiceArchiveConstants.SP_Type.IMS) {
					if (controller.getSegmentsCount() > 1) {
						nodesToBeRemoved.add(selectedNode);
						removeButtonToolbar.setEnabled(true);
					} else {
						removeButtonToolbar.setEnabled(false);
					}

					if (controller.canMoveUp((TranTreeObject) selectedNode)) {
						moveUpButtonToolbar.setEnabled(true);
						if (spType == ServiceArchiveConstants.SP_Type.CICS_CHANNEL) {
							editButtonToolbar.setToolTipText(
									PgmIntXlat.getLabel().getString("TNT_BUTTON_MOVEUP_CONTAINER_HOVER")); //$NON-NLS-1$
						} else if (spType == ServiceArchiveConstants.SP_Type.IMS) {
							moveUpButtonToolbar.setToolTipText(
									PgmIntXlat.getLabel().getString("TNT_BUTTON_MOVEUP_SEGMENT_HOVER")); //$NON-NLS-1$
						}
					}
					if (controller.canMoveDown((TranTreeObject) selectedNode)) {
						moveDownButtonToolbar.setEnabled(true);
						if (spType == ServiceArchiveConstants.SP_Type.CICS_CHANNEL) {
							editButtonToolbar.setToolTipText(
									PgmIntXlat.getLabel().getString("TNT_BUTTON_MOVEDOWN_CONTAINER_HOVER")); //$NON-NLS-1$
						} else if (spType == ServiceArchiveConstants.SP_Type.IMS) {
							moveDownButtonToolbar.setToolTipText(
									PgmIntXlat.getLabel().getString("TNT_BUTTON_MOVEDOWN_SEGMENT_HOVER")); //$NON-NLS-1$
						}
					}
					if (spType == ServiceArchiveConstants.SP_Type.CICS_CHANNEL) {
						editButtonToolbar.setEnabled(true);
						editButtonToolbar
								.setToolTipText(
										PgmIntXlat.getLabel().getString("TNT_BUTTON_EDIT_CONTAINER_HOVER")); //$NON-NLS-1$
					}
				}
			} else if (selectedNode instanceof TranDataStructureModel) {
				copyButtonToolbar
						.setToolTipText(
								PgmIntXlat.getLabel().getString("TNT_BUTTON_COPY_HOVER")); //$NON-NLS-1$
				editButtonToolbar.setToolTipText(
						PgmIntXlat.getLabel().getString("TNT_BUTTON_EDIT_DS_HOVER")); //$NON-NLS-1$

				// Copy and remove are disabled for IMSDB.
				if (spType == ServiceArchiveConstants.SP_Type.IMSDB) {
					copyButtonToolbar.setEnabled(false);
					editButtonToolbar.setEnabled(true);
					removeButtonToolbar.setEnabled(false);
				} else {
					copyButtonToolbar.setEnabled(true);
					editButtonToolbar.setEnabled(true);
					removeButtonToolbar.setEnabled(true);
				}

				if (controller.canPaste()) {
					pasteButtonToolbar.setEnabled(true);
				}

				// Queued for removal whatever the type, but the remove button decides whether it
				// can be used.
				nodesToBeRemoved.add(selectedNode);

				if (controller.canMoveUp((TranTreeObject) selectedNode)) {
					moveUpButtonToolbar.setEnabled(true);
					moveUpButtonToolbar
							.setToolTipText(
									PgmIntXlat.getLabel().getString("TNT_BUTTON_MOVEUP_DS_HOVER")); //$NON-NLS-1$
				}
				if (controller.canMoveDown((TranTreeObject) selectedNode)) {
					moveDownButtonToolbar.setEnabled(true);
					moveDownButtonToolbar
							.setToolTipText(
									PgmIntXlat.getLabel().getString("TNT_BUTTON_MOVEDOWN_DS_HOVER")); //$NON-NLS-1$
				}
			} else if (selectedNode instanceof FieldModel) {
				FieldModel node = (FieldModel) selectedNode;

				if (((FieldModel) selectedNode).isUserDefined()) {
					nodesToBeRemoved.add(selectedNode);
					removeButtonToolbar.setEnabled(true);
				} else {
					removeButtonToolbar.setEnabled(false);
				}
				if (controller.isInRedefinesGroup(node)) {
					redefineSelectionButtonToolbar.setEnabled(true);
				}
				if (node.isDependedOnField() == false && node.isCounterField() == false) {
					editButtonToolbar.setEnabled(true);
					editButtonToolbar.setToolTipText(PgmIntXlat.getLabel().getString("TNT_BUTTON_EDIT_FIELD_HOVER")); //$NON-NLS-1$
					if (controller.getInclude((FieldModel) selectedNode) == YesnoType.Y) {
						excludeFromInterfaceButtonToolbar.setEnabled(true);
					} else {
						includeInInterfaceButtonToolbar.setEnabled(true);
					}
				}
			}
		}
	}

	/**
	 * Invokes the import data structure wizard
	 * 
	 * @param showImportList
	 * @throws UnsupportedTypeConversion
	 * @throws IOException
	 * @throws ConversionException
	 * @throws MessageWalkerException
	 */
	public void handleImportDS(boolean showImportList) throws UnsupportedTypeConversion, IOException, 
		                                                   ConversionException, MessageWalkerException {
		
		// Derives the message and segment names for the wizard from a single selected row by
		// walking up its parents; with no row or several rows both names stay null.
		IStructuredSelection selection = (IStructuredSelection) viewer.getSelection();
		String selectedMessageName = null;
		String selectedSegmentName = null;
		TranSegmentModel tranSegmentModel = null;

		if (selection.size() == 1) {
			Object selectedObject = selection.getFirstElement();
			if (selectedObject instanceof TranMessageModel) {
				selectedMessageName = ((TranMessageModel) selectedObject).getMessage().getMessage().getName();
			} else if (selectedObject instanceof TranSegmentModel) {
				tranSegmentModel = (TranSegmentModel) selectedObject;
				selectedSegmentName = tranSegmentModel.getName();
				TranMessageModel msgNode = (TranMessageModel) tranSegmentModel.getParent();
				selectedMessageName = msgNode.getMessage().getMessage().getName();
			} else if (selectedObject instanceof TranDataStructureModel) {
				TranDataStructureModel dataStructure = (TranDataStructureModel) selectedObject;
				tranSegmentModel = (TranSegmentModel) dataStructure.getParent();
				selectedSegmentName = tranSegmentModel.getName();
				TranMessageModel msgNode = (TranMessageModel) tranSegmentModel.getParent();
				selectedMessageName = msgNode.getMessage().getMessage().getName();
			} else if (selectedObject instanceof FieldModel) {
				// A field row is resolved through its parent, which is cast to a data structure.
				selectedObject = ((FieldModel) selectedObject).getParent();
				TranDataStructureModel dataStructure = (TranDataStructureModel) selectedObject;
				tranSegmentModel = (TranSegmentModel) dataStructure.getParent();
				selectedSegmentName = tranSegmentModel.getName();
				TranMessageModel msgNode = (TranMessageModel) tranSegmentModel.getParent();
				selectedMessageName = msgNode.getMessage().getMessage().getName();
			}
		}

		// char containers get an empty segment name
		if (spType == ServiceArchiveConstants.SP_Type.CICS_CHANNEL && tranSegmentModel != null  
				&& tranSegmentModel.getSegment().getContainerType() == CicsContainerType.CHAR) {
			selectedSegmentName = ""; //$NON-NLS-1$
		}

		// The wizard receives this page along with the derived names and type; showImportList is
		// passed through to it unchanged.
		ImportDSTranMessageMetadataWizard dsMsgMetadataWizard = new ImportDSTranMessageMetadataWizard(this,
				selectedMessageName, selectedSegmentName, spType, showImportList);

		SinglePageWizardDialog dialog = new SinglePageWizardDialog(XSwt.getActiveShell(), dsMsgMetadataWizard);
		// create builds the dialog's controls before open shows it.
		dialog.create();
		dialog.open();

		// Nothing changes when the wizard gives back no result.
		Vector<DataStructureSegmentAssociation> importResult = dsMsgMetadataWizard.getImportResult();
		if (importResult != null) {
			Object[] importDsArray = importResult.toArray();
			for (int i = 0; i < importDsArray.length; i++) {
				DataStructureSegmentAssociation dssa = (DataStructureSegmentAssociation) importDsArray[i];
				String possibleCollideName = dssa.dataStructure.getName();
				// data structure name collision
				if (dssa.nameCollision && dssa.sameSegmentCollision) {
					String replaceMsg = null;
					if (spType == ServiceArchiveConstants.SP_Type.IMS
							|| spType == ServiceArchiveConstants.SP_Type.CICS_CHANNEL) {
						Object[] inserts = new Object[3];
						inserts[0] = possibleCollideName;
						if (spType == ServiceArchiveConstants.SP_Type.IMS) {
							inserts[1] = PgmIntXlat.getLabel().getString("TNT_HOVER_ENTITY_SEGMENT"); //$NON-NLS-1$
						} else if (spType == ServiceArchiveConstants.SP_Type.CICS_CHANNEL) {
							inserts[1] = PgmIntXlat.getLabel().getString("CICS_CONTAINER"); //$NON-NLS-1$
						}

						inserts[2] = dssa.segmentName;
						replaceMsg = PgmIntXlat.getDescription().getString("IDSNC_CONFIRM", inserts); //$NON-NLS-1$
					} else if (spType == ServiceArchiveConstants.SP_Type.CICS_COMM_AREA
							|| spType == ServiceArchiveConstants.SP_Type.IMS_LDS
							|| spType == ServiceArchiveConstants.SP_Type.MQ_MESSAGE) {
						Object[] inserts = new Object[1];
						inserts[0] = possibleCollideName;
						replaceMsg = PgmIntXlat.getDescription().getString("IDSNC_CONFIRM2", inserts); //$NON-NLS-1$
					}
					if (MessageDialog.openQuestion(getPage().getShell(),
							PgmIntXlat.getLabel().getString("TNT_REPLACE_DIALOG_TITLE"), replaceMsg)) { //$NON-NLS-1$
						controller.preserveFieldInfoAndRemoveDs(dssa);
						dssa.preserveFieldInfo = true;
					} else {
						Vector<String> existingDsNames = controller.getExistingDsNamesForImport(dssa);
						controller.renameDsForImport(possibleCollideName, existingDsNames, dssa);
					}
				} else if (dssa.nameCollision && !dssa.sameSegmentCollision && !dssa.canUseOrigNameAsRename) {
					Object[] inserts = new Object[3];
					if (spType == ServiceArchiveConstants.SP_Type.IMS) {
						inserts[0] = PgmIntXlat.getLabel().getString("TNT_HOVER_ENTITY_MESSAGE");//$NON-NLS-1$ 
					} else if (spType == ServiceArchiveConstants.SP_Type.IMS_LDS) {
						inserts[0] = PgmIntXlat.getLabel().getString("TNT_HOVER_ENTITY_DATASTRUCTURE"); //$NON-NLS-1$ 
					} else if (spType == ServiceArchiveConstants.SP_Type.CICS_CHANNEL) {
						inserts[0] = PgmIntXlat.getLabel().getString("CICS_CHANNEL"); //$NON-NLS-1$   
					} else if (spType == ServiceArchiveConstants.SP_Type.CICS_COMM_AREA) {
						inserts[0] = "COMMAREA"; //$NON-NLS-1$
					} else if (spType == ServiceArchiveConstants.SP_Type.MQ_MESSAGE) {
						inserts[0] = PgmIntXlat.getLabel().getString("MQ_SEGMENT_NAME"); //$NON-NLS-1$
					}
					inserts[1] = possibleCollideName;
					MessageDialog.openInformation(getPage().getShell(),
							PgmIntXlat.getLabel().getString("TNT_RENAME_DS_DIALOG_TITLE"), //$NON-NLS-1$
							PgmIntXlat.getDescription().getString("IDSNC_RENAME", inserts)); //$NON-NLS-1$
					Vector<String> existingDsNames = controller.getExistingDsNamesForImport(dssa);
					controller.renameDsForImport(possibleCollideName, existingDsNames, dssa);
				}
				// have to check if one of the other importing data structure names collides with
				// this one
				controller.checkNameCollisionAmongImportDS(possibleCollideName, importResult, i);
			}
			// All associations, renamed or flagged, are added to the model in one call after the
			// loop.
			controller.addImportedDS(importResult);
			viewer.refresh();
			editorParent.setDirty(true);
		}
	}

	/**
	 * Scans messages in order and returns the first field of the first segment that has any
	 * fields, or null if none has. Example: message A with an empty segment, then message B whose
	 * first segment holds X and Y returns X.
	 */
	private FieldType getFirstDSFound(List<MessageType> msgTypes) {
		FieldType dataStructure = null;
		for (int i = 0; i < msgTypes.size(); i++) {
			if (dataStructure != null) {
				break;
			}

			MessageType currMsgType = msgTypes.get(i);
			List<SegmentType> segTypes = currMsgType.getSegment();

			for (int j = 0; j < segTypes.size(); j++) {
				SegmentType currSegType = segTypes.get(j);
				List<FieldType> fieldTypeList = currSegType.getField();
				if (fieldTypeList.size() > 0) {
					dataStructure = fieldTypeList.get(0);
					break;
				}
			}
		}
		return dataStructure;
	}

	/**
	 * Returns the MultiPageEditor for this page
	 * @return the MultiPageEditor for this page.
	 */

	public MultiPageEditor getParent() {
		return editorParent;
	}

	/**
	 * remove all messages former validations added.  
	 */
	private void clearMessages() {
		messageMgr.removeAllMessages();
	}
	
	/**
	 * Perform all validations
	 */
	private void validateEverything() {
		// Clearing first means warnings that no longer apply disappear before the current ones are
		// added.
		clearMessages();
		validateInputFile();
		validateRedefines();
	}
	
	/**
	 * checks if the input file is correct.  If it is not, a warning is
	 * provided.  If a warning does exist, it is placed into the warnings 
	 * section of this page
	 */
	private void validateInputFile() {
		// The warning text doubles as the message key, so the same warning is never listed twice.
		String warning = controller.geMismatchedInputFileWarning();
		if (warning != null) {
			// have an error, show the error
			messageMgr.addMessage(warning, warning, null, IMessageProvider.WARNING);
		}
	}


	/**
	 * Adds a warning to this page for each redefines include problem.
	 */
	private void validateRedefines() {
		// Keys are the integers 0 to n-1; they cannot collide with earlier keys because
		// validateEverything clears all messages first.
		ArrayList<String> warningMsgs = controller.validateRedefinesInclude();
		int i = 0;
		for (String msg : warningMsgs) {
			messageMgr.addMessage(i, msg, null, IMessageProvider.WARNING);
			i++;
		}
	}

	public ServiceArchiveConstants.SP_Type getSpType() {
		return spType;
	}


	/**
	 * Changes only the stored type; the columns, buttons and viewer input built in the constructor
	 * stay as they were.
	 */
	public void setSpType(ServiceArchiveConstants.SP_Type spType) {
		this.spType = spType;
	}

	/**
	 * Leaves every verify event as it came.
	 */
	@Override
	public void verifyText(VerifyEvent event) {
	}

	@Override
	public void modifyText(ModifyEvent event) {
		// Only changes in the search box update the search buttons.
		if (event.widget == searchText) {
			enableSearchButtons();
		}
	}
	
	/**
	 * Enables both search buttons together whenever the box holds any text, and disables both when
	 * it is empty.
	 */
	private void enableSearchButtons() {
		String searchString = searchText.getText();
		if (searchString == null || searchString.isEmpty()) {
			searchDownButton.setEnabled(false);
			searchUpButton.setEnabled(false);
		} else {
			searchDownButton.setEnabled(true);
			searchUpButton.setEnabled(true);
		}
	}	
		
	protected Tree getTree() {
		return tree;
	}

	@SuppressWarnings("unused")
	private synchronized boolean testAndSetFindDialogOpen() {
		boolean retVal = isFindDialogOpen;
		isFindDialogOpen = true;
		return retVal;
	}

	@Override
	public void mouseDoubleClick(MouseEvent event) {
		Object sourceObj = event.getSource();
		if (sourceObj == tree) {
			handleEdit();
		}
	}

	@Override
	public void mouseDown(MouseEvent arg0) {
	}

	@Override
	public void mouseUp(MouseEvent arg0) {
	}

	public void setFindDialogOpen(boolean isFindDialogOpen) {
		this.isFindDialogOpen = isFindDialogOpen;
	}

}
