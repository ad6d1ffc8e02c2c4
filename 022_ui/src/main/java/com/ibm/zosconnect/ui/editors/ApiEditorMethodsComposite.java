package com.ibm.zosconnect.ui.editors;

import com.ibm.zosconnect.api.MethodType;
import com.ibm.zosconnect.api.MethodValues;
import com.ibm.zosconnect.api.PathType;
import com.ibm.zosconnect.ui.common.logger.ZCeeUILogger;
import com.ibm.zosconnect.ui.common.util.ListUtilz;
import com.ibm.zosconnect.ui.common.util.XSwt;
import com.ibm.zosconnect.ui.common.util.Xlat;
import com.ibm.zosconnect.ui.common.util.swt.GridDataBuilder;
import com.ibm.zosconnect.ui.common.util.swt.GridLayoutBuilder;
import com.ibm.zosconnect.ui.controllers.api.ApiModelController;
import com.ibm.zosconnect.ui.controllers.api.ApiProjectController;
import com.ibm.zosconnect.ui.controllers.api.ServiceArchiveController;
import com.ibm.zosconnect.ui.controllers.api.ServiceMappingController;
import com.ibm.zosconnect.ui.editors.listeners.ApiEditorEventListener;
import com.ibm.zosconnect.ui.editors.listeners.ApiEditorMethodsModifyListener;
import com.ibm.zosconnect.ui.editors.listeners.ApiEditorWidgetUpdateListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.core.resources.IFile;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.IMessageManager;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ScrolledForm;

/**
 * Composite that hosts all valid API editor method composites.
 */
public class ApiEditorMethodsComposite extends Composite implements ApiEditorEventListener,
                                                                    ApiEditorWidgetUpdateListener,
                                                                    ApiEditorMethodsModifyListener {

    // Copyright
    public static final String COPYRIGHT =
        "Licensed Material - Property of IBM. " +
            "5655-CEE (C) Copyright IBM Corp. 2015, 2017. All Rights Reserved. " +
            "US Government Users Restricted Rights - Use, duplication or disclosure restricted " +
            "by GSA ADP Schedule Contract with IBM Corp.";

    // Controls
    private Composite controlParent;
    private ApiEditorPathComposite logicalParent;
    private FormToolkit toolkit;
    private ApiEditorMethodsComposite self;

    // Data Members
    private List<ApiEditorMethodComposite> methodComposites;
    /**
     * One composite per HTTP method type. A second method of the same type would overwrite the
     * entry here while both stay in methodComposites, so lookups by type would only reach the
     * later one.
     */
    private Map<MethodValues, ApiEditorMethodComposite> methodCompositesMap;
    /**
     * Holds composites removed since the last save. save() clears it, so it only ever lists
     * removals that have not been saved yet.
     */
    private List<ApiEditorMethodComposite> deletedMethodComposites;
    
    private IMessageManager messageMgr;

    /**
     * Constructor
     */
    public ApiEditorMethodsComposite(Composite controlParent, ApiEditorPathComposite logicalParent, FormToolkit toolkit, int style) {
        super(controlParent, style);
        this.controlParent = controlParent;
        this.logicalParent = logicalParent;
        this.toolkit = toolkit;
        // The form page is reached through logicalParent, so logicalParent must be assigned before
        // this line or getParentFormPage() has nothing to call.
        this.messageMgr = getParentFormPage().getScrolledForm().getMessageManager();

        this.methodComposites = new ArrayList<ApiEditorMethodComposite>();
        this.methodCompositesMap = new HashMap<MethodValues,ApiEditorMethodComposite>();
        this.deletedMethodComposites = new ArrayList<ApiEditorMethodComposite>();

        // The dispose listener below is an anonymous class, so it keeps a named reference to this
        // composite in order to unregister the same object that was registered.
        self = this;
        // This composite registers with three listener lists. The dispose listener removes it from
        // all three, so that no list is left holding a disposed widget.
        getApiEditor().getEditorEventListeners().add(self);
        getParentFormPage().getMethodsModifyListeners().add(self);
        getParentFormPage().getWidgetUpdateListeners().add(self);

        // Add Dispose Listener
        addDisposeListener(new DisposeListener() {
            public void widgetDisposed(DisposeEvent event) {
                getApiEditor().getEditorEventListeners().remove(self);
                getParentFormPage().getMethodsModifyListeners().remove(self);
                getParentFormPage().getWidgetUpdateListeners().remove(self);
            }
        });

        // Setup custom Layout
        setBackgroundMode(SWT.INHERIT_DEFAULT);
        setLayout(new GridLayoutBuilder().marginHeight(0).marginWidth(0).verticalSpacing(0).build());
        setLayoutData(new GridDataBuilder().verticalIndent(15).build());

        // Add present Methods
        PathType pathType = logicalParent.getPathType();
        // Existing methods are added without focus or scrolling, so opening the editor does not
        // jump to the last method.
        for (MethodType methodType : pathType.getMethod()) {
            // If service ref is set and operation id not, set it
            if (!StringUtils.isBlank(methodType.getZosConnectServiceRef())) {
                // An operation id made only of whitespace counts as missing. A unique id is
                // generated for it, and the page is marked dirty because the model was changed.
                String operationId = StringUtils.trimToEmpty(methodType.getOperationId());
                if (operationId.isEmpty()) {
                    operationId = getApiModelController().getUniqueOperationId(methodType);
                    methodType.setOperationId(operationId);
                    getParentFormPage().setDirty(true);
                }
            }
            addMethod(methodType, false, false);
        }

        // This runs once, after every method composite exists, because the duplicate check counts
        // operation ids across the whole API model.
        validate();
    }

    /**
     * Add a new method with the given type to this page.
     * 
     * @param type The type of method.
     */
    public void addNewMethod(MethodValues type) throws Exception {
        PathType pathType = logicalParent.getPathType();
        // The model is updated before the GUI, because addMethod builds its composite from the
        // MethodType returned here.
        MethodType methodType = getApiModelController().addPathMethod(pathType, type);
        addMethod(methodType, true, true);
        getParentFormPage().setDirty(true);
    }

    /**
     * Adds the API method to this page
     * 
     * @param methodType The method to add to the GUI.
     * @param setFocus Flag, if true sets focus to the new method.
     * @param show Flag, if true scrolls the new method into view.
     */
    private void addMethod(MethodType methodType, boolean setFocus, boolean show) {
        // Check if disposed
        if (XSwt.isDisposed(self)) {
            return;
        }

        // Find and set the service for this method, if its set
        ServiceArchiveController serviceArchiveController = null;
        // If the service archive cannot be looked up, the error is logged and the method is still
        // shown. The mapping controller then receives a null archive controller.
        try {
            if (StringUtils.isNotBlank(methodType.getZosConnectServiceRef())) {
                serviceArchiveController = getApiProjectController().getServiceArchiveController(methodType.getZosConnectServiceRef());
            }
        }
        catch (Exception e) {
            ZCeeUILogger.error(e);
        }
        
        // The archive controller passed here is null when no service reference is set or when the
        // lookup failed.
        ServiceMappingController serviceMappingController = getServiceMappingController(logicalParent.getPathType(), methodType, serviceArchiveController);

        // Create Composite
        ApiEditorMethodComposite cmpMethod = new ApiEditorMethodComposite(this, this, methodType, serviceMappingController, toolkit);

        // Add to compsite list
        methodComposites.add(cmpMethod);
        
        // Add to Map
        methodCompositesMap.put(methodType.getType(), cmpMethod);

        // Update Methods hyper-link
        logicalParent.updateMethodsHyperlink();

        // Layout and reflow
        XSwt.layout(this, true);
        // The methods section is expanded before the reflow, so the new composite has a size when
        // the form is scrolled to show it.
        XSwt.expand(logicalParent.getSctMethods());
        XSwt.reflow(getScrolledForm());

        // Show the new method
        if (show) {
            // show is only true for methods the user adds. Methods loaded in the constructor do
            // not scroll the form.
            XSwt.show(getScrolledForm(), cmpMethod);
        }

        // Set focus to the source control
        if (setFocus) {
            XSwt.focus(cmpMethod.getTxtMethodService());
        }
    }

    /**
     * Remove the given method.
     * 
     * @param method Method to remove from the paths composite.
     */
    public void removeMethod(MethodType method) {
        // Check if disposed
        if (XSwt.isDisposed(self)) {
            return;
        }

        // Get method composite with the matching type
        ApiEditorMethodComposite methodComposite = methodCompositesMap.get(method.getType());

        // Check that it was found
        if (methodComposite == null) {
            // Nothing is found when the type was never added or has already been removed, so a
            // second call does nothing.
            return;
        }

        // Remove method from the Model
        getApiModelController().removePathMethod(logicalParent.getPathType(), method.getType());

        // Add method composite to the deleted list
        deletedMethodComposites.add(methodComposite);

        // Remove from list
        methodComposites.remove(methodComposite);
        
        // The composite is put on the deleted list before it is disposed, so callers can still
        // reach it after it leaves methodComposites and the map.
        methodCompositesMap.remove(method.getType());

        // Delete from GUI
        methodComposite.dispose();

        // Set Dirty Flag
        getParentFormPage().setDirty(true);

        // Update Methods hyper-link
        logicalParent.updateMethodsHyperlink();

        // Layout and reflow
        XSwt.layout(methodComposite.getControlParent(), true);
        // The layout is called on the removed composite's control parent, which is read after
        // dispose() has run.
        XSwt.reflow(getScrolledForm());
    }

    /**
     * POST method exists in this composite.
     * 
     * @return True if it has a POST method, else false.
     */
    public boolean hasPOSTMethod() {
        // A composite that has been disposed but is still in the map does not count as present.
        ApiEditorMethodComposite cmpMethodPOST = methodCompositesMap.get(MethodValues.POST);
        if (cmpMethodPOST != null && XSwt.isNotDisposed(cmpMethodPOST)) {
            return true;
        }
        return false;
    }

    /**
     * GET method exists in this composite.
     * 
     * @return True if it has a GET method, else false.
     */
    public boolean hasGETMethod() {
        ApiEditorMethodComposite cmpMethodGET = methodCompositesMap.get(MethodValues.GET);
        if (cmpMethodGET != null && XSwt.isNotDisposed(cmpMethodGET)) {
            return true;
        }
        return false;
    }

    /**
     * PUT method exists in this composite.
     * 
     * @return True if it has a PUT method, else false.
     */
    public boolean hasPUTMethod() {
        ApiEditorMethodComposite cmpMethodPUT = methodCompositesMap.get(MethodValues.PUT);
        if (cmpMethodPUT != null && XSwt.isNotDisposed(cmpMethodPUT)) {
            return true;
        }
        return false;
    }

    /**
     * DELETE method exists in this composite.
     * 
     * @return True if it has a DELETE method, else false.
     */
    public boolean hasDELETEMethod() {
        ApiEditorMethodComposite cmpMethodDELETE = methodCompositesMap.get(MethodValues.DELETE);
        if (cmpMethodDELETE != null && XSwt.isNotDisposed(cmpMethodDELETE)) {
            return true;
        }
        return false;
    }

    /**
     * PATCH method exists in this composite.
     * 
     * @return True if it has a PATCH method, else false.
     */
    public boolean hasPATCHMethod() {
        ApiEditorMethodComposite cmpMethodPATCH = methodCompositesMap.get(MethodValues.PATCH);
        if (cmpMethodPATCH != null && XSwt.isNotDisposed(cmpMethodPATCH)) {
            return true;
        }
        return false;
    }

    /**
     * HEAD method exists in this composite.
     * 
     * @return True if it has a HEAD method, else false.
     */
    public boolean hasHEADMethod() {
        ApiEditorMethodComposite cmpMethodHEAD = methodCompositesMap.get(MethodValues.HEAD);
        if (cmpMethodHEAD != null && XSwt.isNotDisposed(cmpMethodHEAD)) {
            return true;
        }
        return false;
    }

    /**
     * All methods exist in this composite
     * 
     * @return True if it has POST, GET, PUT, DELETE, PATCH, HEAD method, else false.
     */
    public boolean hasAllMethods() {
        // True only when all six types are present. Any other MethodValues type is not checked
        // here.
        if (hasPOSTMethod() && hasGETMethod() && hasPUTMethod() && hasDELETEMethod() && hasPATCHMethod() && hasHEADMethod()) {
            return true;
        }
        return false;
    }

    /**
     * @return The parent form page for this composite.
     */
    public ApiEditorFormPage getParentFormPage() {
        return logicalParent.getLogicalParent();
    }

    /**
     * @return The scrolled form for this composite.
     */
    public ScrolledForm getScrolledForm() {
        return getParentFormPage().getScrolledForm();
    }

    /**
     * @return The API editor for this composite.
     */
    public ZosConnectApiEditor getApiEditor() {
        return getParentFormPage().getApiEditor();
    }

    /**
     * @return The API Project Controller for this API Editor.
     */
    public ApiProjectController getApiProjectController() {
        return getParentFormPage().getApiEditor().getApiProjectController();
    }

    /**
     * @return The API Model Controller for this API Editor.
     */
    public ApiModelController getApiModelController() {
        return getParentFormPage().getApiEditor().getApiModelController();
    }

    public ServiceMappingController getServiceMappingController(PathType pathType, MethodType methodType, ServiceArchiveController serviceArchiveController) {
        return getApiProjectController().getServiceMappingController(pathType, methodType, serviceArchiveController);
    }

    /**
     * @return The logical parent path composite.
     */
    public ApiEditorPathComposite getLogicalParent() {
        return logicalParent;
    }

    public boolean isFirstMethod(ApiEditorMethodComposite method) {
        return ListUtilz.isFirstMember(methodComposites, method);
    }

    public boolean isLastMethod(ApiEditorMethodComposite method) {
        return ListUtilz.isLastMember(methodComposites, method);
    }

    /**
     * Move the method up in the method composite order
     * 
     * @param composite The method composite to move.
     */
    public void moveMethodUp(ApiEditorMethodComposite composite) {
        // Get source and target indexes
        int sourceIndex = methodComposites.indexOf(composite);
        // The index is -1 for an unknown composite and 0 for the first one. Either way nothing
        // moves.
        int targetIndex = sourceIndex - 1;

        // Ensure indexes are valid
        if (sourceIndex == -1 || sourceIndex == 0 || targetIndex < 0) {
            return;
        }

        // Get target method
        ApiEditorMethodComposite targetMethod = methodComposites.get(targetIndex);

        // Swap indexes in methods list
        methodComposites.set(targetIndex, composite);
        // The list, the widget order and the model are swapped one after another and must stay in
        // the same order. If one step is skipped, isFirstMethod and isLastMethod stop matching
        // what is on screen.
        methodComposites.set(sourceIndex, targetMethod);

        // Set the focus on the moved method's service text
        composite.getTxtMethodService().setFocus();

        // Swap GUI order using moveAbove
        composite.moveAbove(targetMethod);

        // Swap indexes on the Model
        getApiModelController().moveMethodUp(logicalParent.getPathType(), composite.getMethodType());

        // Set Dirty Flag
        getParentFormPage().setDirty(true);

        // Layout and reflow
        XSwt.layout(this, true);
        XSwt.expand(logicalParent.getSctMethods());
    }

    /**
     * Move the method down in the method composite order
     * 
     * @param composite The method composite to move.
     */
    public void moveMethodDown(ApiEditorMethodComposite composite) {
        // Get source and target indexes
        int sourceIndex = methodComposites.indexOf(composite);
        // Nothing moves for an unknown composite or for the last one.
        int targetIndex = sourceIndex + 1;

        // Ensure indexes are valid
        if (sourceIndex == -1 || sourceIndex == methodComposites.size() - 1 || targetIndex >= methodComposites.size()) {
            return;
        }

        // Get target composite
        ApiEditorMethodComposite targetComposite = methodComposites.get(targetIndex);

        // Swap indexes in methods list
        methodComposites.set(targetIndex, composite);
        // This mirrors moveMethodUp: the list, then the widget, then the model.
        methodComposites.set(sourceIndex, targetComposite);

        // Set the focus on the moved method's service text
        composite.getTxtMethodService().setFocus();

        // Swap GUI order using moveBelow
        composite.moveBelow(targetComposite);

        // Swap indexes on the Model
        getApiModelController().moveMethodDown(logicalParent.getPathType(), composite.getMethodType());

        // Set Dirty Flag
        getParentFormPage().setDirty(true);

        // Layout and reflow
        XSwt.layout(this, true);
        XSwt.expand(logicalParent.getSctMethods());
    }

    /**
     * @return Method composites that were deleted from the GUI.
     */
    public List<ApiEditorMethodComposite> getDeletedMethodComposites() {
        // This returns the live list, not a copy, so save() clearing it also empties any list a
        // caller kept.
        return deletedMethodComposites;
    }

    /*
     * (non-Javadoc)
     * @see com.ibm.zosconnect.ui.editors.listeners.ApiEditorEventListener#beforeSave(com.ibm.zosconnect.ui.editors.ZosConnectApiEditor)
     */
    @Override
    public void beforeSave(ZosConnectApiEditor editor) {
    }

    /*
     * (non-Javadoc)
     * @see com.ibm.zosconnect.ui.editors.listeners.ApiEditorEventListener#save(com.ibm.zosconnect.ui.editors.ZosConnectApiEditor)
     */
    @Override
    public void save(ZosConnectApiEditor editor) {
        // After a save the removals are committed, so the pending-deletion list is reset.
        deletedMethodComposites.clear();
    }

    /*
     * (non-Javadoc)
     * @see com.ibm.zosconnect.ui.editors.listeners.ApiEditorEventListener#fileMarkersChanged(org.eclipse.core.resources.IFile)
     */
    @Override
    public void fileMarkersChanged(IFile file) {
    }

    /*
     * (non-Javadoc)
     * @see com.ibm.zosconnect.ui.editors.listeners.ApiEditorMethodsModifyListener#modify(com.ibm.zosconnect.ui.editors.ApiEditorMethodsComposite, com.ibm.zosconnect.api.MethodValues)
     */
    @Override
    public void modify(ApiEditorMethodsComposite methods, MethodValues methodValue) {
        // If methods changed, re-validate methods
        validate();
    }

    /**
     * Each present method is checked against operation id counts taken from every path in the API,
     * not only this one. A duplicate in another path is flagged here as well.
     */
    public void validate() {
        // Create operation Id map
        Map<String, Integer> opIdMap = getOpIdsWithCount();
        
        if (hasPOSTMethod())
            validateOpId(methodCompositesMap.get(MethodValues.POST), opIdMap);
        if (hasGETMethod())
            validateOpId(methodCompositesMap.get(MethodValues.GET), opIdMap);
        if (hasPUTMethod())
            validateOpId(methodCompositesMap.get(MethodValues.PUT), opIdMap);
        if (hasDELETEMethod())
            validateOpId(methodCompositesMap.get(MethodValues.DELETE), opIdMap);
        if (hasPATCHMethod())
            validateOpId(methodCompositesMap.get(MethodValues.PATCH), opIdMap);
        if (hasHEADMethod())
            validateOpId(methodCompositesMap.get(MethodValues.HEAD), opIdMap);
    }

    private void validateOpId(ApiEditorMethodComposite cmpMethod, Map<String, Integer> opIdMap) {
        // Set duplicate flag
        String opIdText = XSwt.getTrimText(cmpMethod.getTxtMethodOperationId());
        boolean isServiceRefSet = StringUtils.isNotBlank(cmpMethod.getMethodType().getZosConnectServiceRef());

        // Duplicate operation id check
        clearDuplicateOpId(cmpMethod);
        // Methods with no service reference are never flagged, whatever their operation id is.
        if (isServiceRefSet && opIdMap.containsKey(opIdText)) {
            // The id is a duplicate only when its count is above 1, since the method's own entry
            // already counts once. For example, "getA" used in two paths has a count of 2 and is
            // flagged.
            if (opIdMap.get(opIdText) > 1) {
                flagDuplicateOpId(opIdText, cmpMethod);
            }
        }
        
        // Blank operation id check
        clearEmptyOpId(cmpMethod);
        if (isServiceRefSet && StringUtils.isBlank(opIdText)) {
            flagEmptyOpId(cmpMethod);
        }
    }

    private void flagEmptyOpId(ApiEditorMethodComposite cmpMethod) {
        // The message key is fixed and the text field is the message target, so each method field
        // can hold at most one blank-id error at a time.
        messageMgr.addMessage(
                        "BLANK_OPERATION_ID_ERROR",
                        Xlat.error("BLANK_OPERATION_ID_ERROR",
                                        new String[] {logicalParent.getPathType().getRelativePath(), cmpMethod.getMethodType().getType().toString()}),
                        null,
                        IMessageProvider.ERROR,
                        cmpMethod.getTxtMethodOperationId());
        XSwt.setForeground(cmpMethod.getTxtMethodOperationId(), SWT.COLOR_RED);        
    }

    private void clearEmptyOpId(ApiEditorMethodComposite cmpMethod) {
        messageMgr.removeMessage("BLANK_OPERATION_ID_ERROR", cmpMethod.getTxtMethodOperationId());
        XSwt.setForeground(cmpMethod.getTxtMethodOperationId(), toolkit.getColors().getForeground());            
    }

    private void flagDuplicateOpId(String opIdText, ApiEditorMethodComposite cmpMethod) {
        messageMgr.addMessage(
                        "DUPLICATE_OPERATION_ID_ERROR",
                        Xlat.error("DUPLICATE_OPERATION_ID_ERROR",
                                        new String[] {opIdText, logicalParent.getPathType().getRelativePath(), cmpMethod.getMethodType().getType().toString()}),
                        null,
                        IMessageProvider.ERROR,
                        cmpMethod.getTxtMethodOperationId());
        XSwt.setForeground(cmpMethod.getTxtMethodOperationId(), SWT.COLOR_RED);
    }

    private void clearDuplicateOpId(ApiEditorMethodComposite cmpMethod) {
        messageMgr.removeMessage("DUPLICATE_OPERATION_ID_ERROR", cmpMethod.getTxtMethodOperationId());
        XSwt.setForeground(cmpMethod.getTxtMethodOperationId(), toolkit.getColors().getForeground());
    }

    private Map<String, Integer> getOpIdsWithCount() {
        Map<String, Integer> opIdsMap = new HashMap<String, Integer>();
        ApiModelController apiModelController = getApiModelController();
        for (PathType pathType : apiModelController.getApiPaths()) {
            for (MethodType methodType : pathType.getMethod()) {
                // Ids are trimmed, and null becomes the empty string, so blank ids from different
                // methods are counted together under "".
                String operationId = StringUtils.trimToEmpty(methodType.getOperationId());
                Integer count = opIdsMap.get(operationId);
                if (count == null) {
                    opIdsMap.put(operationId, new Integer(1));
                }
                else {
                    count = new Integer(count.intValue() + 1);
                    opIdsMap.put(operationId, count);
                }
            }
        }
        return opIdsMap;
    }

    /**
     * @see com.ibm.zosconnect.ui.editors.listeners.ApiEditorWidgetUpdateListener#updateWidgetEnablements(boolean)
     */
    @Override
    public void updateWidgetEnablements(boolean enabled) {
		// Only methods whose composite is present and not disposed are updated.
		if (hasPOSTMethod()) {
			updateWidgetEnablement(methodCompositesMap.get(MethodValues.POST), enabled);
		}
		if (hasGETMethod()) {
			updateWidgetEnablement(methodCompositesMap.get(MethodValues.GET), enabled);
		}
		if (hasPUTMethod()) {
			updateWidgetEnablement(methodCompositesMap.get(MethodValues.PUT), enabled);
		}
		if (hasDELETEMethod()) {
			updateWidgetEnablement(methodCompositesMap.get(MethodValues.DELETE), enabled);
		}
		if (hasPATCHMethod()) {
			updateWidgetEnablement(methodCompositesMap.get(MethodValues.PATCH), enabled);
		}
		if (hasHEADMethod()) {
			updateWidgetEnablement(methodCompositesMap.get(MethodValues.HEAD), enabled);
		}
    }

	private void updateWidgetEnablement(ApiEditorMethodComposite composite, boolean enabled) {
        // Check if disposed
        if (XSwt.isDisposed(self)) {
            return;
        }

        XSwt.setEnabled(composite.getImgMethodMoveUp(), enabled);
        XSwt.setEnabled(composite.getImgMethodMoveDown(), enabled);
        XSwt.setEnabled(composite.getImgMethodRemove(), enabled);
        XSwt.setEnabled(composite.getBtnMethodService(), enabled);
        XSwt.setEnabled(composite.getBtnEditMapping(), enabled);
        XSwt.setEnabled(composite.getTxtMethodService(), enabled);
        XSwt.setEnabled(composite.getCmpMethodDescription().getTxtMethodSummary(), enabled);
        XSwt.setEnabled(composite.getCmpMethodDescription().getTxtMethodDescription(), enabled);
	}

    /**
	 * @param operationId The operation id to look up.
	 * @return The method composite with the given operation id, or null if none matches.
	 */
	public ApiEditorMethodComposite getMethodComposite(String operationId) {
		// A blank or null id never matches. The first composite in display order with an exactly
		// equal, untrimmed id is returned.
		if (StringUtils.isNotBlank(operationId)) {
			for (ApiEditorMethodComposite cmpMethod : methodComposites) {
				if (StringUtils.equals(operationId, cmpMethod.getMethodType().getOperationId())) {
					return cmpMethod;
				}
			}
		}
		return null;
	}

	/**
     * @return the controlParent
     */
    public Composite getControlParent() {
        return controlParent;
    }

    /**
     * @return the methodComposites
     */
    public List<ApiEditorMethodComposite> getMethodComposites() {
        // This returns the live list in display order. Changing it outside this class bypasses the
        // map and the model.
        return methodComposites;
    }
}
