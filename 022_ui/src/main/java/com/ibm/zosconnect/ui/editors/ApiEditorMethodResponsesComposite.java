/*
 * Shows an API method's response messages as a collapsible form section with one row composite per
 * message, and lets the user add, remove and reorder those rows. The class keeps a list and two
 * maps of the rows in step with the model, which the service mapping controller holds. The
 * constructor registers the composite as a widget-update listener on the form page and removes it
 * on dispose. It then builds the toggle links, a hidden section and an add link, and creates a row
 * for every message already in the model. Each edit changes the model through the controller
 * first, then creates, disposes or moves row composites so the screen order matches the list
 * order.
 */
package com.ibm.zosconnect.ui.editors;

import com.ibm.zosconnect.api.mapping.service.ResponseMessageType;
import com.ibm.zosconnect.ui.common.logger.ZCeeUILogger;
import com.ibm.zosconnect.ui.common.util.ListUtilz;
import com.ibm.zosconnect.ui.common.util.XImg;
import com.ibm.zosconnect.ui.common.util.XSwt;
import com.ibm.zosconnect.ui.common.util.Xlat;
import com.ibm.zosconnect.ui.common.util.swt.FormCompositeBuilder;
import com.ibm.zosconnect.ui.common.util.swt.FormHyperlinkBuilder;
import com.ibm.zosconnect.ui.common.util.swt.FormImageHyperlinkBuilder;
import com.ibm.zosconnect.ui.common.util.swt.FormLabelBuilder;
import com.ibm.zosconnect.ui.common.util.swt.FormSectionBuilder;
import com.ibm.zosconnect.ui.common.util.swt.GridDataBuilder;
import com.ibm.zosconnect.ui.common.util.swt.GridLayoutBuilder;
import com.ibm.zosconnect.ui.common.util.swt.HyperlinkAdapter2;
import com.ibm.zosconnect.ui.controllers.api.ServiceMappingController;
import com.ibm.zosconnect.ui.dialogs.AddOrEditResponseDialog;
import com.ibm.zosconnect.ui.dialogs.ApiEditorMessageDialog;
import com.ibm.zosconnect.ui.editors.listeners.ApiEditorWidgetUpdateListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.forms.events.HyperlinkEvent;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Hyperlink;
import org.eclipse.ui.forms.widgets.ImageHyperlink;
import org.eclipse.ui.forms.widgets.ScrolledForm;
import org.eclipse.ui.forms.widgets.Section;

/**
 * Implements the widget-update listener so the form page it registers with can enable or disable
 * the add link and every row's controls together.
 */
public class ApiEditorMethodResponsesComposite extends Composite implements ApiEditorWidgetUpdateListener {
    public static final String COPYRIGHT = 
            "Licensed Material - Property of IBM. 5655-CEE " + 
            "(C) Copyright IBM Corp. 2015, 2018. All Rights Reserved. US Government Users Restricted Rights - Use, " + 
            "duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    /**
     * The SWT parent passed to super. logicalParent is the method composite that supplies the
     * method name, controller, service text and default-response handling.
     */
    private Composite controlParent;
    private ApiEditorMethodComposite logicalParent;
    private FormToolkit toolkit;
    /**
     * Rows in displayed order, which is also the model's message order. The move methods swap
     * entries here in the same step as they move the model message and the SWT child.
     */
    private List<ApiEditorMethodResponseComposite> responseComposites;
    /**
     * Filled in addResponse and trimmed in removeResponse by the code each row reports. A second
     * row with the same code replaces the earlier mapping for that key.
     */
    private LinkedHashMap<Integer, ApiEditorMethodResponseComposite> responseCodeToCompositeMap;
    /**
     * Maps each model message to its row, which lets removeResponse find the row to dispose from a
     * model object alone.
     */
    private LinkedHashMap<ResponseMessageType, ApiEditorMethodResponseComposite> responseMessageToComposite;
    /**
     * Alias of this, used inside the anonymous listeners where this would name the listener
     * instead.
     */
    private ApiEditorMethodResponsesComposite self;

    // UI elements
    private Composite cmpMethodResponsesClient;
    private Composite cmpMethodResponsesClientCodes;
    private ImageHyperlink imgMethodResponsesTwistie;
    private ImageHyperlink imgAddResponse;
    private Hyperlink lnkResponses;
    private Section sctMethodResponses;

    // Miscellaneous
    private boolean initial = true;

    public ApiEditorMethodResponsesComposite(Composite controlParent, ApiEditorMethodComposite logicalParent, FormToolkit toolkit) {
        super(controlParent, SWT.NONE);
        this.controlParent = controlParent;
        this.logicalParent = logicalParent;
        this.toolkit = toolkit;
        this.self = this;
        // Add ourselves to the listener for updates
        getParentFormPage().getWidgetUpdateListeners().add(self);

        // Removing the registration on dispose stops later enablement updates from reaching a
        // disposed composite.
        addDisposeListener(new DisposeListener() {
            @Override
            public void widgetDisposed(DisposeEvent event) {
                // Disassociate ourselves from the listener for updates
                getParentFormPage().getWidgetUpdateListeners().remove(self);
            }
        });

        this.responseComposites = new ArrayList<>();
        this.responseCodeToCompositeMap = new LinkedHashMap<>();
        this.responseMessageToComposite = new LinkedHashMap<>();

        setBackgroundMode(SWT.INHERIT_DEFAULT);
        // Two columns: the twistie and the link fill the first row, and the zero-height label and
        // the section fill the second, so the section sits indented under the link text.
        setLayout(new GridLayoutBuilder().numColumns(2).marginWidth(0).marginHeight(0).build());
        setLayoutData(new GridDataBuilder().grabExcessHorizontalSpace(true).verticalIndent(15).build());

        // The list and maps must exist before this call, because createContent calls addResponse
        // for each model message.
        createContent();

        initial = false;
    }

    public void createContent() {
        // The twistie and the text link share the same toggle logic and branch on the section's
        // current expanded state, so either one flips it.
        imgMethodResponsesTwistie = new FormImageHyperlinkBuilder(toolkit)
                .toolTipText(Xlat.description("TOOLTIP_HIDE_SHOW_METHOD_RESPONSES", new String[]{logicalParent.getMethodName()}))
                .image(XImg.icon("arrow_right_big.png"))
                .listener(new HyperlinkAdapter2(self) {
                    public void linkActivated(HyperlinkEvent event, Control owner) throws Exception {
                        if (XSwt.isExpanded(sctMethodResponses)) {
                            collapseResponsesSection(true);
                        } else {
                            expandResponsesSection(true);
                        }
                    }
                })
                .horizontalAlignment(SWT.LEFT).verticalAlignment(SWT.CENTER)
                .build(self);

        lnkResponses = new FormHyperlinkBuilder(toolkit)
                .text(Xlat.label("APIEDIT_LABEL_RESPONSES"))
                .listener(new HyperlinkAdapter2(self) {
                    public void linkActivated(HyperlinkEvent event, Control owner) throws Exception {
                        if (XSwt.isExpanded(sctMethodResponses)) {
                            collapseResponsesSection(true);
                        } else {
                            expandResponsesSection(true);
                        }
                    }
                })
                .horizontalAlignment(SWT.LEFT).verticalAlignment(SWT.CENTER)
                .build(self);

        // An empty zero-height spacer that takes the first grid column, pushing the section into
        // the second column.
        new FormLabelBuilder(toolkit).horizontalAlignment(SWT.LEFT).heightHint(0).build(self);
        sctMethodResponses = new FormSectionBuilder(toolkit)
                .style(Section.COMPACT | Section.EXPANDED | Section.NO_TITLE | Section.NO_TITLE_FOCUS_BOX)
                .grabExcessHorizontalSpace(true)
                .build(self);
        cmpMethodResponsesClient = new FormCompositeBuilder(toolkit)
                .numColumns(1).marginHeight(0).marginWidth(0).verticalSpacing(5)
                .build(sctMethodResponses);

        // Container for the individual responses
        cmpMethodResponsesClientCodes = new FormCompositeBuilder(toolkit)
                .numColumns(1).marginHeight(0).marginWidth(0).grabExcessHorizontalSpace(true).horizontalSpan(2).verticalIndent(5)
                .build(cmpMethodResponsesClient);
        
        // Create response children.
        List<ResponseMessageType> responseMessages = getResponseMessages();
        // Rows are created in the model's order. Each addResponse call also refreshes the link
        // count, lays out the rows, reflows the form and focuses the new row.
        for (ResponseMessageType responseMessage : responseMessages) {
            addResponse(responseMessage);
        }

        Composite cmpAddResponse = new FormCompositeBuilder(toolkit)
                .numColumns(2).marginHeight(0).marginWidth(0).verticalIndent(5)
                .build(cmpMethodResponsesClient);
        // The add link opens the dialog only when the method has a service, because a response
        // cannot be added without one.
        imgAddResponse = new FormImageHyperlinkBuilder(toolkit)
                .toolTipText(Xlat.description("TOOLTIP_ADD_RESPONSE", new String[]{logicalParent.getMethodName()}))
                .image(XImg.icon("icon-add@x1.png"))
                .listener(new HyperlinkAdapter2(self) {
                    public void linkActivated(HyperlinkEvent event, Control owner) throws Exception {
                        // If method does not have a service name then inform user they need to assign one
                        if (XSwt.getText(logicalParent.getTxtMethodService()).isEmpty()) {
                            ApiEditorMessageDialog dialog = new ApiEditorMessageDialog(getShell(), false);
                            dialog.openInfo(Xlat.description("INFO_ASSIGN_SERVICE_FOR_RESPONSES"));
                            return;
                        }
                        
                        // Ask for the new response's details and add it if confirmed.
                        AddOrEditResponseDialog dialog = new AddOrEditResponseDialog(getShell(), self,
                                Xlat.label("APIDLG_TITLE_ADD_RESPONSE"), toolkit);
                        // Cancelling the dialog leaves the model and the UI unchanged.
                        if (dialog.open() == Window.OK) {
                            addNewResponse(dialog);
                        }
                    }

                    @Override
                    public void linkEntered(HyperlinkEvent event, Control owner) throws Exception {
                        // Hover feedback: the enter and exit handlers swap between the hover and
                        // normal add icons.
                        XImg.setIcon(imgAddResponse, "icon-add-hover@x1.png");
                    }

                    @Override
                    public void linkExited(HyperlinkEvent event, Control owner) throws Exception {
                        XImg.setIcon(imgAddResponse, "icon-add@x1.png");
                    }
                })
                .horizontalAlignment(SWT.LEFT).verticalAlignment(SWT.CENTER)
                .build(cmpAddResponse);
        new FormLabelBuilder(toolkit)
                .text(Xlat.label("APIEDIT_LABEL_ADD_RESPONSE"))
                .horizontalAlignment(SWT.LEFT).verticalAlignment(SWT.CENTER)
                .build(cmpAddResponse);
        
        // The client is attached first and the section is then collapsed, so the responses start
        // hidden until the user toggles them.
        sctMethodResponses.setClient(cmpMethodResponsesClient);
        sctMethodResponses.setExpanded(false); 
    }

    /**
     * Turns the twistie arrow down and expands the section. With updateFocus it also scrolls the
     * form to the section and moves focus from the twistie to the last response row.
     */
    public void expandResponsesSection(boolean updateFocus) {
        // Toggle listeners can fire after disposal, so the method does nothing once this composite
        // is disposed.
        if (XSwt.isDisposed(self)) return;
        XImg.setIcon(imgMethodResponsesTwistie, "arrow_down_big.png");
        XSwt.expand(sctMethodResponses);
        XSwt.focus(imgMethodResponsesTwistie);
        if (updateFocus) {
            ScrolledForm form = getScrolledForm();
            XSwt.show(form, sctMethodResponses);
            XSwt.focus((Control) ListUtilz.getLastMember(responseComposites));
        }
    }

    /**
     * Mirrors expandResponsesSection: the arrow points right again and focus stays on the twistie
     * only when requested.
     */
    public void collapseResponsesSection(boolean updateFocus) {
        if (XSwt.isDisposed(self)) return;
        XImg.setIcon(imgMethodResponsesTwistie, "arrow_right_big.png");
        XSwt.collapse(sctMethodResponses);
        if (updateFocus) XSwt.focus(imgMethodResponsesTwistie);
    }
    
    /**
     * This sets all the necessary method response properties on a new
     * response message in the model and then adds a new method response to the
     * UI.
     * 
     * This method should only  be called when adding a new response method 
     * through the UI.  When a response message already exists in the model
     * use the method {@link #addResponse}.
     * 
     * @param dialog - Add Response dialog
     */
    public void addNewResponse(AddOrEditResponseDialog dialog) {
        // New response message in the model.
        ResponseMessageType responseMessage = new ResponseMessageType();

        ServiceMappingController controller = getServiceMappingController();
        
        // Add to model before setting its properties.
        controller.addResponseMessage(responseMessage);

        // Code and description go through the controller, while the boolean expression is set
        // directly on the message object.
        controller.setCode(responseMessage, dialog.getResponseCode());
        controller.setDescription(responseMessage, dialog.getDescription());
        responseMessage.setBooleanExpression(dialog.getExpression());

        // addResponse always appends, so the new row first appears last.
        ApiEditorMethodResponseComposite responseComposite = addResponse(responseMessage);
        
        // One move up places the new row just above the previous last row. For example, rows 200,
        // 404, 500 plus a new 201 become 200, 404, 201, 500. With a single row, or a null row from
        // a disposed composite, indexOf gives 0 or -1 and the move returns early.
        moveResponseUp(responseComposite);

        // Marked dirty here directly, because the move above may have returned early without
        // touching dirty state.
        getParentFormPage().setDirty(true);
    }
    
    /**
     * Add a new method response to the server response section for an existing 
     * response message in the model.
     * 
     * @param responseMessage
     * @return new method response
     */
    public ApiEditorMethodResponseComposite addResponse(ResponseMessageType responseMessage) {
        // Returns null once disposed, and callers must allow for that.
        if (XSwt.isDisposed(self)) return null;
        
        // The row is parented to the codes container, so SWT places it after the existing rows,
        // matching its position at the end of responseComposites.
        ApiEditorMethodResponseComposite responseComposite =
                new ApiEditorMethodResponseComposite(cmpMethodResponsesClientCodes, this, responseMessage, toolkit);
        responseComposites.add(responseComposite);
        responseCodeToCompositeMap.put(responseMessage.getCode(), responseComposite);
        responseMessageToComposite.put(responseMessage, responseComposite);

        updateResponsesHyperlink();
        // Layout and reflow are needed because the extra row changes the height of the scrolled
        // form.
        XSwt.layout(cmpMethodResponsesClientCodes, true);
        XSwt.reflow(getScrolledForm());
        XSwt.focus(responseComposite);
        return responseComposite;
    }

    /**
     * Removes a message from the UI maps, the model and the screen. A message with no row here is
     * ignored.
     */
    public void removeResponse(ResponseMessageType responseMessage) {
        if (XSwt.isDisposed(self)) return;
        
        ApiEditorMethodResponseComposite responseComposite = responseMessageToComposite.get(responseMessage);
        if (responseComposite == null) return;
        
        responseComposites.remove(responseComposite);
        // Keyed by the code the row reports now.
        responseCodeToCompositeMap.remove(responseComposite.getResponseCode());
        responseMessageToComposite.remove(responseComposite.getResponseMessageType());

        // The model message is removed only after it has been dropped from both local maps.
        getServiceMappingController().removeResponseMessage(responseComposite.getResponseMessageType());

        responseComposite.dispose();

        // Guarded by initial so that removals during construction leave the editor clean.
        if (!initial) getParentFormPage().setDirty(true);

        updateResponsesHyperlink();

        XSwt.layout(cmpMethodResponsesClientCodes, true);
        XSwt.reflow(getScrolledForm());
        // Focus moves to the first remaining row after the removal.
        XSwt.focus(getFirstResponse());
    }

    /**
     * Swaps the row with its predecessor in three places: the list, the controller's model and the
     * SWT child order. For example, index 2 swaps with index 1. The first row or an unknown row
     * (index 0 or -1) is left untouched.
     */
    public void moveResponseUp(ApiEditorMethodResponseComposite composite) {
        int sourceIndex = responseComposites.indexOf(composite);
        int targetIndex = sourceIndex - 1;
        if (sourceIndex == -1 || sourceIndex == 0 || targetIndex < 0) return;
        ApiEditorMethodResponseComposite targetComposite = responseComposites.get(targetIndex);
        responseComposites.set(targetIndex, composite);
        responseComposites.set(sourceIndex, targetComposite);
        ServiceMappingController serviceMappingController = composite.getServiceMappingController();
        serviceMappingController.moveResponseUp(composite.getResponseMessageType());
        // SWT child order decides the grid layout order, so moveAbove makes the screen match the
        // swapped list.
        composite.moveAbove(targetComposite);
        
        if (!initial) getParentFormPage().setDirty(true);

        XSwt.layout(cmpMethodResponsesClientCodes, true);
        // The section is expanded so the moved row stays visible.
        XSwt.expand(sctMethodResponses);
    }

    /**
     * Mirror of moveResponseUp: the row swaps with the one after it. The last row or an unknown
     * row (index size-1 or -1) returns without changes.
     */
    public void moveResponseDown(ApiEditorMethodResponseComposite composite) {

        // Response message we want to move is indexed here
        int sourceModelIndex = responseComposites.indexOf(composite);
        int targetModelIndex = sourceModelIndex + 1;

        // Validate source/target indexes
        if (sourceModelIndex == -1 || sourceModelIndex == responseComposites.size() - 1 || targetModelIndex >= responseComposites.size())
            return;

        // Composite currently below the one we are moving down
        ApiEditorMethodResponseComposite targetComposite = responseComposites.get(targetModelIndex);

        // Swap around our new composite positions in the cached list
        responseComposites.set(targetModelIndex, composite);
        responseComposites.set(sourceModelIndex, targetComposite);

        // Move down property in the model
        ServiceMappingController serviceMappingController = composite.getServiceMappingController();
        // The model move happens alongside the list swap, which keeps the list order equal to the
        // model's message order.
        serviceMappingController.moveResponseDown(composite.getResponseMessageType());

        // Move our row down in the UI
        composite.moveBelow(targetComposite);
        
        if (!initial) getParentFormPage().setDirty(true);

        XSwt.layout(cmpMethodResponsesClientCodes, true);
        XSwt.expand(sctMethodResponses);
    }

    public boolean isFirstResponse(ApiEditorMethodResponseComposite cmpMethodResponse) {
        return ListUtilz.isFirstMember(responseComposites, cmpMethodResponse);
    }

    public boolean isLastResponse(ApiEditorMethodResponseComposite cmpMethodResponse) {
        return ListUtilz.isLastMember(responseComposites, cmpMethodResponse);
    }

    public ApiEditorMethodResponseComposite getLastResponse() {
        return ListUtilz.getLastMember(responseComposites);
    }

    /**
     * Counts the rows after this one. With 4 rows and index 2, the count is 4 - 3 = 1, giving
     * true. An unknown row gives index -1, so the result is true only when there is exactly one
     * row.
     */
    public boolean is2ndToLastResponse(ApiEditorMethodResponseComposite cmpMethodResponse) {
        int responseCnt = responseComposites.size();
        int responseIdx = responseComposites.indexOf(cmpMethodResponse);
        if ((responseCnt - (responseIdx + 1)) == 1) return true;
        return false;
    }

    public ApiEditorMethodResponseComposite get2ndToLastResponse() {
        // With one row this clamps to index 0 and returns that row. With no rows, get(0) on the
        // empty ArrayList throws IndexOutOfBoundsException.
        int responseIdx = Math.max(0, responseComposites.size() - 2);
        return responseComposites.get(responseIdx);
    }

    public ApiEditorFormPage getParentFormPage() {
        return logicalParent.getParentFormPage();
    }

    public ScrolledForm getScrolledForm() {
        return getParentFormPage().getScrolledForm();
    }

    public ZosConnectApiEditor getApiEditor() {
        return logicalParent.getApiEditor();
    }
    
    /**
     * Applies the flag to the add link and to each row. An exception from one row is logged and
     * the loop goes on, so the remaining rows are still updated.
     */
    @Override
    public void updateWidgetEnablements(boolean enabled) {
        // Enable / disable add response image.
        XSwt.setEnabled(imgAddResponse, enabled);
        
        for (ApiEditorMethodResponseComposite composite : responseComposites) {
            try {
                updateWidgetEnablement(composite, enabled);
            } catch (Exception e) {
                ZCeeUILogger.error(e);
            }
        }
    }
    
    private void updateWidgetEnablement(ApiEditorMethodResponseComposite composite, boolean enabled) {
        // Checks only whether this container is disposed, not the row passed in.
        if (XSwt.isDisposed(self)) return;

        XSwt.setEnabled(composite.getBtnEditResponse(), enabled);
        XSwt.setEnabled(composite.getBtnEditMapping(), enabled);
        XSwt.setEnabled(composite.getTxtDescription(), enabled);
        XSwt.setEnabled(composite.getBtnDefault(), enabled);
        XSwt.setEnabled(composite.getImgMethodResponseMoveUp(), enabled);
        XSwt.setEnabled(composite.getImgMethodResponseMoveDown(), enabled);
        XSwt.setEnabled(composite.getImgMethodResponseRemove(), enabled);        
    }

    public Composite getControlParent() {
        return controlParent;
    }

    public ApiEditorMethodComposite getLogicalParent() {
        return logicalParent;
    }

    public ServiceMappingController getServiceMappingController() {
        return logicalParent.getServiceMappingController();
    }

    /**
     * The default-response state lives in the logical parent. This method and the ones below only
     * delegate to it.
     */
    public boolean isDefaultResponseCode(Integer responseCode) {
        return logicalParent.isDefaultResponseCode(responseCode);
    }

    /**
     * Sets the default response in the logical parent.
     * 
     * @param responseCode
     * @return the result reported by the logical parent.
     */
    public boolean setDefaultResponseCode(Integer responseCode) {
        return logicalParent.setDefaultResponseCode(responseCode);
    }
    
    /**
     * Returns the response codes for the response messages already defined for
     * the method. 
     * 
     * @return response codes
     */
    public List<Integer> getDefinedResponseCodes() {
        return logicalParent.getDefinedResponseCodes();
    }

    public ApiEditorMethodResponseComposite getFirstResponse() {
        return ListUtilz.getFirstMember(responseComposites);
    }

    public List<ResponseMessageType> getResponseMessages() {
        return getServiceMappingController().getResponseMessages();
    }

    /**
     * Counted from the model through the controller, not from the row list.
     */
    public Integer getResponseMessageCount() {
        return getResponseMessages().size();
    }

    /**
     * Linear search that returns the first row whose reported code equals the argument. A null
     * code or no match gives null.
     */
    public ApiEditorMethodResponseComposite getMethodResponseComposite(Integer responseCode) {
        if (responseCode == null) return null;
        for (ApiEditorMethodResponseComposite cmpMethodResponse : responseComposites) {
            if (responseCode.equals(cmpMethodResponse.getResponseCode())) return cmpMethodResponse;
        }
        return null;
    }

    public ImageHyperlink getImgAddResponse() {
        return imgAddResponse;
    }

    public ImageHyperlink getImgMethodResponsesTwistie() {
        return imgMethodResponsesTwistie;
    }

    public Section getSctMethodResponses() {
        return sctMethodResponses;
    }

    /**
     * Uses the numbered label when the model has at least one message, for example a count of 3
     * passed as the argument. Otherwise it uses the plain label. Add and remove call this after
     * changing the model, so the count is current.
     */
    public void updateResponsesHyperlink() {
        int responseCount = getResponseMessageCount();
        if (responseCount > 0) {
            XSwt.setText(lnkResponses,
                    Xlat.label("APIEDIT_LABEL_RESPONSES_NUM", new Object[]{getResponseMessageCount()}));
        } else {
            XSwt.setText(lnkResponses, Xlat.label("APIEDIT_LABEL_RESPONSES"));
        }
    }

    /**
     * Returns the internal list itself, so a caller that changes it also changes the order the
     * move and first/last helpers rely on.
     */
    public List<ApiEditorMethodResponseComposite> getResponseComposites() {
        return responseComposites;
    }

}
