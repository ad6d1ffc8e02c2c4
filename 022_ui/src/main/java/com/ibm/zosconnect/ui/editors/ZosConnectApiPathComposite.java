/*
 * Builds and manages the editor row for one API path: an add-path link, links to move or delete
 * the path, an editable relative-path field, and a collapsible section holding the path's method
 * composites. The constructor registers each instance with the parent form page's composite list
 * and with its save, path-modify and widget-update listener lists, and the delete link unregisters
 * it. Edits in the path field are written into the shared PathType model and checked for syntax
 * and for duplicates against the other paths. Each full check is then broadcast so every sibling
 * rechecks uniqueness. A display-wide focus filter highlights whichever method composite holds
 * focus; the constructor adds it and the dispose listener removes it.
 */
package com.ibm.zosconnect.ui.editors;

import com.ibm.zosconnect.api.PathType;
import com.ibm.zosconnect.ui.common.exceptions.ZosConnectInvalidInputException;
import com.ibm.zosconnect.ui.common.logger.ZosConnectUILogger;
import com.ibm.zosconnect.ui.common.util.MessageManagerWrapper;
import com.ibm.zosconnect.ui.common.util.SWTResourceManager;
import com.ibm.zosconnect.ui.common.util.SWTSafeUtil;
import com.ibm.zosconnect.ui.common.util.Xlat;
import com.ibm.zosconnect.ui.controllers.api.ZosConnectApiController;
import com.ibm.zosconnect.ui.dialogs.ZosConnectApiMessageDialog;
import com.ibm.zosconnect.ui.dialogs.ZosConnectApiMethodDialog;
import com.ibm.zosconnect.ui.editors.listeners.ZosConnectApiPathModifyListener;
import com.ibm.zosconnect.ui.editors.listeners.ZosConnectEditorSaveListener;
import com.ibm.zosconnect.ui.editors.listeners.ZosConnectWidgetUpdateListener;
import com.ibm.zosconnect.ui.resources.ZosConnectUIResourcePlugin;
import com.ibm.zosconnect.ui.util.PathValidator;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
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
import org.eclipse.ui.forms.events.HyperlinkAdapter;
import org.eclipse.ui.forms.events.HyperlinkEvent;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ImageHyperlink;
import org.eclipse.ui.forms.widgets.Section;

/**
 * As a save listener it puts the field text into the model before saving. As a path-modify
 * listener it rechecks uniqueness whenever any sibling path is validated. As a widget-update
 * listener it enables or disables its action links together.
 */
@SuppressWarnings("restriction")
public class ZosConnectApiPathComposite extends Composite
    implements ZosConnectEditorSaveListener, ZosConnectApiPathModifyListener, 
               ZosConnectWidgetUpdateListener {

	public static final String COPYRIGHT = 
        "Licensed Material - Property of IBM." +
        " 5655-CEE" +
        " (C) Copyright IBM Corp. 2015, 2016." +
        " All Rights Reserved." +
        " US Government Users Restricted Rights -" +
        " Use, duplication or disclosure restricted by" +
        " GSA ADP Schedule Contract with IBM Corp.";
	
	/**
	 * Adapts every child to form styling; this composite owns it and disposes it in the dispose
	 * listener.
	 */
	private final FormToolkit toolkit = new FormToolkit(Display.getCurrent());
	
	private ZosConnectApiEditorFormPage parentFormPage;
	private ZosConnectApiMethodsComposite childApiMethodsComposite;
	/**
	 * Lets the anonymous listeners below pass this instance to the form page without qualifying
	 * the outer class.
	 */
	private ZosConnectApiPathComposite self;
	private PathType apiPathType;
	
	private Composite compAddPath;
	private Composite compPath;
	private Composite compAddMethods;
	private StyledText txtPath;
	/**
	 * Caret shift set by the verify listener and used by the next modify event: -1 right after an
	 * auto-closed brace, otherwise 0.
	 */
	private int txtPathOffsetDelta;
	private Section apiMethodsSection;
	private Label lblPath;
	private ImageHyperlink imgAddPath;

	private ImageHyperlink imgPathRemove;
	private ImageHyperlink imgAddMethod;
	private ImageHyperlink imgTwistie;
	private ImageHyperlink imgMovePathUp;
	private ImageHyperlink imgMovePathDown;
	
	/**
	 * Display focus filter for this composite; null while unhooked, so hooking and unhooking each
	 * take effect at most once.
	 */
	private ApiMethodFocusChangeHandler apiMethodFocusChangeListener = null;	
	/**
	 * True from the first edit after a save until the next save; while it is false, the next edit
	 * records the model's current path as lastSavedPath.
	 */
	private boolean dirty = false;
	private String lastSavedPath;
	private MessageManagerWrapper messageMgr;
	
	/**
	 * Create the composite.
	 * @param index position of the composite in the form page's path composites
	 * @param pathType API path model object
	 * @param formPage parent form page
	 * @param style SWT style
	 * @wbp.parser.constructor
	 */
	public ZosConnectApiPathComposite(int index, PathType pathType, ZosConnectApiEditorFormPage formPage, int style) {
		super(formPage.getMainComposite(), style);
		
		this.parentFormPage = formPage;
		// Errors for this row are reported through the scrolled form's message manager, keyed on
		// the path field.
		this.messageMgr = new MessageManagerWrapper(parentFormPage.getScrolledForm().getMessageManager());
		this.apiPathType = pathType;
		this.self = this;
		
		// Add path composites belong to ZosConnectApiEditorFormPage's apiPathComposites
		parentFormPage.getApiPathComposites().add(index, self);
		// Add path composites as a listener for Save events from the Editor
		parentFormPage.getZosConnectApiEditor().getEditorSaveListeners().add(this.self);
		// Path-modify listeners are told whenever any path is fully validated, and modify then
		// rechecks this path for duplicates.
		parentFormPage.getApiPathModifyListeners().add(this);
		parentFormPage.getWidgetUpdateListeners().add(this);
		
		// The focus filter is registered on the display rather than on a widget, so it must be
		// removed here or it would keep running after this composite is gone.
		addDisposeListener(new DisposeListener() {
			@Override
			public void widgetDisposed(DisposeEvent e) {			
				ZosConnectApiPathComposite.this.toolkit.dispose();
				unhookApiMethodFocusChangeListener();
			}
		});
		
		GridLayout gridLayout = new GridLayout(1, false);
		gridLayout.marginWidth = 0;
		setLayout(gridLayout);
		// Fills the width but keeps its natural height, so path rows stack from the top of the
		// main composite.
		GridData gd_self = new GridData(SWT.FILL, SWT.TOP, true, false, 1, 1);
		setLayoutData(gd_self);
		setBackgroundMode(SWT.INHERIT_DEFAULT);
		toolkit.adapt(this);
		toolkit.paintBordersFor(this);
		
		// Two-column grid: row one holds the add link and the header strip, and later filler
		// labels take column one of each further row so the path field, method row and method
		// section line up in column two, indented past the add icon.
		compAddPath = toolkit.createComposite(this, SWT.NONE);
		compAddPath.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false, 1, 1));
		compAddPath.setLayout(new GridLayout(2, false));
		toolkit.adapt(compAddPath);
		toolkit.paintBordersFor(compAddPath);
		
		imgAddPath = toolkit.createImageHyperlink(compAddPath, SWT.NONE);
		imgAddPath.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1));
		imgAddPath.setToolTipText(Xlat.description("TOOLTIP_ADD_PATH"));
		imgAddPath.addHyperlinkListener(new HyperlinkAdapter() {
			@Override
			public void linkActivated(HyperlinkEvent event) {
				  // Creates the model path, gives it a free name, inserts it after this path in
				  // the model, then builds its composite at the next index so the page's composite
				  // list keeps the model's order.
				  PathType newApiPath = ZosConnectApiController.createNewApiPath(); 
		        String newRelativePath = generateUniqueRelativePath(parentFormPage);
		          newApiPath.setRelativePath(newRelativePath);
					// Add the new API path after this one in the model
		          getZosConnectApiModelController().addApiPathAfter(
		             newApiPath, ZosConnectApiPathComposite.this.apiPathType);
					// Place the new path composite right below this one
	                int selfIndex = parentFormPage.getApiPathCompositeIndex(self);   
				   // The constructor inserts the new composite into the page list at selfIndex + 1
				   // but creates it as the last child of the main composite; moveBelow places it
				   // visually right under this one.
				   ZosConnectApiPathComposite newPath = new
				      ZosConnectApiPathComposite(selfIndex + 1, newApiPath, parentFormPage, SWT.NONE);
				   newPath.moveBelow(self);
				   newPath.setFocus();					
				   // Path listeners make every sibling recheck uniqueness and widget-update
				   // listeners refresh enablement; reflow and showControl then scroll the new row
				   // into view.
				   getParentFormPage().setDirty(true);
			      getParentFormPage().notifyApiPathListeners(self);
		         getParentFormPage().notifyWidgetUpdateListeners();	
				   SWTSafeUtil.reflow(ZosConnectApiPathComposite.this.parentFormPage.getScrolledForm());
		         SWTSafeUtil.showControl(ZosConnectApiPathComposite.this.parentFormPage.getScrolledForm(), newPath);
			}
			
			@Override
			public void linkEntered(HyperlinkEvent event) {
				SWTSafeUtil.setImage(imgAddPath,
						SWTResourceManager.getImage(ZosConnectUIResourcePlugin.class, "icons/icon-add-hover@x1.png"));
			}
			
			@Override
			public void linkExited(HyperlinkEvent event) {
				SWTSafeUtil.setImage(imgAddPath,
						SWTResourceManager.getImage(ZosConnectUIResourcePlugin.class, "icons/icon-add@x1.png"));
			}
		});
		
		imgAddPath.setImage(SWTResourceManager.getImage(ZosConnectUIResourcePlugin.class, "icons/icon-add@x1.png"));
		
		// Four columns: label, move-up, move-down and delete; move-up grabs the spare width, which
		// pushes the three links to the right edge.
		Composite compPathUpDown = toolkit.createComposite(compAddPath, SWT.NONE);
		compPathUpDown.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		compPathUpDown.setLayout(new GridLayout(4, false));
		toolkit.adapt(compPathUpDown);
		toolkit.paintBordersFor(compPathUpDown);
		
		lblPath = toolkit.createLabel(compPathUpDown, Xlat.label("APIEDIT_LABEL_PATH"), SWT.NONE);
		lblPath.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1));
		
		//Link to move Path position
		imgMovePathUp = toolkit.createImageHyperlink(compPathUpDown, SWT.NONE);
		imgMovePathUp.setToolTipText(Xlat.description("TOOLTIP_MOVE_PATH_UP", SWTSafeUtil.getText(txtPath)));
		GridData gd_imgMovePathUp = new GridData(SWT.RIGHT, SWT.CENTER, true, false, 1, 1);
		imgMovePathUp.setLayoutData(gd_imgMovePathUp);		
		imgMovePathUp.addHyperlinkListener(new HyperlinkAdapter() {
			@Override
			public void linkActivated(HyperlinkEvent event) {
				// The first path cannot move up, so the click only opens an information dialog
				// naming the path.
				if (!getParentFormPage().isFirstPath(self)) {
					getParentFormPage().moveUp(self);
				} else {
					ZosConnectApiMessageDialog messageDialog = new ZosConnectApiMessageDialog(ZosConnectApiPathComposite.this.getShell(), true);
					messageDialog.openInfo(Xlat.description("INFO_PATH_ALREADY_FIRST", SWTSafeUtil.getText(txtPath)));
				}
			}

			@Override
			public void linkEntered(HyperlinkEvent event) {
				// The hover image appears only when the move is possible, so the first path gives
				// no hover cue.
				if (!getParentFormPage().isFirstPath(self))
					SWTSafeUtil.setImage(imgMovePathUp,
						SWTResourceManager.getImage(ZosConnectUIResourcePlugin.class, 
						   "icons/icon-move-up-hover@x1.png"));
			}

			@Override
			public void linkExited(HyperlinkEvent event) {
				SWTSafeUtil.setImage(imgMovePathUp,
					SWTResourceManager.getImage(ZosConnectUIResourcePlugin.class, 
					   "icons/icon-move-up@x1.png"));
			}
		});
		
		imgMovePathUp.setImage(SWTResourceManager.getImage(ZosConnectUIResourcePlugin.class, "icons/icon-move-up@x1.png"));
		
		imgMovePathDown = toolkit.createImageHyperlink(compPathUpDown, SWT.NONE);
		imgMovePathDown.setToolTipText(Xlat.description("TOOLTIP_MOVE_PATH_DOWN", SWTSafeUtil.getText(txtPath)));
		GridData gd_imgMovePathDown = new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1);
		imgMovePathDown.setLayoutData(gd_imgMovePathDown);		
		imgMovePathDown.addHyperlinkListener(new HyperlinkAdapter() {
			@Override
			public void linkActivated(HyperlinkEvent event) {
				// The last path cannot move down, so the click only opens an information dialog
				// naming the path.
				if (!getParentFormPage().isLastPath(self)) {
					getParentFormPage().moveDown(self);
				} else {
					ZosConnectApiMessageDialog messageDialog = new ZosConnectApiMessageDialog(getShell(), true);
					messageDialog.openInfo(Xlat.description("INFO_PATH_ALREADY_LAST", SWTSafeUtil.getText(txtPath)));
				}
			}

			@Override
			public void linkEntered(HyperlinkEvent event) {
				// The hover image appears only when the path is not last.
				if (!getParentFormPage().isLastPath(self))
					SWTSafeUtil.setImage(imgMovePathDown,
						SWTResourceManager.getImage(ZosConnectUIResourcePlugin.class, "icons/icon-move-down-hover@x1.png"));
			}

			@Override
			public void linkExited(HyperlinkEvent event) {
				SWTSafeUtil.setImage(imgMovePathDown,
					SWTResourceManager.getImage(ZosConnectUIResourcePlugin.class, "icons/icon-move-down@x1.png"));
			}
		});
		imgMovePathDown.setImage(SWTResourceManager.getImage(ZosConnectUIResourcePlugin.class, "icons/icon-move-down@x1.png"));

		imgPathRemove = toolkit.createImageHyperlink(compPathUpDown, SWT.NONE);
		imgPathRemove.setToolTipText(Xlat.description("TOOLTIP_REMOVE_PATH", SWTSafeUtil.getText(txtPath)));
		imgPathRemove.addHyperlinkListener(new HyperlinkAdapter() {
			@Override
			public void linkActivated(HyperlinkEvent event) {
				 try {
					 // Force current editor to lose focus to get decorator changes
					 SWTSafeUtil.setFocus(txtPath);
				    ZosConnectApiMessageDialog messageDialog = new ZosConnectApiMessageDialog(getShell(), false);
					 // Do not allow the deletion of all Paths in the file
					 if (getZosConnectApiModelController().getApiPaths().size() == 1) {
					    messageDialog.openInfo(Xlat.description("INFO_AT_LEAST_ONE_PATH"));
					    return;
					 }
					 // Removal order after confirmation: model, deleted-paths list, the page's
					 // composite and listener lists, then dispose. The notifications that follow
					 // therefore reach only the remaining paths and can clear duplicate errors
					 // this path had caused.
					 if (messageDialog.openConfirm(Xlat.description("CONFIRM_DELETE_PATH", SWTSafeUtil.getText(txtPath)))) {
						 // Messages keyed to this field are removed first so no error for a
						 // deleted path stays in the form header.
						 messageMgr.removeMessages(txtPath);
						 getZosConnectApiModelController().removeApiPath(apiPathType);
						 parentFormPage.getDeletedPaths().add(apiPathType);
						 parentFormPage.getApiPathComposites().remove(self);
						 parentFormPage.getZosConnectApiEditor().getEditorSaveListeners().remove(self);
						 parentFormPage.getApiPathModifyListeners().remove(self);
						 parentFormPage.getWidgetUpdateListeners().remove(self);
						 parentFormPage.setDirty(true);
						 dispose();
						 getParentFormPage().notifyApiPathListeners(self);
					    getParentFormPage().notifyWidgetUpdateListeners();
					    SWTSafeUtil.reflow(ZosConnectApiPathComposite.this.parentFormPage.getScrolledForm());
					 }
   			 } catch (Exception e) {
				    // Any failure during removal is logged and not rethrown.
				    ZosConnectUILogger.error(e);
				 }
			}

			@Override
			public void linkEntered(HyperlinkEvent event) {
				SWTSafeUtil.setImage(imgPathRemove,
					SWTResourceManager.getImage(ZosConnectUIResourcePlugin.class, "icons/icon-delete-hover@x1.png"));
			}

			@Override
			public void linkExited(HyperlinkEvent event) {
				SWTSafeUtil.setImage(imgPathRemove,
					SWTResourceManager.getImage(ZosConnectUIResourcePlugin.class, "icons/icon-delete@x1.png"));
			}
		});
		
		imgPathRemove.setImage(SWTResourceManager.getImage(ZosConnectUIResourcePlugin.class, "icons/icon-delete@x1.png"));
		// Filler for column one of the second row.
		new Label(compAddPath, SWT.NONE);
		
		compPath = new Composite(compAddPath, SWT.NONE);
		compPath.setLayout(new GridLayout(2, false));
		compPath.setLayoutData(new GridData(SWT.LEFT, SWT.FILL, false, false, 1, 1));
		toolkit.adapt(compPath);
		toolkit.paintBordersFor(compPath);
		
		// Single-line styled text so the syntax highlighter can colour parts of the path.
		txtPath = new StyledText(compPath, SWT.SINGLE|SWT.BORDER);
		txtPath.setBackground(toolkit.getColors().getBackground());
		txtPath.setLeftMargin(5);
	
		GridData gd_txtPath = new GridData(SWT.LEFT, SWT.CENTER, true, false, 1, 1);
		// A fixed width hint of 500 pixels keeps the field from resizing with the length of the
		// path.
		gd_txtPath.widthHint = 500;
		txtPath.setLayoutData(gd_txtPath);
		
		SWTSafeUtil.setText(txtPath, pathType.getRelativePath(), "/");
		
		// The displayed text is the baseline for getLastSavedRelativePath until the first edit.
		lastSavedPath = SWTSafeUtil.getText(txtPath);
		SWTSafeUtil.setTooltipText(txtPath, SWTSafeUtil.getText(txtPath));
		txtPath.addModifyListener(new ModifyListener() {
			
			@Override
			public void modifyText(ModifyEvent event) {
				// The baseline is taken from the model before validation overwrites the model's
				// path with the edited text.
				if (!dirty) {
					lastSavedPath = apiPathType.getRelativePath();
					dirty = true;
				}
				boolean textInsert = false;
				// A non-zero delta means the verify listener has just turned '{' into '{}'. The
				// caret is moved back by one, clamped at 0, and the delta is cleared so later
				// edits are not shifted.
				if (txtPathOffsetDelta != 0) {
					textInsert = true;
					txtPath.setCaretOffset(Math.max(0, txtPath.getCaretOffset() + txtPathOffsetDelta));
					txtPathOffsetDelta = 0;
				}
				// Fully validate only for typed changes while the page cannot be left
				if (textInsert || parentFormPage.canLeaveThePage()) {
					// Highlighting only colours the text: it neither updates the model nor adds
					// error messages.
					highlightApiPathSyntax();
				} else {
					// Full validation writes the text into the model, sets or clears error
					// messages and notifies all sibling paths.
					validateAndHighlightApiPath();
				}
				updateTooltipPathText();
				// Any edit marks the editor page dirty, even when only highlighting ran.
				parentFormPage.setDirty(true);
				SWTSafeUtil.reflow(ZosConnectApiPathComposite.this.parentFormPage.getScrolledForm());
			}
		});
		SWTSafeUtil.addTabTraverseListener(txtPath);
		txtPath.addVerifyListener(new VerifyListener() {			
			@Override
			public void verifyText(VerifyEvent event) {
				// Auto-close a typed opening brace and keep the caret between the braces
				txtPathOffsetDelta = 0;
				// Only a pure insertion (empty replaced range) of exactly '{' is expanded; typing
				// over a selection or pasting other text is left alone. For example, '{' typed at
				// offset 4 puts '{' at 4 and '}' at 5, and the modify listener moves the caret
				// from 6 back to 5, between them.
				if (((event.end - event.start) == 0) &&
					(StringUtils.equals(event.text, "{"))) {
					event.text = "{}";
					txtPathOffsetDelta = -1;
				}
			}
		});
		txtPath.addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent e) {
				// Leaving the field always runs full validation, so checks skipped while typing
				// are applied here.
				validateAndHighlightApiPath();
			}
		});		
		
		// Filler for column one of the method row.
		new Label(compAddPath, SWT.NONE);
		compAddMethods = toolkit.createComposite(compAddPath, SWT.NONE);
		GridData gd_compMethods = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gd_compMethods.verticalIndent = 5;
		compAddMethods.setLayoutData(gd_compMethods);
		GridLayout gl_compMethods = new GridLayout(3, false);
		gl_compMethods.marginTop = 5;
		gl_compMethods.marginBottom = 5;
		gl_compMethods.verticalSpacing = 0;
		gl_compMethods.marginHeight = 0;
		compAddMethods.setLayout(gl_compMethods);
		toolkit.adapt(compAddMethods);
		toolkit.paintBordersFor(compAddMethods);
		
		imgAddMethod = toolkit.createImageHyperlink(compAddMethods, SWT.NONE);
		imgAddMethod.setToolTipText(Xlat.description("TOOLTIP_ADD_METHOD", SWTSafeUtil.getText(txtPath)));
		imgAddMethod.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
		imgAddMethod.setBounds(0, 0, 70, 20);
		imgAddMethod.addHyperlinkListener(new HyperlinkAdapter() {
			@Override
			public void linkActivated(HyperlinkEvent event) {				
				// The method dialog opens only while this path still lacks some method; otherwise
				// an information dialog says they are all present.
				if (!childApiMethodsComposite.hasAllMethods()) {
					ZosConnectApiMethodDialog methodDialog = new ZosConnectApiMethodDialog(imgAddMethod.getShell(), childApiMethodsComposite);
					methodDialog.open();	
				} else {
					ZosConnectApiMessageDialog messageDialog = new ZosConnectApiMessageDialog(getShell(), false);
					messageDialog.openInfo(Xlat.description("INFO_ALL_METHODS_ALREADY_ADDED"));
				}
			}

			@Override
			public void linkEntered(HyperlinkEvent event) {
				// The hover image appears only while methods can still be added.
				if (!childApiMethodsComposite.hasAllMethods()) {
					SWTSafeUtil.setImage(imgAddMethod,
							SWTResourceManager.getImage(ZosConnectUIResourcePlugin.class, "icons/icon-add-hover@x1.png"));
				}
			}

			@Override
			public void linkExited(HyperlinkEvent event) {
				SWTSafeUtil.setImage(imgAddMethod,
						SWTResourceManager.getImage(ZosConnectUIResourcePlugin.class, "icons/icon-add@x1.png"));
			}
		});
		imgAddMethod.setImage(SWTResourceManager.getImage(ZosConnectUIResourcePlugin.class, "icons/icon-add@x1.png"));
		
		toolkit.createLabel(compAddMethods, Xlat.label("APIEDIT_LABEL_METHOD"), SWT.NONE);
		
		imgTwistie = toolkit.createImageHyperlink(compAddMethods, SWT.NONE);
		imgTwistie.setToolTipText(Xlat.description("TOOLTIP_HIDE_SHOW_METHODS"));
		
		imgTwistie.addHyperlinkListener(new HyperlinkAdapter() {
			@Override
			public void linkActivated(HyperlinkEvent event) {
				// The collapse and expand helpers also swap the arrow image, so after a click it
				// matches the section's state.
				if (SWTSafeUtil.isExpanded(apiMethodsSection)) {
					collapseApiMethodsSection();
				} else {
					expandApiMethodsSection();
				}

			}
		});
		imgTwistie.setImage(SWTResourceManager.getImage(ZosConnectUIResourcePlugin.class, "icons/arrow_down.gif"));
		
		// Filler for column one of the method section row.
		new Label(compAddPath, SWT.NONE);
		
		// Section without a title; only the twistie link expands or collapses it.
		apiMethodsSection = toolkit.createSection(compAddPath, Section.NO_TITLE_FOCUS_BOX|Section.NO_TITLE|Section.COMPACT);
		GridData gd_sctnNewSection = new GridData(SWT.LEFT, SWT.TOP, false, false, 1, 1);
		gd_sctnNewSection.horizontalIndent = 30;
		apiMethodsSection.setLayoutData(gd_sctnNewSection);
		toolkit.adapt(apiMethodsSection);
		toolkit.paintBordersFor(apiMethodsSection);
		
		childApiMethodsComposite = new ZosConnectApiMethodsComposite(this, SWT.NONE);
		apiMethodsSection.setClient(childApiMethodsComposite);
		// Runs once all widgets exist, so a loaded path with errors is flagged at once; it also
		// writes the trimmed text back to the model.
		validateAndHighlightApiPath();
		
		hookApiMethodFocusChangeListener();
		
		// Rebuilds the link tooltips from the path field, which is created after those links.
		updateTooltipPathText();
	}

	/**
	 * Duplicates are checked first, which also stores the trimmed text in the model, then syntax
	 * is validated with highlighting. Each error is added under a fixed key on the field, so a
	 * repeat replaces it and a pass removes it. Notifying path listeners afterwards lets every
	 * other path recheck uniqueness against the new text.
	 */
	private void validateAndHighlightApiPath() {
		validateApiPathsAreUnique();
		try {
			PathValidator.validateHighlightApiPathSyntax(txtPath, true, true);
			messageMgr.removeMessage("INVALID_RELPATH_ERROR", txtPath);
		} catch (ZosConnectInvalidInputException e) {
			messageMgr.addMessage("INVALID_RELPATH_ERROR", e.getMessage(), null, IMessageProvider.ERROR, txtPath);
		}
		parentFormPage.notifyApiPathListeners(self);
  	   parentFormPage.notifyWidgetUpdateListeners();		
	}

	/**
	 * Writes the trimmed field text into the model before checking, so the model holds the last
	 * validated text and the other paths compare against it.
	 */
	private void validateApiPathsAreUnique() {
		// See if path is not duplicated
		String pathText = SWTSafeUtil.getTrimText(txtPath); 
		apiPathType.setRelativePath(pathText);
		if (hasDuplicateApiPaths(pathText)) {
			messageMgr.addMessage("INVALID_RELPATH_DUPLICATE_FOUND",
					Xlat.error("INVALID_RELPATH_DUPLICATE_FOUND", pathText), null,
					IMessageProvider.ERROR, txtPath);
		} else {
			messageMgr.removeMessage("INVALID_RELPATH_DUPLICATE_FOUND", txtPath);
		}
	}

	/**
	 * Colours the path without reporting anything: the first flag is false, and a syntax exception
	 * is dropped without a message.
	 */
	private void highlightApiPathSyntax() {
		try {
			PathValidator.validateHighlightApiPathSyntax(txtPath, false, true);
		} catch (ZosConnectInvalidInputException e) {
		}
	}

	/**
	 * Update the tooltip for path components based on the path relative text
	 */
	private void updateTooltipPathText() {
		// The trimmed text feeds the field's tooltip and the four link tooltips that name the
		// path.
		String pathText = SWTSafeUtil.getTrimText(txtPath); 
		SWTSafeUtil.setTooltipText(txtPath, pathText);
		SWTSafeUtil.setTooltipText(imgMovePathUp, Xlat.description("TOOLTIP_MOVE_PATH_UP", pathText));
		SWTSafeUtil.setTooltipText(imgMovePathDown, Xlat.description("TOOLTIP_MOVE_PATH_DOWN", pathText));
		SWTSafeUtil.setTooltipText(imgPathRemove, Xlat.description("TOOLTIP_REMOVE_PATH", pathText));
		SWTSafeUtil.setTooltipText(imgAddMethod, Xlat.description("TOOLTIP_ADD_METHOD", pathText));
	}

	/**
	 * Build the form of a path used for comparisons: without query string
	 * and without a trailing slash.
	 */
   private String getPathToCompare(String path) {
   	// Wipe out anything after query string
   	int questionMark = path.indexOf('?');
      // Example: '/orders/?id=1' becomes '/orders/' here and '/orders' after the slash step; a
      // lone '/' keeps its slash because of the length check.
      if (questionMark != -1) {
      	path = path.substring(0, questionMark);
      }
      // Wipe out last slash
		if (path.length() > 1 && path.endsWith("/")) {
		   path = path.substring(0, path.length() - 1);
		}
      return path;
   }

   /**
	 * Check whether the given path matches the path of any other
	 * path in the model
	 */
   private boolean hasDuplicateApiPaths(String text) {
	   // The model lists every path, including this one, as last stored by validation.
	   ZosConnectApiController apiModelController = getZosConnectApiModelController();
	   List<PathType> paths = apiModelController.getApiPaths();
	   // Make a comparable path which excludes any ?query strings or
	   // trailing / character
	   String comparePath = getPathToCompare(text);
	   // This composite's index in the page list is used to skip its own entry in the model list,
	   // so both lists must keep the same order; model paths with a null relative path are
	   // ignored.
	   int selfIndex = getParentFormPage().getApiPathCompositeIndex(this);
	   for (int i = 0; i < paths.size(); i++) {
	      if (i != selfIndex && paths.get(i).getRelativePath() != null) {
	         String relativePath = paths.get(i).getRelativePath();
	         relativePath = getPathToCompare(relativePath);
			   // The comparison is exact and case-sensitive after both sides are normalised, and
			   // the first match ends the search.
			   if (relativePath.equals(comparePath)) {
			      return true;
			   }
	      }
	   }
	   return false;
	}

	/**
	 * Collapse the API methods section
	 */
	public void collapseApiMethodsSection() {
		// A right-pointing arrow marks the collapsed state.
		SWTSafeUtil.setImage(imgTwistie,
				SWTResourceManager.getImage(ZosConnectUIResourcePlugin.class, "icons/arrow_right.gif"));
		SWTSafeUtil.setExpanded(apiMethodsSection, false);
	}

	/**
	 * Expand the API methods section
	 */
	public void expandApiMethodsSection() {
		// A down-pointing arrow marks the expanded state, matching the image set at construction.
		SWTSafeUtil.setImage(imgTwistie,
				SWTResourceManager.getImage(ZosConnectUIResourcePlugin.class, "icons/arrow_down.gif"));
		SWTSafeUtil.setExpanded(apiMethodsSection, true);
	}

	/**
	 * Get the parent form page
	 * @return the zosConnectApiEditorFormPage
	 */
	public ZosConnectApiEditorFormPage getParentFormPage() {
		return parentFormPage;
	}
	
	/**
	 * Get the zosConnectApiModelController
	 * @return the zosConnectApiModelController
	 */
	public ZosConnectApiController getZosConnectApiModelController() {
		// Delegates to the editor, so all path composites share one model controller.
		return parentFormPage.getZosConnectApiEditor().getZosConnectApiModelController();
	}

	public Section getApiMethodsSection() {
		return apiMethodsSection;
	}

   /**
    * Get the API path type
    * @return API path type
    */
   public PathType getApiPathType() {
   	return apiPathType;
   }
	
	@Override
	public boolean setFocus() {
		// Focus goes to the path field when it can take it, otherwise to the composite itself.
		boolean retVal = SWTSafeUtil.setFocus(txtPath);
		if (!retVal) {
			retVal = super.setFocus();
		}
		return retVal;
	}
	
	@Override
	public String toString() {
		// Gives the path text as the composite's string form, falling back to the default when
		// there is no text.
		String retVal = SWTSafeUtil.getText(txtPath);
		if (retVal == null) {
			retVal = super.toString();
		}
		return retVal;
	}
	
	/**
	 * Hook a display focus-in filter that updates the backgrounds of
	 * the method composites when the focus changes.
	 */
	public void hookApiMethodFocusChangeListener() {
		// The null check means repeated calls add only one filter.
		if (apiMethodFocusChangeListener == null) {
			apiMethodFocusChangeListener = new ApiMethodFocusChangeHandler();
			// A display filter sees every FocusIn event in the display, not only this composite's.
			Display.getDefault().addFilter(SWT.FocusIn, apiMethodFocusChangeListener);
		}
	}

	/**
	 * Unhook a method composite focus change listener
	 */
	public void unhookApiMethodFocusChangeListener() {
		if (apiMethodFocusChangeListener != null) {
			Display.getDefault().removeFilter(SWT.FocusIn, apiMethodFocusChangeListener);
			apiMethodFocusChangeListener = null;
		}
	}
	
	/**
	 * Get the parent method composite for a given control.
	 * @param control control to look for parent of
	 * @return the computed parent control
	 */
	public ZosConnectApiMethodComposite getParentApiMethodComposite(Control control) {
		ZosConnectApiMethodComposite retVal = null;
		// Walks up from the control until it reaches a method composite, this path composite or
		// the top of the tree. A control in this composite's header gives null, while a control
		// inside any method composite, even one under another path, gives that method composite.
		// Disposed or unpainted controls give null without a walk.
		if (!SWTSafeUtil.isDisposed(control) && SWTSafeUtil.isPainted(control)) {
			while (control != null && 
			       !(control instanceof ZosConnectApiMethodComposite) &&
			       control != self) {
				control = control.getParent();
			}
			if (control instanceof ZosConnectApiMethodComposite) {
				retVal = (ZosConnectApiMethodComposite)control;
			}
		}		
		return retVal;
	}
	
   /**
    * Get a parent API path composite control.
    * @param composite control to look for parent of
    * @return the computed parent path control
    */
   private ZosConnectApiPathComposite getParentApiPathComposite(ZosConnectApiMethodComposite composite) {
      ZosConnectApiPathComposite retVal = null;
      // Same walk, from a method composite up to its enclosing path composite. It stops at this
      // composite, so it returns this composite when the method lies inside it and the other path
      // composite when the method lies inside that one.
      if (!SWTSafeUtil.isDisposed(composite) && SWTSafeUtil.isPainted(composite)) {
         Control control = composite;
         while (control != null &&
               !(control instanceof ZosConnectApiPathComposite) &&
               control != self) {
            control = control.getParent();
         }
         if (control instanceof ZosConnectApiPathComposite) {
            retVal = (ZosConnectApiPathComposite)control;
         }
      }     
      return retVal;
   }

   /**
    * Get the relative path value
    * @return the relative path
    */
   public String getRelativePathValue() { 
      // Trimmed, unlike toString, so leading or trailing spaces do not affect the comparisons in
      // generateUniqueRelativePath.
      return SWTSafeUtil.getText(txtPath).trim(); 
   }
	
	/**
	 * Each path composite installs its own handler, so each one sees every focus change and keeps
	 * its own selected method and bar image.
	 */
	private class ApiMethodFocusChangeHandler implements Listener {
		/**
		 * Background bar for the highlighted method; this handler owns it and disposes it before
		 * making a new one.
		 */
		private Image imgSelectedApiMethod = null;
		private ZosConnectApiMethodComposite selectedApiMethod = null;
		
		@Override
		public void handleEvent(Event event) {
			// Ignores focus events from widgets that are not controls, events while this composite
			// is not painted, and events from controls outside the form page's main composite.
			if (!(event.widget instanceof Control)) {
				return;
			}
			
			Control source = (Control)event.widget;
			if (!SWTSafeUtil.isPainted(self)) {
				return;
			}
			// If the source is not part of this form page's controls
			// then we should not care
			List<Control> content = SWTSafeUtil.getContent(getParentFormPage().getMainComposite());
			if (!content.contains(source)) {
				return;
			}
			
			ZosConnectApiMethodComposite oldSelectedApiMethod = selectedApiMethod;
			ZosConnectApiMethodComposite newSelectedApiMethod = getParentApiMethodComposite(source);
			
			boolean selectionChanged = false;
			// Focus counts as changed when it moves to a different method composite or to any
			// control outside a method composite; moving within the same method composite does
			// nothing.
			if (newSelectedApiMethod == null || newSelectedApiMethod != selectedApiMethod) {
				selectionChanged = true;
			}
			if (!selectionChanged) {
				return;
			}
			
			if (newSelectedApiMethod != null) {
				SWTSafeUtil.dispose(imgSelectedApiMethod);
				// The bar uses the same light grey at both ends. Non-text children get a null
				// background so the bar shows through them, while text fields keep their own.
				imgSelectedApiMethod = SWTSafeUtil.createGradientBar(newSelectedApiMethod, new RGB(204, 204, 204), new RGB(204, 204, 204));
				newSelectedApiMethod.setBackgroundImage(imgSelectedApiMethod);
				List<Control> newSelectedMethodContent = SWTSafeUtil.getContentExclude(newSelectedApiMethod, new Class[] {Text.class, StyledText.class});						
				for (Control control : newSelectedMethodContent) {
					control.setBackground(null);
				}
			}
			selectedApiMethod = newSelectedApiMethod;
			
			// Nothing more to undo when the earlier selection is absent or no longer painted.
			if (!SWTSafeUtil.isPainted(oldSelectedApiMethod)) {
				return;
			}
			
         ZosConnectApiPathComposite oldSelectedApiPath = getParentApiPathComposite(oldSelectedApiMethod);
         ZosConnectApiPathComposite newSelectedApiPath = getParentApiPathComposite(newSelectedApiMethod);

         // The previous method loses its bar. Its children's backgrounds are reset to the form
         // colour only when focus moved to a method under a different path composite.
         oldSelectedApiMethod.setBackgroundImage(null);
			if (oldSelectedApiPath != null && 
			    newSelectedApiPath != null) {
			   if (oldSelectedApiPath != newSelectedApiPath) {
   				// Reset the background color for the method composite
   				// that we are leaving
   				List<Control> oldSelectedMethodContent = SWTSafeUtil.getContentExclude(oldSelectedApiMethod, new Class[] {Text.class, StyledText.class});						
   				for (Control control : oldSelectedMethodContent) {
   					control.setBackground(toolkit.getColors().getBackground());
   				}
   				return;
			   }
			}
		}
	}

	/**
	 * Puts the field text into the model and rechecks it before the editor saves.
	 */
	@Override
	public void beforeSave(ZosConnectApiEditor editor) {
		// Make sure relative path text is on model
		validateAndHighlightApiPath();
	}

	/**
	 * Records the model's path as the new baseline and clears dirty, so the next edit takes a
	 * fresh baseline.
	 */
	@Override
	public void save(ZosConnectApiEditor editor) {
		// Save the last known path
		lastSavedPath = apiPathType.getRelativePath();
		dirty = false;
	}

	/**
	 * Get the last known relative path
	 * @return the last saved relative path
	 */
	public String getLastSavedRelativePath() {
		return lastSavedPath;
	}

   /**
    * Get the child API methods composite
    * @return child API methods composite
    */
   public ZosConnectApiMethodsComposite getChildApiMethodsComposite() {
   	return childApiMethodsComposite;
   }

   /**
    * Called when any path is validated; it rechecks duplicates only, which also refreshes this
    * path's text in the model.
    */
   @Override
   public void modify(ZosConnectApiPathComposite modified) {
      validateApiPathsAreUnique();
   }

	/**
	 * Enables or disables the five action links together; the path field and the methods twistie
	 * are left unchanged.
	 */
	@Override
	public void updateWidgetEnablements(boolean enabled) {
		SWTSafeUtil.setEnabled(imgMovePathDown, enabled);
		SWTSafeUtil.setEnabled(imgMovePathUp, enabled);
		SWTSafeUtil.setEnabled(imgPathRemove, enabled);
		SWTSafeUtil.setEnabled(imgAddMethod, enabled);
		SWTSafeUtil.setEnabled(imgAddPath, enabled);
	}

	/**
	 * Tries '/newPath1', '/newPath2' and so on against the normalised text of every path
	 * composite, unsaved edits included, and returns the first free name. For example, with fields
	 * '/newPath1' and '/newPath2?x=1', n=1 and n=2 both match because the query is stripped, so
	 * '/newPath3' is returned. The new path's composite does not exist yet, so it cannot match
	 * itself.
	 */
	private String generateUniqueRelativePath(ZosConnectApiEditorFormPage parentFormPage) {
		// Generate a path name unique to the current list of paths
	   boolean hasDuplicate = true;
	   int n = 0;
	   String uniquePathBase = "/newPath";
	   String potentiallyUniquePath = "";
	   List<ZosConnectApiPathComposite> paths = parentFormPage.getApiPathComposites();
	   do {
	   	n++;
	   	hasDuplicate = false;
	   	potentiallyUniquePath = uniquePathBase + n;
	   	// The inner loop stops at the first match, and the outer loop then tries the next number.
	   	for (int i = 0; i < paths.size() && !hasDuplicate; i++) {
	   		String path = paths.get(i).getRelativePathValue();
	   		// Ignore query string
	   		path = getPathToCompare(path);
	   		// Is there a duplicate
	   		hasDuplicate = path.equals(potentiallyUniquePath);
	   	}
	   } while (hasDuplicate);
	   return potentiallyUniquePath;
	}
}
