/*
 * Renders one API path of a form-based API editor as an editable row: a path text field with
 * add-path, move-up, move-down and remove icons, plus a collapsible section holding a nested
 * methods composite. The constructor inserts the composite into its form page's ordered path list
 * and listener lists, and a dispose listener takes it out again. Each edit runs through a verify
 * listener, which filters characters and turns a typed '{' into '{}', and then a modify listener.
 * The modify listener validates and highlights the text, writes it into the shared PathType model,
 * refreshes tooltips and marks the page dirty. A cloned last-saved PathType is the baseline for
 * the changed-value marker, and it also counts in the duplicate-path check, where every path's
 * current and last-saved text both take part.
 */
package com.ibm.zosconnect.ui.editors;

import com.ibm.zosconnect.api.MethodType;
import com.ibm.zosconnect.api.PathType;
import com.ibm.zosconnect.ui.common.exceptions.ZosConnectInvalidInputException;
import com.ibm.zosconnect.ui.common.util.MessageManagerWrapper;
import com.ibm.zosconnect.ui.common.util.XImg;
import com.ibm.zosconnect.ui.common.util.XSwt;
import com.ibm.zosconnect.ui.common.util.Xlat;
import com.ibm.zosconnect.ui.common.util.api.ZosConnectApiModelUtil;
import com.ibm.zosconnect.ui.common.util.swt.FormCompositeBuilder;
import com.ibm.zosconnect.ui.common.util.swt.FormHyperlinkBuilder;
import com.ibm.zosconnect.ui.common.util.swt.FormImageHyperlinkBuilder;
import com.ibm.zosconnect.ui.common.util.swt.FormLabelBuilder;
import com.ibm.zosconnect.ui.common.util.swt.FormSectionBuilder;
import com.ibm.zosconnect.ui.common.util.swt.FormStyledTextBuilder;
import com.ibm.zosconnect.ui.common.util.swt.GridDataBuilder;
import com.ibm.zosconnect.ui.common.util.swt.GridLayoutBuilder;
import com.ibm.zosconnect.ui.common.util.swt.HyperlinkAdapter2;
import com.ibm.zosconnect.ui.common.util.swt.ModifyListener2;
import com.ibm.zosconnect.ui.common.util.swt.VerifyListener2;
import com.ibm.zosconnect.ui.common.util.xml.Xml10Validator;
import com.ibm.zosconnect.ui.controllers.api.ApiModelController;
import com.ibm.zosconnect.ui.controllers.api.ApiProjectController;
import com.ibm.zosconnect.ui.dialogs.ApiEditorMessageDialog;
import com.ibm.zosconnect.ui.dialogs.ApiEditorMethodDialog;
import com.ibm.zosconnect.ui.editors.listeners.ApiEditorEventListener;
import com.ibm.zosconnect.ui.editors.listeners.ApiEditorPathModifyListener;
import com.ibm.zosconnect.ui.editors.listeners.ApiEditorWidgetUpdateListener;
import com.ibm.zosconnect.ui.util.PathValidator;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.core.resources.IFile;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.forms.events.HyperlinkEvent;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Hyperlink;
import org.eclipse.ui.forms.widgets.ImageHyperlink;
import org.eclipse.ui.forms.widgets.Section;

/**
 * <p>
 * An API PATH composite is a control that contains an interactive API path as well
 * as a list of methods (containing method details).  There is one API path
 * composite displayed for each API 'path' defined in the API document.
 * </p>
 */
public class ApiEditorPathComposite extends Composite implements ApiEditorEventListener, ApiEditorPathModifyListener, ApiEditorWidgetUpdateListener {

    public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-CEE (C) Copyright Example Corp. 2015, 2017. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

    public static final String TAG = ApiEditorPathComposite.class.getName();

    /**
     * Read once when the class loads, then used as the horizontal spacing between the path label
     * and the move and remove icons.
     */
    private static final int MaxFieldDecorationWidth = XSwt.getMaxFieldDecorationWidth();

    /**
     * Shared with every builder call so that all child widgets get the form look of this editor.
     */
    private final FormToolkit toolkit;
    /**
     * The live model object for this path; edits in txtPath are written straight into it.
     */
    private PathType pathType;

    private Composite controlParent;
    /**
     * The form page that owns the ordered list of path composites; ordering, duplicate checks and
     * notifications all go through it.
     */
    private ApiEditorFormPage logicalParent;
    /**
     * An alias for this, used inside anonymous listener classes, where this would mean the
     * listener object.
     */
    private ApiEditorPathComposite self;

    /**
     * The nested composite that holds the method rows; it is the client of sctMethods.
     */
    private ApiEditorMethodsComposite cmpMethods;

    private Composite cmpAddPath;
    private Composite cmpPath;
    private Composite cmpAddMethod;
    /**
     * The editable path text, e.g. "/customers/{id}"; it also carries the validation messages of
     * this path.
     */
    private StyledText txtPath;
    private Section sctMethods;
    private ImageHyperlink imgAddPath;   // A link control for adding paths
    private ImageHyperlink imgAddMethod; // A link control for adding methods
    private ImageHyperlink imgTwistie;   // Used to collapse/expand the method details of a path
    private ImageHyperlink imgMovePathUp;
    private ImageHyperlink imgMovePathDown;
    private ImageHyperlink imgPathRemove;
    /**
     * Hidden until the pending path differs from lastSavedPath; updateTxtPathTooltip toggles it.
     */
    private Label lblPathChanged;
    private Hyperlink lnkMethods; // A link that behaves the same as the imgTwistie

    /**
     * This is the offset to move the caret after text is inserted into the
     * txtPath control.  This is needed to ensure the caret is placed in
     * desired position if an opening curly brace '{' was inserted and
     * turned into a set of matching curly braces '{}'.
     */
    private int txtPathOffsetDelta;

    /** The intermediate representation of the last saved API path. */
    private PathType lastSavedPath;

    /** The message manager that handles warning/error messages. */
    private MessageManagerWrapper messageMgr;

    /**
     * Set to true when the page had not finished building its form content, i.e. for paths loaded
     * with the document, and by save(). While it is false, as for a path added interactively and
     * not yet saved, every edit is mirrored into lastSavedPath, so the changed marker stays hidden
     * for that path.
     */
    private boolean committedPath = false;
    
    /**
     * Constructs a new API PATH composite (UI component) with intermediate representation
     * of the API PATH and message manager for the API editor.
     * 
     * @param controlParent - the parent of the widget being constructed
     * @param logicalParent - the encapsulating logical parent composite
     * @param pathType - the intermediate representation of the Swagger path
     * @param index - the 0-based index of this path composite's position
     *                within the list of path composites maintained by the
     *                logical parent
     * @param toolkit - the form toolkit interface to set widget adaptation
     */
    public ApiEditorPathComposite(Composite controlParent, ApiEditorFormPage logicalParent, PathType pathType, int index, FormToolkit toolkit) {
        // The path composite has no SWT style of its own; its look comes from the toolkit
        // adaptation further down.
        super(controlParent, SWT.NONE);
        this.controlParent = controlParent;
        this.logicalParent = logicalParent;
        this.pathType = pathType;
        this.toolkit = toolkit;
        
        // Must be set before the registrations below and before createContent, since all the
        // anonymous listeners refer to self.
        self = this;
        
        // Registration makes this composite receive editor save events (beforeSave and save) as
        // well as page-level path modify and widget enablement calls.
        getApiEditor().getEditorEventListeners().add(self);
        // Inserts at the given index rather than appending, so the page's list order matches the
        // visual order of paths; the add-path handler relies on this when it passes selfIndex+1.
        getLogicalParent().getPathComposites().add(index,self);
        getLogicalParent().getPathModifyListeners().add(self);
        getLogicalParent().getWidgetUpdateListeners().add(self);
        
        // Undoes all four registrations, so a disposed path no longer takes part in duplicate
        // checks, ordering or notifications.
        addDisposeListener(new DisposeListener() {
            @Override
            public void widgetDisposed(DisposeEvent event) {
                getLogicalParent().getPathComposites().remove(self);
                getApiEditor().getEditorEventListeners().remove(self);
                getLogicalParent().getPathModifyListeners().remove(self);
                getLogicalParent().getWidgetUpdateListeners().remove(self);
            }
        });
        
        // Messages are posted on the scrolled form's message manager, keyed by a message id and by
        // txtPath, so each error kind can be added or removed on its own.
        messageMgr = new MessageManagerWrapper(getLogicalParent().getScrolledForm().getMessageManager());
        
        // Initialize the path composite attributes.
        setBackgroundMode(SWT.INHERIT_DEFAULT);
        // Zero margin width keeps the path rows flush with the page edges.
        setLayout(new GridLayoutBuilder().marginWidth(0).build());
        setLayoutData(new GridDataBuilder()
                                .verticalAlignment(SWT.TOP)
                                .grabExcessHorizontalSpace(true)
                                .build());
        // Adapting to the toolkit gives the composite the form background, and paintBordersFor
        // draws borders on bordered children such as txtPath.
        toolkit.adapt(self);
        toolkit.paintBordersFor(self);
        
        // A composite built while the page is still creating its initial content stands for a path
        // that was read from the document, so it starts out committed.
        if(!logicalParent.isFormContentCreated()) {
            committedPath = true;
        }
        
        // Builds all the widgets, clones lastSavedPath and runs the first validation; the fields
        // above must already be set.
        createContent();
    }
    
    /**
     * This method creates the content for the API path and method details
     * composite as well as its child nested methods composite.
     */
    public void createContent() {
        // Create the add path composite and control.
        cmpAddPath = new FormCompositeBuilder(toolkit)
                                        .numColumns(2)
                                        .verticalAlignment(SWT.TOP)
                                        .grabExcessHorizontalSpace(true)
                                        .build(this);
        // The add-path icon sits alone in the first column of the two-column cmpAddPath grid; the
        // rows below leave that column empty with blank labels.
        imgAddPath = new FormImageHyperlinkBuilder(toolkit)
                                            .image(XImg.icon("icon-add@x1.png"))
                                            .toolTipText(Xlat.description("TOOLTIP_ADD_PATH"))
                                            .listener(new HyperlinkAdapter2(self) {
                                                @Override
                                                public void linkActivated(HyperlinkEvent event, Control owner) throws Exception {
                                                    // The index is read before anything changes, so the
                                                    // new composite can be inserted directly after this
                                                    // one.
                                                    int selfIndex = getLogicalParent().getApiPathCompositeIndex(self);
                                                    // Produces "/newPath<n>" with the smallest n that no
                                                    // path uses, whether as current or last-saved text.
                                                    String newRelativePath = generateUniqueRelativePath(logicalParent);
                                                    PathType newApiPath = ApiModelController.createNewApiPath();
                                                    newApiPath.setRelativePath(newRelativePath);
                                                    // The model gets the new path directly after this
                                                    // path, matching the UI position chosen on the next
                                                    // line.
                                                    getApiModelController().addApiPathAfter(newApiPath, pathType);
                                                    // Constructing the composite registers it in the
                                                    // page list at selfIndex+1; since the page has
                                                    // already created its content, it starts
                                                    // uncommitted.
                                                    ApiEditorPathComposite newPath = new ApiEditorPathComposite(controlParent, getLogicalParent(), newApiPath, selfIndex+1, toolkit);
                                                    // SWT appends new children at the end of the parent,
                                                    // so moveBelow is needed to put the widget directly
                                                    // under this path on screen.
                                                    newPath.moveBelow(self);
                                                    newPath.setFocus();
                                                    getLogicalParent().setDirty(true);
                                                    // Layout, reflow and show must run in this order, so
                                                    // the new row has a size and position before the
                                                    // form scrolls to reveal it.
                                                    XSwt.layout(controlParent, true);
                                                    XSwt.reflow(getLogicalParent().getScrolledForm());
                                                    XSwt.show(getLogicalParent().getScrolledForm(), newPath);
                                                }
                                                @Override
                                                public void linkEntered(HyperlinkEvent event, Control owner) throws Exception {
                                                    XImg.setIcon(imgAddPath, "icon-add-hover@x1.png");
                                                }
                                                @Override
                                                public void linkExited(HyperlinkEvent event, Control owner) throws Exception {
                                                    XImg.setIcon(imgAddPath, "icon-add@x1.png");
                                                }
                                            })
                                            .horizontalAlignment(SWT.LEFT)
                                            .verticalAlignment(SWT.CENTER)
                                            .build(cmpAddPath);
        
        // Create the move of a path and remove of a path composite.
        Composite compPathUpDown = new FormCompositeBuilder(toolkit)
                                                    .numColumns(4)
                                                    .verticalAlignment(SWT.CENTER)
                                                    .grabExcessHorizontalSpace(true)
                                                    .horizontalSpacing(MaxFieldDecorationWidth)
                                                    .build(cmpAddPath);
        new FormLabelBuilder(toolkit)
                .text(Xlat.label("APIEDIT_LABEL_PATH"))
                .horizontalAlignment(SWT.LEFT)
                .verticalAlignment(SWT.CENTER)
                .build(compPathUpDown);
        // This tooltip reads txtPath, which is still unbuilt at this point; updateTooltipPathText
        // at the end of createContent sets the real text.
        imgMovePathUp = new FormImageHyperlinkBuilder(toolkit)
                                                .image(XImg.icon("icon-move-up@x1.png"))
                                                .toolTipText(Xlat.description("TOOLTIP_MOVE_PATH_UP", new String[] {XSwt.getText(txtPath)}))
                                                .listener(new HyperlinkAdapter2(self) {
                                                    @Override
                                                    public void linkActivated(HyperlinkEvent event, Control owner) throws Exception {
                                                        // Moving the first path up does nothing but open an
                                                        // info dialog naming the path.
                                                        if(!getLogicalParent().isFirstPath(self)) {
                                                            getLogicalParent().movePathUp(self);
                                                        }
                                                        else {
                                                            ApiEditorMessageDialog messageDialog = new ApiEditorMessageDialog(getShell(), true);
                                                            messageDialog.openInfo(Xlat.description("INFO_PATH_ALREADY_FIRST", new String[] {XSwt.getText(txtPath)}));
                                                        }
                                                    }
                                                    @Override
                                                    public void linkEntered(HyperlinkEvent event, Control owner) throws Exception {
                                                        // The hover icon appears only when a move is
                                                        // possible, so the first path gives no hover
                                                        // feedback on the up arrow.
                                                        if(!getLogicalParent().isFirstPath(self)) {
                                                            XImg.setIcon(imgMovePathUp, "icon-move-up-hover@x1.png");
                                                        }
                                                    }
                                                    @Override
                                                    public void linkExited(HyperlinkEvent event, Control owner) throws Exception {
                                                        XImg.setIcon(imgMovePathUp, "icon-move-up@x1.png");
                                                    }
                                                })
                                                .horizontalAlignment(SWT.TRAIL)
                                                .verticalAlignment(SWT.CENTER)
                                                .grabExcessHorizontalSpace(true)
                                                .build(compPathUpDown);
        imgMovePathDown = new FormImageHyperlinkBuilder(toolkit)
                                                .image(XImg.icon("icon-move-down@x1.png"))
                                                .toolTipText(Xlat.description("TOOLTIP_MOVE_PATH_DOWN", new String[] {XSwt.getText(txtPath)}))
                                                .listener(new HyperlinkAdapter2(self) {
                                                    @Override
                                                    public void linkActivated(HyperlinkEvent event, Control owner) throws Exception {
                                                        // Mirrors the move-up logic: the last path cannot
                                                        // move down, and an info dialog is shown instead.
                                                        if(!getLogicalParent().isLastPath(self)) {
                                                            getLogicalParent().movePathDown(self);
                                                        }
                                                        else {
                                                            ApiEditorMessageDialog messageDialog = new ApiEditorMessageDialog(getShell(), true);
                                                            messageDialog.openInfo(Xlat.description("INFO_PATH_ALREADY_LAST", new String[] {XSwt.getText(txtPath)}));
                                                        }
                                                    }
                                                    @Override
                                                    public void linkEntered(HyperlinkEvent event, Control owner) throws Exception {
                                                        if(!getLogicalParent().isLastPath(self)) {
                                                            XImg.setIcon(imgMovePathDown, "icon-move-down-hover@x1.png");
                                                        }
                                                    }
                                                    @Override
                                                    public void linkExited(HyperlinkEvent event, Control owner) throws Exception {
                                                        XImg.setIcon(imgMovePathDown, "icon-move-down@x1.png");
                                                    }
                                                })
                                                .horizontalAlignment(SWT.TRAIL)
                                                .verticalAlignment(SWT.CENTER)
                                                .build(compPathUpDown);
        imgPathRemove = new FormImageHyperlinkBuilder(toolkit)
                                                .image(XImg.icon("icon-delete@x1.png"))
                                                .toolTipText(Xlat.description("TOOLTIP_REMOVE_PATH", new String[] {XSwt.getText(txtPath)}))
                                                .listener(new HyperlinkAdapter2(self) {
                                                    @Override
                                                    public void linkActivated(HyperlinkEvent event, Control owner) throws Exception {
                                                        ApiEditorMessageDialog messageDialog = new ApiEditorMessageDialog(getShell(), false);
                                                        // Keeps the API from ending up with no paths: when
                                                        // only one path is left in the model, removal is
                                                        // refused with an info message.
                                                        if(getApiModelController().getApiPaths().size() == 1) {
                                                            messageDialog.openInfo(Xlat.description("INFO_AT_LEAST_ONE_PATH"));
                                                        }
                                                        else if(messageDialog.openConfirm(Xlat.description("CONFIRM_DELETE_PATH", new String[] {XSwt.getText(txtPath)}))) {
                                                            // Messages are cleared while txtPath still exists;
                                                            // otherwise errors for the removed path would stay
                                                            // in the form header.
                                                            messageMgr.removeMessages(txtPath);
                                                            getApiModelController().removeApiPath(pathType);
                                                            // Both this composite and its method composites are
                                                            // recorded as deleted on their owners, before
                                                            // dispose runs.
                                                            getLogicalParent().getDeletedPathComposites().add(self);
                                                            cmpMethods.getDeletedMethodComposites().addAll(cmpMethods.getMethodComposites());
                                                            getLogicalParent().setDirty(true);
                                                            
                                                            // Disposing fires the dispose listener set in the
                                                            // constructor, which takes this composite out of the
                                                            // page's path list and listener lists.
                                                            dispose();
                                                            
                                                            // Notification runs after dispose, so by the time
                                                            // the page notifies its listeners, this composite is
                                                            // no longer in any of the page's lists.
                                                            getLogicalParent().notifyApiPathListeners(self);
                                                            getLogicalParent().notifyWidgetUpdateListeners();
                                                            XSwt.reflow(getLogicalParent().getScrolledForm());
                                                        }
                                                    }
                                                    @Override
                                                    public void linkEntered(HyperlinkEvent event, Control owner) throws Exception {
                                                        XImg.setIcon(imgPathRemove, "icon-delete-hover@x1.png");
                                                    }
                                                    @Override
                                                    public void linkExited(HyperlinkEvent event, Control owner) throws Exception {
                                                        XImg.setIcon(imgPathRemove, "icon-delete@x1.png");
                                                    }
                                                })
                                                .horizontalAlignment(SWT.TRAIL)
                                                .verticalAlignment(SWT.CENTER)
                                                .build(compPathUpDown);
        
        // Create the path composite and control.
        new FormLabelBuilder(toolkit).build(cmpAddPath);
        // The blank label before this line fills the first grid column, so cmpPath sits in the
        // second column under the path label row.
        cmpPath = new FormCompositeBuilder(toolkit)
                                    .numColumns(2)
                                    .horizontalAlignment(SWT.LEFT)
                                    .build(cmpAddPath);
        txtPath = new FormStyledTextBuilder(toolkit)
                                    .text(pathType.getRelativePath(), "/")
                                    .toolTipText(pathType.getRelativePath(), "/")
                                    .leftMargin(5)
                                    .listener(new VerifyListener2(cmpPath) {
                                        @Override
                                        public void verifyText(VerifyEvent event, Control owner) throws Exception {
                                            // Strips invalid characters from the inserted text
                                            // before it reaches the widget, which covers pasted
                                            // text as well as typing.
                                            event.text = Xml10Validator.removeInvalidChar(event.text, true);
                                            
                                            // Handle special case of inserting an opening curly brace '{'.
                                            txtPathOffsetDelta = 0;
                                            // Only a pure insertion, where nothing is selected
                                            // (end equals start) and the text is exactly "{", is
                                            // expanded. For example, typing '{' at offset 5
                                            // inserts "{}" and sets the delta to -1, so the caret
                                            // ends up at 6, between the braces.
                                            if((event.end - event.start) == 0 && StringUtils.equals(event.text, "{")) {
                                                event.text = "{}";
                                                txtPathOffsetDelta = -1;
                                            }
                                        }
                                    })
                                    .listener(new ModifyListener2(cmpPath) {
                                        @Override
                                        public void modifyText(ModifyEvent event, Control owner) throws Exception {
                                            // A nonzero delta means the edit was the auto-closed
                                            // brace. That keystroke only gets syntax highlighting:
                                            // no uniqueness check, no error messages and no
                                            // listener notifications.
                                            if(txtPathOffsetDelta != 0) {
                                                // Clamped at 0 so the adjustment can never give a
                                                // negative caret offset.
                                                txtPath.setCaretOffset(Math.max(0, txtPath.getCaretOffset() + txtPathOffsetDelta));
                                                txtPathOffsetDelta = 0;
                                                highlightApiPathSyntax();
                                            }
                                            else {
                                                validateAndHighlightApiPath();
                                            }
                                            
                                            // The trimmed text is the model value; surrounding
                                            // spaces typed in the widget never reach pathType.
                                            String updatedPath = XSwt.getTrimText(txtPath);
                                            pathType.setRelativePath(updatedPath);
                                            // An uncommitted path has no saved baseline yet, so
                                            // the baseline follows each edit and the changed
                                            // marker stays hidden until the first save.
                                            if(!committedPath) {
                                                lastSavedPath.setRelativePath(updatedPath);
                                            }
                                            updateTooltipPathText();
                                            
                                            getLogicalParent().setDirty(true);
                                        }
                                    })
                                    .style(SWT.SINGLE | SWT.BORDER)
                                    .horizontalAlignment(SWT.LEFT)
                                    .verticalAlignment(SWT.CENTER)
                                    .grabExcessHorizontalSpace(true)
                                    .widthHint(500)
                                    .build(cmpPath);
        
        // The clone becomes the baseline for the changed marker and for duplicate checks. It is a
        // separate object, so later edits to pathType leave it unchanged until the next save.
        lastSavedPath = ZosConnectApiModelUtil.clone(pathType);
        
        // Starts hidden; updateTxtPathTooltip shows it once the pending text differs from
        // lastSavedPath.
        lblPathChanged = new FormLabelBuilder(toolkit)
                                     .image(XImg.icon("change_obj.png"))
                                     .marginLeft(5)
                                     .visible(false)
                                     .build(cmpPath);

        // Create the add method composite and controls.
        new FormLabelBuilder(toolkit).build(cmpAddPath);
        // A three-column row: add-method icon, methods link, twistie; a blank label in front keeps
        // it in the second grid column.
        cmpAddMethod = new FormCompositeBuilder(toolkit)
                                        .numColumns(3)
                                        .marginTop(5)
                                        .marginBottom(5)
                                        .marginHeight(0)
                                        .verticalSpacing(0)
                                        .horizontalAlignment(SWT.LEFT)
                                        .verticalAlignment(SWT.CENTER)
                                        .verticalIndent(5)
                                        .build(cmpAddPath);
        imgAddMethod = new FormImageHyperlinkBuilder(toolkit)
                                            .image(XImg.icon("icon-add@x1.png"))
                                            .toolTipText(Xlat.description("TOOLTIP_ADD_METHOD", new String[] {getPathText()}))
                                            .listener(new HyperlinkAdapter2(self) {
                                                @Override
                                                public void linkActivated(HyperlinkEvent event, Control owner) throws Exception {
                                                    // When hasAllMethods reports that no method is left
                                                    // to add, an info dialog replaces the method dialog.
                                                    if(!cmpMethods.hasAllMethods()) {
                                                        // The dialog gets cmpMethods, the methods composite
                                                        // of this path, to work with.
                                                        ApiEditorMethodDialog methodDialog = new ApiEditorMethodDialog(imgAddMethod.getShell(), cmpMethods);
                                                        methodDialog.open();
                                                    } else {
                                                        ApiEditorMessageDialog messageDialog = new ApiEditorMessageDialog(getShell(), false);
                                                        messageDialog.openInfo(Xlat.description("INFO_ALL_METHODS_ALREADY_ADDED"));
                                                    }
                                                }
                                                @Override
                                                public void linkEntered(HyperlinkEvent event, Control owner) throws Exception {
                                                    // As with the move icons, hover feedback appears
                                                    // only when the click would do something.
                                                    if(!cmpMethods.hasAllMethods()) {
                                                        XImg.setIcon(imgAddMethod, "icon-add-hover@x1.png");
                                                    }
                                                }
                                                @Override
                                                public void linkExited(HyperlinkEvent event, Control owner) throws Exception {
                                                    XImg.setIcon(imgAddMethod, "icon-add@x1.png");
                                                }
                                            })
                                            .horizontalAlignment(SWT.TRAIL)
                                            .verticalAlignment(SWT.CENTER)
                                            .build(cmpAddMethod);
        // The link text is replaced with a method count by updateMethodsHyperlink.
        lnkMethods = new FormHyperlinkBuilder(toolkit)
                                        .text(Xlat.label("APIEDIT_LABEL_METHOD"))
                                        .listener(new HyperlinkAdapter2(self) {
                                            @Override
                                            public void linkActivated(HyperlinkEvent event, Control owner) throws Exception {
                                                // Clicking the link toggles the section exactly as
                                                // the twistie does; false leaves each method's
                                                // nested sections in their current state.
                                                if(XSwt.isExpanded(sctMethods)) {
                                                    collapseApiMethodsSection(false);
                                                }
                                                else {
                                                    expandApiMethodsSection(false);
                                                }
                                            }
                                        })
                                        .horizontalAlignment(SWT.LEFT)
                                        .verticalAlignment(SWT.CENTER)
                                        .build(cmpAddMethod);
        // Its arrow icon shows the state: down when the section is expanded, right when it is
        // collapsed, as set by the two methods below.
        imgTwistie = new FormImageHyperlinkBuilder(toolkit)
                                            .toolTipText(Xlat.description("TOOLTIP_HIDE_SHOW_METHODS", new String[] {getPathText()}))
                                            .image(XImg.icon("arrow_down_big.png"))
                                            .listener(new HyperlinkAdapter2(self) {
                                                @Override
                                                public void linkActivated(HyperlinkEvent event, Control owner) throws Exception {
                                                    if(XSwt.isExpanded(sctMethods)) {
                                                        collapseApiMethodsSection(false);
                                                    }
                                                    else{
                                                        expandApiMethodsSection(false);
                                                    }
                                                }
                                            })
                                            .horizontalAlignment(SWT.LEFT)
                                            .verticalAlignment(SWT.CENTER)
                                            .build(cmpAddMethod);
        
        // Create the nested methods section and composite.
        new FormLabelBuilder(toolkit).build(cmpAddPath);
        // Compact and untitled, with a 30-pixel indent, so the methods appear nested under the
        // path.
        sctMethods = new FormSectionBuilder(toolkit)
                                    .style(Section.COMPACT | Section.NO_TITLE | Section.NO_TITLE_FOCUS_BOX)
                                    .verticalAlignment(SWT.TOP)
                                    .horizontalIndent(30)
                                    .build(cmpAddPath);
        // The section must exist first, because it is the SWT parent of the methods composite and
        // shows it as its client.
        cmpMethods = new ApiEditorMethodsComposite(sctMethods, this, toolkit, SWT.NONE);
        sctMethods.setClient(cmpMethods);
        
        // The first validation also notifies the page's listeners, so existing paths re-check
        // themselves for duplicates against this new one.
        validateAndHighlightApiPath();
        // Replaces the placeholder tooltips set while the icons were built, now that txtPath holds
        // the path.
        updateTooltipPathText();
    }
    
    /**
     * Validate the text in the API path and highlight it accordingly.
     */
    private void validateAndHighlightApiPath() {
        // The duplicate check runs before the syntax check; the two post separately keyed
        // messages, so both errors can show at once.
        validateApiPathsAreUnique();
        
        try {
            // Highlights the text, and throws when the syntax is invalid; on success, the syntax
            // error is withdrawn on the next line.
            PathValidator.validateHighlightApiPathSyntax(txtPath, true, true);
            messageMgr.removeMessage("INVALID_API_PATH_ERROR", txtPath);
        }
        catch(ZosConnectInvalidInputException e) {
            messageMgr.addMessage("INVALID_API_PATH_ERROR",
                                  e.getMessage(),
                                  null,
                                  IMessageProvider.ERROR,
                                  txtPath);
        }
        
        // Notifies the page after each full validation, so the other paths can re-check uniqueness
        // against this path's new text.
        getLogicalParent().notifyApiPathListeners(self);
        getLogicalParent().notifyWidgetUpdateListeners();
    }
    
    /**
     * Validate that this API path is not the same as any other API path.
     */
    private void validateApiPathsAreUnique() {
        // Writing the trimmed text back into the model here keeps pathType in step even when this
        // runs from a page notification rather than an edit.
        String pathText = XSwt.getTrimText(txtPath);
        pathType.setRelativePath(pathText);
        // Posts or withdraws the duplicate error under its own key, leaving any syntax error on
        // txtPath untouched.
        if(hasDuplicateApiPaths(pathText)) {
            messageMgr.addMessage("DUPLICATE_API_PATH_ERROR",
                                  Xlat.error("DUPLICATE_API_PATH_ERROR", new String[] {pathText}),
                                  null,
                                  IMessageProvider.ERROR,
                                  txtPath);
        }
        else {
            messageMgr.removeMessage("DUPLICATE_API_PATH_ERROR", txtPath);
        }
    }
    
    /**
     * Highlight the syntax of the API path without reporting errors.
     */
    private void highlightApiPathSyntax() {
        // Passes false where validateAndHighlightApiPath passes true, and swallows any exception,
        // so no message is posted while a freshly inserted "{}" is still empty.
        try { PathValidator.validateHighlightApiPathSyntax(txtPath, false, true); } catch(Exception e) { /* Ignore */ }
    }
    
    /**
     * This method updates the tooltip text of widgets that contain
     * API Path references.
     * See updateTxtPathTooltip.
     */
    private void updateTooltipPathText() {
        // Refreshes the txtPath tooltip and the changed marker first, then the four icon tooltips
        // that name the path.
        updateTxtPathTooltip();
        
        // Each '&' becomes "&&&" before the text goes into the tooltips; an empty or null path
        // yields an empty name.
        String pathText = StringUtils.trimToEmpty(pathType.getRelativePath()).replace("&","&&&");
        XSwt.setTooltipText(imgMovePathUp, Xlat.description("TOOLTIP_MOVE_PATH_UP", new String[] {pathText}));
        XSwt.setTooltipText(imgMovePathDown, Xlat.description("TOOLTIP_MOVE_PATH_DOWN", new String[] {pathText}));
        XSwt.setTooltipText(imgPathRemove, Xlat.description("TOOLTIP_REMOVE_PATH", new String[] {pathText}));
        XSwt.setTooltipText(imgAddMethod, Xlat.description("TOOLTIP_ADD_METHOD", new String[] {pathText}));
    }
    
    /**
     * This method updates the tooltip text of the txtPath and lblPathChanged
     * widgets.  When the pending path value is different from the last committed
     * path value, the tooltip for the txtPath will be the pending path and the
     * lblPathChanged widget will be displayed so there is visual indication
     * that the pending and committed values are not the same.
     */
    private void updateTxtPathTooltip() {
        // Both values are escaped the same way, so comparing the escaped strings gives the same
        // result as comparing the trimmed raw paths.
        String pendingPath = StringUtils.trimToEmpty(pathType.getRelativePath()).replace("&","&&&");
        String savedPath = StringUtils.trimToEmpty(lastSavedPath.getRelativePath()).replace("&","&&&");
        
        // For example, a pending "/orders" against a saved "/order" shows the marker, with both
        // values in its tooltip; when the two are equal again, it is hidden.
        if(!StringUtils.equals(pendingPath, savedPath)) {
            XSwt.setTooltipText(txtPath, pendingPath);
            XSwt.setTooltipText(lblPathChanged, Xlat.description("TOOLTIP_PENDING_VALUE", new String[] {pendingPath, savedPath}));
            XSwt.setVisible(lblPathChanged, true);
        }
        else {
            // txtPath shows the pending path in both branches; only the marker's visibility and
            // tooltip differ.
            XSwt.setTooltipText(txtPath, pendingPath);
            XSwt.setTooltipText(lblPathChanged, StringUtils.EMPTY);
            XSwt.setVisible(lblPathChanged, false);
        }
    }
    
    /**
     * This method converts an API path into a format that is used for comparing API paths to
     * determine if there is a duplication.  Path parameters are replaced by a constant, so
     * paths that differ only in their parameter names compare as equal.
     * 
     * @param path - the path to convert to comparison form
     * 
     * @return the path converted to comparison form
     */
    private String getPathToCompare(String path) {
        // A path with no relative path, such as a last saved path loaded without one, compares
        // as empty.
        path = StringUtils.defaultString(path);
        // Ignore any query string
        int questionMark = path.indexOf('?');
        // The query string is cut off, so "/a?x=1" and "/a" compare as the same path.
        if(questionMark != -1) {
            path = path.substring(0,questionMark);
        }
        
        // Replace anything enclosed in curly braces with the constant text '{PP}'.
        if(path.indexOf("{") != -1) {
            // Only braces with non-empty content and no '/' inside are replaced. For example,
            // "/a/{id}/b/{name}" becomes "/a/{PP}/b/{PP}", while "/a/{}" stays as it is.
            path = StringUtils.replacePattern(path, "\\{[^\\}\\/]+\\}", "{PP}");
        }
        return path;
    }
    
    /**
     * Returns true when the normalized text equals the normalized current or last-saved path of
     * any other composite on the page.
     */
    private boolean hasDuplicateApiPaths(String text) {
        List<ApiEditorPathComposite> paths = getLogicalParent().getPathComposites();
        
        String comparePath = getPathToCompare(text);
        // This composite is skipped by its list position, so it is never compared with itself.
        int selfIndex = getLogicalParent().getApiPathCompositeIndex(this);
        for(int i=0; i < paths.size(); i++) {
            ApiEditorPathComposite nextPath = paths.get(i);
            if(i != selfIndex) {
                String currPath = getPathToCompare(nextPath.pathType.getRelativePath());
                // The last-saved path counts too. If path A was saved as "/x" and then renamed to
                // "/y" without saving, another path typed as "/x" is still reported as a
                // duplicate.
                String prevPath = getPathToCompare(nextPath.lastSavedPath.getRelativePath());
                if(currPath.equals(comparePath) || prevPath.equals(comparePath)) {
                    return true;
                }
            }
        }
        
        return false;
    }
    
    /**
     * This method collapses the API methods section of this composite.
     * 
     * @param collapseNested - a flag that indicates whether or not to
     *                         collapse the nested sections of each of
     *                         the methods composites.
     */
    public void collapseApiMethodsSection(boolean collapseNested) {
        // The icon changes before the section collapses; the same order is used in
        // expandApiMethodsSection.
        XImg.setIcon(imgTwistie, "arrow_right_big.png");
        // With the flag set, each live method row collapses its description, responses and detail
        // sections, skipping rows or parts already disposed, and passes false to each of them.
        if(collapseNested) {
            for(ApiEditorMethodComposite cmpMethod : cmpMethods.getMethodComposites()) {
                if(XSwt.isNotDisposed(cmpMethod)) {
                    if(XSwt.isNotDisposed(cmpMethod.getCmpMethodDescription())) {
                        cmpMethod.getCmpMethodDescription().collapseDescriptionSection(false);
                    }
                    if(XSwt.isNotDisposed(cmpMethod.getCmpMethodResponses())) {
                        cmpMethod.getCmpMethodResponses().collapseResponsesSection(false);
                    }
                    cmpMethod.collapseMethodDetailSection(false);
                }
            }
        }
        // The methods section itself collapses whatever the flag says.
        XSwt.collapse(sctMethods);
    }
    
    /**
     * This method expands the API methods section of this composite.
     * 
     * @param expandNested - a flag that indicates whether or not to
     *                       expand the nested sections of each of
     *                       the methods composites.
     */
    public void expandApiMethodsSection(boolean expandNested) {
        XImg.setIcon(imgTwistie, "arrow_down_big.png");
        // Mirrors collapseApiMethodsSection, opening the description, responses and detail
        // sections of each live method row.
        if(expandNested) {
            for(ApiEditorMethodComposite cmpMethod : cmpMethods.getMethodComposites()) {
                if(XSwt.isNotDisposed(cmpMethod)) {
                    if(XSwt.isNotDisposed(cmpMethod.getCmpMethodDescription())) {
                        cmpMethod.getCmpMethodDescription().expandDescriptionSection(false);
                    }
                    if(XSwt.isNotDisposed(cmpMethod.getCmpMethodResponses())) {
                        cmpMethod.getCmpMethodResponses().expandResponsesSection(false);
                    }
                    cmpMethod.expandMethodDetailSection(false);
                }
            }
        }
        XSwt.expand(sctMethods);
    }
    
    /**
     * @return the logical parent form page of this API editor path composite
     */
    public ApiEditorFormPage getLogicalParent() { return logicalParent; }

    /**
     * @return the API editor for this API editor path composite
     */
    public ZosConnectApiEditor getApiEditor() { return getLogicalParent().getApiEditor(); }
    
    /**
     * @return the API model controller for this API editor path composite
     */
    public ApiModelController getApiModelController() { return getApiEditor().getApiModelController(); }
    
    /**
     * @return the API project controller for this API editor path composite
     */
    public ApiProjectController getApiProjectController() { return getApiEditor().getApiProjectController(); }
    
    /**
     * <p>
     * Set the focus on the path text of this control, unless the path
     * that was selected prior to save still exists.
     * 
     * @return always true
     */
    @Override
    public boolean setFocus() {
        // txtPath gets focus only when the page has no path recorded from before the save, or when
        // that path's composite has been disposed; otherwise focus is left alone.
        ApiEditorPathComposite selectedPathPriorToSave = getLogicalParent().getSelectedPathPriorToSave();
        if(!XSwt.isNotDisposed(selectedPathPriorToSave)) {
            XSwt.focus(txtPath);
        }
        // The return value does not depend on whether focus was actually moved.
        return true;
    }
    
    /**
     * Returns the API path text of this composite.
     * 
     * @return the text of this composite
     */
    @Override
    public String toString() {
        // Falls back to the default Composite text when the path text comes back null.
        String retVal = XSwt.getText(txtPath);
        if(retVal == null) {
            retVal = super.toString();
        }
        return retVal;
    }
    
    @Override
    public void beforeSave(ZosConnectApiEditor editor) {
        // Runs before the editor saves, so the path's error messages reflect its current text.
        validateAndHighlightApiPath();
    }

    @Override
    public void save(ZosConnectApiEditor editor) {
        // A fresh clone becomes the new baseline, and from now on edits no longer move it.
        lastSavedPath = ZosConnectApiModelUtil.clone(pathType);
        committedPath = true;
        // The tooltip refresh is queued to run later on the UI thread, after the current event
        // processing, rather than inside the save call.
        Display.getDefault().asyncExec(new Runnable() {
            @Override
            public void run() {
                updateTxtPathTooltip();
            }
        });
    }

    @Override
    public void fileMarkersChanged(IFile file) {
        // Do nothing.
    }
    
    /**
     * @return the intermediate representation of the last saved API path.
     */
    public PathType getLastSavedPathType() { return lastSavedPath; }

    /**
     * @return the methods composite widget for this API editor path composite
     */
    public ApiEditorMethodsComposite getMethodsComposite() { return cmpMethods; }
    
    /**
     * @return a list of the methods contained by this API editor page path
     */
    public List<MethodType> getMethods() { 
        // When the model has a method list, the live list itself is returned; otherwise the caller
        // gets a new empty list, and additions to it never reach the model.
        List<MethodType> methods = new ArrayList<MethodType>();
        if (pathType != null && pathType.getMethod() != null){
            methods = pathType.getMethod();
        }
        return methods;
    }
    
    /**
     * @return the number of methods contained by this API editor page path composite
     */
    public int getMethodCount() { return getMethods().size(); }
    
    @Override
    public void modify(ApiEditorPathComposite modified) {
        // When any path changes, this path re-checks only its uniqueness, not its syntax.
        validateApiPathsAreUnique();
    }
    
    @Override
    public void updateWidgetEnablements(boolean enabled) {
        // The five icons that change structure follow the flag; txtPath, the twistie and the
        // methods link are not touched here.
        XSwt.setEnabled(imgMovePathDown, enabled);
        XSwt.setEnabled(imgMovePathUp, enabled);
        XSwt.setEnabled(imgPathRemove, enabled);
        XSwt.setEnabled(imgAddMethod, enabled);
        XSwt.setEnabled(imgAddPath, enabled);
    }
    
    /**
     * Generates a unique relative path (i.e. does not already exist in the API). 
     * 
     */
    private String generateUniqueRelativePath(ApiEditorFormPage parentFormPage) {
        // Example: with "/newPath1" and "/newPath2" already in use, n = 1 and n = 2 both find a
        // match, so "/newPath3" is returned.
        boolean hasDuplicate = true;
        int n = 0;
        String uniquePathBase = "/newPath";
        String potentiallyUniquePath = "";
        List<ApiEditorPathComposite> paths = getLogicalParent().getPathComposites();
        do {
            n++;
            hasDuplicate = false;
            potentiallyUniquePath = uniquePathBase + n;
            
            // Every composite is checked, this one included, against both its current and
            // last-saved path; the scan stops at the first match.
            for(int i=0; i < paths.size() && !hasDuplicate; i++) {
                ApiEditorPathComposite nextPath = paths.get(i);
                String currPath = getPathToCompare(nextPath.pathType.getRelativePath());
                String prevPath = getPathToCompare(nextPath.lastSavedPath.getRelativePath());
                // Both sides go through getPathToCompare, while the candidate is compared as
                // built; a candidate holds no braces or '?', so normalizing it would not change
                // it.
                hasDuplicate = currPath.equals(potentiallyUniquePath) || prevPath.equals(potentiallyUniquePath);
            }
        }
        while(hasDuplicate);
        
        return potentiallyUniquePath;
    }
    /**
     * @return the pathType
     */
    public PathType getPathType() {
        return pathType;
    }
    
    /**
     * @return the path text (not the last saved - although could be if path has not been modified). 
     */
    public String getPathText() {
        // Returns the pending model value; the last-saved value lives in getLastSavedPathType.
        return this.pathType.getRelativePath();
    }

    public Composite getControlParent() {
        return controlParent;
    }

    public ApiEditorMethodsComposite getCmpMethods() {
        return cmpMethods;
    }

    /**
     * @return the cmpAddPath
     */
    public Composite getCmpAddPath() {
        return cmpAddPath;
    }

    /**
     * @return the cmpPath
     */
    public Composite getCmpPath() {
        return cmpPath;
    }

    /**
     * @return the cmpAddMethod
     */
    public Composite getCmpAddMethod() {
        return cmpAddMethod;
    }

    /**
     * @return the txtPath
     */
    public StyledText getTxtPath() {
        return txtPath;
    }

    /**
     * @return the sctMethods
     */
    public Section getSctMethods() {
        return sctMethods;
    }

    /**
     * @return the imgAddPath
     */
    public ImageHyperlink getImgAddPath() {
        return imgAddPath;
    }

    /**
     * @return the imgAddMethod
     */
    public ImageHyperlink getImgAddMethod() {
        return imgAddMethod;
    }

    /**
     * @return the imgTwistie
     */
    public ImageHyperlink getImgTwistie() {
        return imgTwistie;
    }

    /**
     * @return the imgMovePathUp
     */
    public ImageHyperlink getImgMovePathUp() {
        return imgMovePathUp;
    }

    /**
     * @return the imgMovePathDown
     */
    public ImageHyperlink getImgMovePathDown() {
        return imgMovePathDown;
    }

    /**
     * @return the imgPathRemove
     */
    public ImageHyperlink getImgPathRemove() {
        return imgPathRemove;
    }

    /**
     * @return the lnkMethods
     */
    public Hyperlink getLnkMethods() {
        return lnkMethods;
    }
    
    /**
     * Updates the methods hyperlink text. 
     */
    public void updateMethodsHyperlink() {
        // For example, a path with 3 methods shows the counted label with 3, while a path with
        // none shows the plain methods label.
        int methodCount = getMethodCount();
        if(methodCount > 0) {
            XSwt.setText(lnkMethods, Xlat.label("APIEDIT_LABEL_METHOD_NUM", new Object[] {methodCount}));
        }
        else {
            XSwt.setText(lnkMethods, Xlat.label("APIEDIT_LABEL_METHOD"));
        }
    }

    /**
     * True for paths loaded with the document and for paths saved at least once; see the
     * committedPath field.
     */
    public boolean isCommittedPath() {
        return committedPath;
    }

    
}
