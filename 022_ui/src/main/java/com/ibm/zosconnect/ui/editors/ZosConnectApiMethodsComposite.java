/*
 * Builds and runs the editor rows for the HTTP methods of one API path. Each method gets a row
 * with its icon, its assigned service, service and mapping buttons, move and remove links, and a
 * collapsible section for operation id, summary and description. The constructor loads the path's
 * existing methods and gives any method that has a service but no operation id a unique one. It
 * also registers this composite with the form page for save, method-change and enablement events,
 * and all three registrations are undone on dispose. Each method is kept as a MethodModel in an
 * ordered list, a type-keyed map and a per-type field, and widget edits write straight into the
 * path's MethodType and mark the page dirty. Operation id edits notify the page, which calls back
 * into modify and validate to flag ids used more than once across all paths, while save re-copies
 * the path's methods as the last-saved baseline.
 */
package com.ibm.zosconnect.ui.editors;

import com.ibm.zosconnect.api.MethodType;
import com.ibm.zosconnect.api.MethodValues;
import com.ibm.zosconnect.api.PathType;
import com.ibm.zosconnect.ui.common.logger.ZosConnectErrorDialog;
import com.ibm.zosconnect.ui.common.logger.ZosConnectUILogger;
import com.ibm.zosconnect.ui.common.util.SWTLayoutUtil;
import com.ibm.zosconnect.ui.common.util.SWTResourceManager;
import com.ibm.zosconnect.ui.common.util.SWTSafeUtil;
import com.ibm.zosconnect.ui.common.util.Xlat;
import com.ibm.zosconnect.ui.common.util.api.ZosConnectApiModelUtil;
import com.ibm.zosconnect.ui.controllers.api.ZosConnectApiController;
import com.ibm.zosconnect.ui.controllers.api.ZosConnectApiProjectController;
import com.ibm.zosconnect.ui.controllers.api.ZosConnectServiceArchiveController;
import com.ibm.zosconnect.ui.dialogs.ZosConnectApiMessageDialog;
import com.ibm.zosconnect.ui.dialogs.ZosConnectServiceSelectionDialog;
import com.ibm.zosconnect.ui.editors.listeners.ZosConnectApiMethodsModifyListener;
import com.ibm.zosconnect.ui.editors.listeners.ZosConnectEditorSaveListener;
import com.ibm.zosconnect.ui.editors.listeners.ZosConnectWidgetUpdateListener;
import com.ibm.zosconnect.ui.resources.ZosConnectUIResourcePlugin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.IMessageManager;
import org.eclipse.ui.forms.events.HyperlinkAdapter;
import org.eclipse.ui.forms.events.HyperlinkEvent;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ImageHyperlink;
import org.eclipse.ui.forms.widgets.Section;

/**
 * Acts as this form page's editor-save, widget-update and methods-modify listener. Its SWT parent
 * is the methods section of the owning path composite, not the path composite itself.
 */
public class ZosConnectApiMethodsComposite extends Composite implements
		ZosConnectEditorSaveListener, ZosConnectWidgetUpdateListener, ZosConnectApiMethodsModifyListener {

	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-CEE (C) Copyright Example Corp. 2015, 2016. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	
    /**
     * Takes its display from Display.getCurrent(), which is null off the UI thread, so this
     * composite must be built on the UI thread. The toolkit is disposed by the dispose listener in
     * the constructor.
     */
    private final FormToolkit toolkit = new FormToolkit(Display.getCurrent());
    private ZosConnectApiPathComposite parentApiPathComposite;
    /**
     * Lets anonymous listeners refer to this composite, since inside them "this" means the
     * listener object.
     */
    private ZosConnectApiMethodsComposite self;

    // All methods on an API path
    private MethodModel modelPOST;
    /**
     * Holds one field per HTTP method type. addMethod sets these and nothing clears them; removing
     * a method only nulls its compMethod. That is why the hasXxxMethod queries test both the field
     * and compMethod.
     */
    private MethodModel modelGET;
    private MethodModel modelPUT;
    private MethodModel modelDELETE;
    private MethodModel modelPATCH;
    private MethodModel modelHEAD;
    /**
     * Keeps the rows in display order, which move up and down keep in step with the order of the
     * MethodType entries in the path model. isFirstMethod and isLastMethod read positions from
     * here.
     */
    private List<MethodModel> apiPathMethodModels = new ArrayList<MethodModel>();
    /**
     * Maps each method type to its row model for lookup by type. A put for a type already present
     * replaces the earlier entry, while the list keeps both.
     */
    private Map<MethodValues, MethodModel> apiPathMethodModelsMap = new HashMap<MethodValues, ZosConnectApiMethodsComposite.MethodModel>();    
    /**
     * Holds a single popup menu shared by every row's mapping button. Each click disposes the
     * previous menu and builds a new one for the clicked method.
     */
    private Menu mappingButtonMenu = null;
    /**
     * Holds deep copies of the path's methods, taken at construction and again on every save, so
     * callers can compare current values against the last saved state.
     */
    private List<MethodType> lastSavedMethods;
    /**
     * Collects the MethodType objects removed from the path since the last save. These are the
     * same instances that were removed, not copies, and save clears the list.
     */
    private List<MethodType> deletedMethods;
    /**
     * Refers to the scrolled form's message manager, where duplicate operation id errors are
     * attached to each method's operation id text.
     */
    private IMessageManager messageMgr;
    
    /**
     * Builds the composite inside the parent's methods section, registers listeners, sets up the
     * layout, inflates one row per existing method, and then runs one validation pass over them.
     */
    public ZosConnectApiMethodsComposite(ZosConnectApiPathComposite apiPathComposite, int style) {
        super(apiPathComposite.getApiMethodsSection(), style);
        parentApiPathComposite = apiPathComposite;
        // Fetches the message manager before any row is built, because validate at the end of this
        // constructor reports through it.
        messageMgr = getParentFormPage().getScrolledForm().getMessageManager();
        lastSavedMethods = new ArrayList<MethodType>();
        deletedMethods = new ArrayList<MethodType>();
        self = this;
        
        // Listen for editor save events
        getParentFormPage().getZosConnectApiEditor().getEditorSaveListeners().add(self);
        
        // Listen for method modifications
        getParentFormPage().getApiMethodsModifyListeners().add(self);
        
        // Listen for widget enablement updates
        getParentFormPage().getWidgetUpdateListeners().add(self);
        
        // Clean up
        addDisposeListener(new DisposeListener() {
            // Undoes the three registrations made above and disposes the toolkit, so a disposed
            // composite gets no more save, modify or enablement callbacks.
            public void widgetDisposed(DisposeEvent e) {
                toolkit.dispose();
                getParentFormPage().getZosConnectApiEditor().getEditorSaveListeners().remove(self);
                getParentFormPage().getApiMethodsModifyListeners().remove(self);
                getParentFormPage().getWidgetUpdateListeners().remove(self);
            }
        });
        
        // Layout
		GridLayout gridLayout = new GridLayout(1, false);
		// Uses a single column with no spacing or margins, so each method row composite stacks
		// directly under the previous one.
		gridLayout.verticalSpacing = 0;
		gridLayout.marginHeight = 0;
		gridLayout.marginWidth = 0;
		setLayout(gridLayout);

		// Paint the borders
		toolkit.adapt(this);
		toolkit.paintBordersFor(this);
		
        // Inflate existing methods on the parent API path
        PathType apiPathType = parentApiPathComposite.getApiPathType();
        // Walks the path's methods in model order, so the rows appear in the same order as the
        // saved method list.
        for (MethodType methodType : apiPathType.getMethod()) {
            // Takes the baseline copy before a missing operation id is filled in below, so the
            // last-saved copy keeps the value as loaded.
            lastSavedMethods.add(ZosConnectApiModelUtil.clone(methodType));
            // Ensure mapped method has an operationId
            if (!StringUtils.isBlank(methodType.getZosConnectServiceRef())) {
                // trimToEmpty turns a null or whitespace-only id into "", so both count as missing
                // in the check below.
                String operationId = StringUtils.trimToEmpty(methodType.getOperationId());
                if (operationId.isEmpty()) {
                    // Asks the controller for an id not already in use. The page is then marked
                    // dirty because loading changed the model without any user edit.
                    operationId = getZosConnectApiModelController().getUniqueOperationId(methodType);
                    methodType.setOperationId(operationId);
                    getParentFormPage().setDirty(true);
                }                
            }
            // Passes false so loading several methods does not move focus to each new row in turn.
            addExistingMethod(methodType, false);
        }
        
        // Perform initial validation
        validate();
    }

    //
    // Root model accessors
    //
    
    public ZosConnectApiEditorFormPage getParentFormPage() {
        // Resolves the form page, and through it the editor and its controllers, via the parent
        // path composite. The getters below all depend on this chain.
        return parentApiPathComposite.getParentFormPage();
    }
    
    public ZosConnectApiProjectController getZosConnectApiProjectController() {
    	return getParentFormPage().getZosConnectApiEditor().getZosConnectApiProjectController();
    }
    
    public ZosConnectApiController getZosConnectApiModelController() {
    	return getParentFormPage().getZosConnectApiEditor().getZosConnectApiModelController();
    }
    
    public PathType getParentApiPathType() {
        return parentApiPathComposite.getApiPathType();
    }
    
    //
    // Methods for accessing and building API methods-related composites
    //
    
    public List<MethodModel> getApiPathMethodModels() {
        // Returns the live list, not a copy, so changes made by callers affect row order
        // bookkeeping here.
        return apiPathMethodModels;
    }
    
    public Map<MethodValues, MethodModel> getApiPathMethodModelsMap() {
        return apiPathMethodModelsMap;
    }

    public MethodModel getApiPathMethodModel(MethodValues method) {
        // Returns null when this path has no row for the given method type.
        return apiPathMethodModelsMap.get(method);
    }
    
    //
    // Methods for adding/removing/functions on the composite itself
    //
    
    /**
     * Adds a new method of the given type and focuses it.
     */
    public void addNewMethod(MethodValues type) {            
    	// Add new method to parent model
        PathType pathType = parentApiPathComposite.getApiPathType();
        // The controller adds the MethodType to the path model and returns it, and the row is then
        // built around that same object with focus requested.
        MethodType methodType = getZosConnectApiModelController().addPathMethod(pathType, type);
        // Update UI
        addExistingMethod(methodType, true);
    }
    
    /**
     * Add an existing method with optional focus request.
     */
    public void addExistingMethod(MethodType methodType, boolean setFocus) {
    	// Delegates to addMethod without any other work, serving both the constructor (no focus)
    	// and addNewMethod (focus).
    	addMethod(methodType, setFocus);
    }
    
    /**
     * Adds a method with optional focus request.
     */
    private void addMethod(MethodType methodType, boolean setFocus) {
        // Create and add the new model        
        MethodModel newMethod = new MethodModel(methodType);        
        // Appends to the end of the list, which matches the new row composite being created last
        // among this composite's children.
        apiPathMethodModels.add(newMethod);
        apiPathMethodModelsMap.put(methodType.getType(), newMethod);
        
        // Create/add method composite and subcomposites
        addCompMethod(this, newMethod);
        // The call order matters because each widget becomes the next child of compMethod and the
        // 8-column grid fills cells in creation order. Row one holds twistie, icon label, service
        // text, service button, mapping button, move up, move down and remove;
        // addSctnMethodProperties then fills row two.
        addImgMethodPropertiesTwistie(newMethod);
        addImgMethod(newMethod);
        addTxtMethodService(newMethod);
        addBtnMethodService(newMethod);
        addBtnMethodMapping(newMethod);
        addImgMethodMoveUp(newMethod);
        addImgMethodMoveDown(newMethod);
        addImgMethodRemove(newMethod);
        addSctnMethodProperties(newMethod);
        // Runs only after every widget exists, because it lays out, scrolls to the row and may
        // focus its service text.
        updateAfterAddMethod(newMethod, setFocus);
        // Records the row in its per-type field so the hasXxxMethod queries, validate and
        // updateWidgetEnablements can reach it by type.
        switch (methodType.getType()) {
        	case GET: 	modelGET = newMethod; 		break;
        	case PUT: 	modelPUT = newMethod; 		break;
        	case POST: 	modelPOST = newMethod; 		break;
        	case DELETE:modelDELETE = newMethod; 	break;
        	case HEAD: 	modelHEAD = newMethod; 		break;
        	case PATCH: modelPATCH = newMethod; 	break;
            default:    break;
        }        
    }
    
    private void addCompMethod(Composite parent, MethodModel methodModel) {
        // Passes the method type to the row composite, which is later reordered with moveAbove and
        // moveBelow and disposed on remove.
        methodModel.compMethod = new ZosConnectApiMethodComposite(methodModel.type.getType(), parent, SWT.NONE);

        // Layout
        GridLayout gl_compMethod = new GridLayout(8, false);
        // Eight columns match the eight controls on the first row; the zero vertical spacing and
        // height margin keep rows tight, with only a 5-pixel top gap between methods.
        gl_compMethod.marginWidth = 5;
        gl_compMethod.verticalSpacing = 0;
        gl_compMethod.marginHeight = 0;
        gl_compMethod.marginTop = 5;        
        methodModel.compMethod.setLayout(gl_compMethod);
        GridData gd_compMethod = new GridData(SWT.FILL, SWT.FILL, false, false, 1, 1);
        methodModel.compMethod.setLayoutData(gd_compMethod);
        
        toolkit.adapt(methodModel.compMethod);
        toolkit.paintBordersFor(methodModel.compMethod);
    }
    
    private void addCompMethodPropertiesClient(MethodModel methodModel) {
        // Must run after sctnMethodProperties exists, since the client composite is created as a
        // child of that section and then set as its client.
        methodModel.compMethodPropertiesClient = toolkit.createComposite(methodModel.sctnMethodProperties, SWT.NONE);
        GridLayout gl_compMethodPropertiesClient = new GridLayout(1, false);
        gl_compMethodPropertiesClient.marginBottom = 10;
        gl_compMethodPropertiesClient.marginTop = 5;
        gl_compMethodPropertiesClient.marginHeight = 0;
        gl_compMethodPropertiesClient.marginLeft = 0;
        gl_compMethodPropertiesClient.marginWidth = 0;
        gl_compMethodPropertiesClient.horizontalSpacing = 0;
        methodModel.compMethodPropertiesClient.setLayout(gl_compMethodPropertiesClient);
        GridData gd_compMethodPropertiesClient = new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1);
        methodModel.compMethodPropertiesClient.setLayoutData(gd_compMethodPropertiesClient);
        
        toolkit.adapt(methodModel.compMethodPropertiesClient);
        toolkit.paintBordersFor(methodModel.compMethodPropertiesClient);
    }
    
    private void addImgMethodPropertiesTwistie(final MethodModel methodModel) {
        // The twistie is a hyperlink image that expands or collapses the properties section of
        // this row, showing the right arrow when collapsed and the down arrow when expanded.
        methodModel.imgMethodPropertiesTwistie = toolkit.createImageHyperlink(methodModel.compMethod, SWT.NONE);
        methodModel.imgMethodPropertiesTwistie.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1));
        methodModel.imgMethodPropertiesTwistie.addHyperlinkListener(new HyperlinkAdapter() {
            @Override
            public void linkActivated(HyperlinkEvent event) {
                // Toggles on the section's current state. Collapsing swaps in the right arrow and
                // keeps focus on the twistie, while expanding swaps in the down arrow, scrolls and
                // focuses the summary.
                if (SWTSafeUtil.isExpanded(methodModel.sctnMethodProperties)) {
                    SWTSafeUtil.setImage(methodModel.imgMethodPropertiesTwistie, SWTResourceManager.getImage(ZosConnectUIResourcePlugin.class, "icons/arrow_right.gif")); //$NON-NLS-1$
                    SWTSafeUtil.setExpanded(methodModel.sctnMethodProperties, false);
                    SWTSafeUtil.setFocus(methodModel.imgMethodPropertiesTwistie);
                } else {
                    SWTSafeUtil.setImage(methodModel.imgMethodPropertiesTwistie, SWTResourceManager.getImage(ZosConnectUIResourcePlugin.class, "icons/arrow_down.gif")); //$NON-NLS-1$
                    SWTSafeUtil.setExpanded(methodModel.sctnMethodProperties, true);
                    // Scrolls to the description text, the last field in the section, so that the
                    // whole expanded block is brought into view.
                    SWTSafeUtil.showControl(getParentFormPage().getScrolledForm(), methodModel.txtMethodDescription);
                    SWTSafeUtil.setFocus(methodModel.txtMethodSummary);
                }
            }
        });
        // The starting right arrow matches the section, which addSctnMethodProperties creates
        // collapsed.
        methodModel.imgMethodPropertiesTwistie.setImage(SWTResourceManager.getImage(ZosConnectUIResourcePlugin.class, "icons/arrow_right.gif")); //$NON-NLS-1$
    }
    
    private void addImgMethod(MethodModel methodModel) {
        // Create the label
        methodModel.imgMethod = toolkit.createLabel(methodModel.compMethod, methodModel.name, SWT.NONE);
        methodModel.imgMethod.setToolTipText(Xlat.description("TOOLTIP_HTTP_METHOD", new String[] { methodModel.name })); //$NON-NLS-1$
        methodModel.imgMethod.setImage(SWTResourceManager.getImage(ZosConnectUIResourcePlugin.class,
                new StringBuilder("icons/").append(methodModel.name).append(".png").toString())); //$NON-NLS-1$ //$NON-NLS-2$
    }

    private void addTxtMethodService(MethodModel methodModel) {
        // The field is read-only and changes only through the service button handler, which writes
        // both this text and the model's service reference.
        methodModel.txtMethodService = toolkit.createText(methodModel.compMethod, StringUtils.EMPTY, SWT.READ_ONLY);
        methodModel.txtMethodService.setToolTipText(Xlat.description("TOOLTIP_ZOSCONNECT_SERVICE_FOR_METHOD", new String[] { methodModel.name })); //$NON-NLS-1$
        GridData gd_txtMethodService = new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1);
        // The width hint of 300 sets the preferred width of the service column, since the cell
        // does not grab extra horizontal space.
        gd_txtMethodService.widthHint = 300;
        methodModel.txtMethodService.setLayoutData(gd_txtMethodService);
        SWTSafeUtil.setText(methodModel.txtMethodService, methodModel.type.getZosConnectServiceRef());
        
        // Clicking the read-only service text moves focus to the service button
        methodModel.txtMethodService.addMouseListener(new MouseAdapter() {
            // Sends a click on the read-only text to the service button, so a keyboard user lands
            // on the control that can actually change the value.
            public void mouseDown(MouseEvent e) {
            	SWTSafeUtil.setFocus(methodModel.btnMethodService);
            }
        });
    }
    
    private void addBtnMethodService(final MethodModel methodModel) {
        methodModel.btnMethodService = toolkit.createButton(methodModel.compMethod, Xlat.label("APIEDIT_BUTTON_SERVICE"), SWT.NONE); //$NON-NLS-1$
        methodModel.btnMethodService.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1));
        methodModel.btnMethodService.setToolTipText(Xlat.description("TOOLTIP_SELECT_ZOSCONNECT_SERVICE_FOR_METHOD", new String[] { methodModel.name })); //$NON-NLS-1$
        methodModel.btnMethodService.addSelectionListener(new SelectionAdapter() {
            // Opens the service picker and applies a selection only when the dialog returns OK.
            // Cancel leaves both model and widgets untouched.
            public void widgetSelected(SelectionEvent event) {
                try {
                    ZosConnectServiceSelectionDialog dialog = new ZosConnectServiceSelectionDialog(
                    		getShell(), 
                    		getZosConnectApiProjectController(), 
                    		getZosConnectApiModelController(),
                    		false);
                    if (dialog.open()==Dialog.OK) {
                    	ZosConnectServiceArchiveController serviceArchiveController = dialog.getSelectedService();
                        // The selected archive's service name becomes both the displayed text and
                        // the model's service reference.
                        String selectedServiceName = serviceArchiveController.getServiceName();
                        SWTSafeUtil.setText(methodModel.txtMethodService, selectedServiceName);
                		
                		// Update API model with selected service
                		methodModel.type.setZosConnectServiceRef(selectedServiceName);
                        
                		// If operation Id is blank, generate one and ensure it is unique.
                		String operationId = SWTSafeUtil.getTrimText(methodModel.txtMethodOperationId);
                		if (StringUtils.isBlank(operationId)) {
                			// Generates an id only when none exists, so an id already typed by the
                			// user is kept when the service changes. Example: an empty field gets
                			// a controller-made unique id, while "getCustomer" stays as it is.
                			operationId = getZosConnectApiModelController().getUniqueOperationId(methodModel.type);
            				methodModel.type.setOperationId(operationId);
            				SWTSafeUtil.setText(methodModel.txtMethodOperationId, operationId);
                		} 
            			
                        getParentFormPage().setDirty(true);
                    }
                } catch (Exception e) {
                	// Any failure while choosing a service is logged and also shown to the user in
                	// an error dialog.
                	ZosConnectUILogger.error(e.getMessage(), e);
                	ZosConnectErrorDialog.openError(e);
                }
            }
        });
    }
    
    private void addBtnMethodMapping(final MethodModel methodModel) {
        methodModel.btnMethodMapping = toolkit.createButton(methodModel.compMethod, Xlat.label("APIEDIT_BUTTON_MAPPING"), SWT.NONE); //$NON-NLS-1$
        methodModel.btnMethodMapping.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1));
        methodModel.btnMethodMapping.setToolTipText(Xlat.description("TOOLTIP_EDIT_SERVICE_INTERFACE_MAPPING_FOR_METHOD", new String[] { methodModel.name })); //$NON-NLS-1$
        methodModel.btnMethodMapping.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent event) {
                try {
                	// A service must be assigned before mapping
                    if (methodModel.txtMethodService.getText().isEmpty()) {
                    	// With no service text there is nothing to map, so an info dialog is shown
                    	// and no menu is built.
                    	ZosConnectApiMessageDialog messageDialog = new ZosConnectApiMessageDialog(getShell(), false);
        				messageDialog.openInfo(Xlat.description("INFO_ASSIGN_SERVICE_FOR_MAPPING")); //$NON-NLS-1$
                    } else {
                    	// Disposes the menu from any earlier click, whichever row built it, before
                    	// building a new one, so only one mapping menu exists at a time.
                    	if (mappingButtonMenu != null && !mappingButtonMenu.isDisposed()) {
        	                mappingButtonMenu.dispose();
        	                mappingButtonMenu = null;
        	            } 
        	            // Builds the menu for this method, passing the archive controller that the
        	            // project controller finds for the name shown in the service text.
        	            mappingButtonMenu = ZosConnectApiMenuBuilder.buildMappingMenu(
        	            		methodModel.btnMethodMapping, 
        	            		getParentApiPathType(), 
        	            		methodModel.type,
        	            		getZosConnectApiProjectController(),
        	            		getZosConnectApiModelController(),
        	            		getZosConnectApiProjectController().getServiceArchiveController(SWTSafeUtil.getText(methodModel.txtMethodService)),
        	            		getParentFormPage());
        	            
        	            // Disable view menu items based on mapping file existence        	            
        	            IFolder mappingFolder = getZosConnectApiProjectController().getMappingFolderWithoutCreateFolder(
        	            		getParentApiPathType(), 
        	            		methodModel.type.getType());
        	            // Items 3 and 4 depend on the order buildMappingMenu gives its items. Item
        	            // 3 follows whether request.map exists and item 4 whether response.map
        	            // exists in the method's mapping folder. When that folder is absent, both
        	            // items are disabled.
        	            if (mappingFolder!=null && mappingFolder.exists()) {
        	                IFile requestMapFile = mappingFolder.getFile("request.map"); //$NON-NLS-1$
        	                IFile responseMapFile = mappingFolder.getFile("response.map"); //$NON-NLS-1$

        	                // Enable/Disable external mapping file view menus
        	                if (requestMapFile.exists()) {
        	                    mappingButtonMenu.getItem(3).setEnabled(true);
        	                } else {
        	                    mappingButtonMenu.getItem(3).setEnabled(false);
        	                }
        	                if (responseMapFile.exists()) {
        	                    mappingButtonMenu.getItem(4).setEnabled(true);
        	                } else {
        	                    mappingButtonMenu.getItem(4).setEnabled(false);
        	                }
        	            } else {
                            mappingButtonMenu.getItem(3).setEnabled(false);
                            mappingButtonMenu.getItem(4).setEnabled(false);
            	        }
                        
        	            // Shows the freshly built menu only if it was created and is not already
        	            // disposed.
        	            if (mappingButtonMenu != null && !mappingButtonMenu.isDisposed()) {
        	            	mappingButtonMenu.setVisible(true);
        	            }
                    }
                } catch (Exception e) {
                	ZosConnectUILogger.error(e.getMessage(), e);
                	ZosConnectErrorDialog.openError(e);
                }
            }
        });

    }
    
    private void addImgMethodRemove(final MethodModel methodModel) {
        methodModel.imgMethodRemove = toolkit.createImageHyperlink(methodModel.compMethod, SWT.NONE);
        methodModel.imgMethodRemove.setToolTipText(Xlat.description("TOOLTIP_REMOVE_METHOD", new String[] { methodModel.name })); //$NON-NLS-1$
        methodModel.imgMethodRemove.addHyperlinkListener(new HyperlinkAdapter() {
            @Override
            public void linkActivated(HyperlinkEvent event) {
            	// Removes in a fixed order: first the path model, then the deleted list, then the
            	// list and map bookkeeping, and last the widgets followed by a relayout.
            	try {
                    // Remove method from parent model
                    getZosConnectApiModelController().removePathMethod(getParentApiPathType(), methodModel.type.getType());
                    // Records the removed MethodType so callers can see what was deleted since the
                    // last save.
                    deletedMethods.add(methodModel.type);
                    
	                // Remove model for the method
	                apiPathMethodModels.remove(methodModel);
	                // Removes by type, which pairs with the map's one-entry-per-type key.
	                apiPathMethodModelsMap.remove(methodModel.type.getType());
	                
	                // Dispose and nullify method composite
	                SWTSafeUtil.dispose(methodModel.compMethod);
	                // Nulling compMethod is what makes hasXxxMethod report this type as absent,
	                // since the per-type field still refers to this model.
	                methodModel.compMethod = null;
                    getParentFormPage().setDirty(true);
	                
	                // Layout
                    SWTSafeUtil.layout(self, true);
                    // Relayout of this composite comes before the form reflow, so the scrolled
                    // form measures the new, shorter content. Focus then moves to the composite
                    // itself because the focused row is gone.
                    SWTSafeUtil.reflow(getParentFormPage().getScrolledForm());
                    SWTSafeUtil.setFocus(self);
                    
            	} catch (Exception e) {
            		// Here a failure is only logged, while the service and mapping handlers also
            		// open an error dialog.
            		ZosConnectUILogger.error(e);
            	}
            }
            @Override
             public void linkEntered(HyperlinkEvent event) {
                // Swaps between the hover and normal delete icons as the pointer enters and leaves
                // the link.
                methodModel.imgMethodRemove.setImage(SWTResourceManager.getImage(ZosConnectUIResourcePlugin.class, "icons/icon-delete-hover@x1.png")); //$NON-NLS-1$
            }
            @Override
            public void linkExited(HyperlinkEvent event) {
                methodModel.imgMethodRemove.setImage(SWTResourceManager.getImage(ZosConnectUIResourcePlugin.class, "icons/icon-delete@x1.png")); //$NON-NLS-1$
            }
        });
        methodModel.imgMethodRemove.setImage(SWTResourceManager.getImage(ZosConnectUIResourcePlugin.class, "icons/icon-delete@x1.png")); //$NON-NLS-1$
    }
    
    private void addImgMethodMoveUp(final MethodModel methodModel) {
    	methodModel.imgMethodMoveUp = toolkit.createImageHyperlink(methodModel.compMethod, SWT.NONE);
    	methodModel.imgMethodMoveUp.setToolTipText(Xlat.description("TOOLTIP_MOVE_METHOD_UP", new String[] { methodModel.name })); //$NON-NLS-1$
    	// SWT.RIGHT with horizontal grab takes up the row's spare width, pushing move up, move
    	// down and remove to the right end of the row.
    	methodModel.imgMethodMoveUp.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, true, false, 1, 1));
        methodModel.imgMethodMoveUp.addHyperlinkListener(new HyperlinkAdapter() {
            @Override
            public void linkActivated(HyperlinkEvent event) {
	            // Moves only when the row is not already first; otherwise an info dialog names the
	            // method.
	            if (!isFirstMethod(methodModel)) {
	            	moveMethodUp(methodModel);
	            } else {
                	ZosConnectApiMessageDialog messageDialog = new ZosConnectApiMessageDialog(getShell(), true);
    				messageDialog.openInfo(Xlat.description("INFO_METHOD_ALREADY_FIRST", new String[] {methodModel.name})); //$NON-NLS-1$
	            }
            }
            @Override
             public void linkEntered(HyperlinkEvent event) {
	            // The hover icon appears only when a move is possible, while exiting always
	            // restores the normal icon.
	            if (!isFirstMethod(methodModel)) {
	            	methodModel.imgMethodMoveUp.setImage(SWTResourceManager.getImage(ZosConnectUIResourcePlugin.class, "icons/icon-move-up-hover@x1.png")); //$NON-NLS-1$
	            }
            }
            @Override
            public void linkExited(HyperlinkEvent event) {
            	methodModel.imgMethodMoveUp.setImage(SWTResourceManager.getImage(ZosConnectUIResourcePlugin.class, "icons/icon-move-up@x1.png")); //$NON-NLS-1$
            }
        });
        methodModel.imgMethodMoveUp.setImage(SWTResourceManager.getImage(ZosConnectUIResourcePlugin.class, "icons/icon-move-up@x1.png")); //$NON-NLS-1$
    }
    
    private void addImgMethodMoveDown(final MethodModel methodModel) {
    	methodModel.imgMethodMoveDown = toolkit.createImageHyperlink(methodModel.compMethod, SWT.NONE);
    	methodModel.imgMethodMoveDown.setToolTipText(Xlat.description("TOOLTIP_MOVE_METHOD_DOWN", new String[] { methodModel.name })); //$NON-NLS-1$
    	// Like move up, this link is right-aligned but follows the grabbing move up cell, so it
    	// stays next to it.
    	methodModel.imgMethodMoveDown.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, true, false, 1, 1));
        methodModel.imgMethodMoveDown.addHyperlinkListener(new HyperlinkAdapter() {
            @Override
            public void linkActivated(HyperlinkEvent event) {
	            // Moves only when the row is not already last; otherwise an info dialog names the
	            // method.
	            if (!isLastMethod(methodModel)) {
	            	moveMethodDown(methodModel);
	            } else {
                	ZosConnectApiMessageDialog messageDialog = new ZosConnectApiMessageDialog(getShell(), true);
    				messageDialog.openInfo(Xlat.description("INFO_METHOD_ALREADY_LAST", new String[] {methodModel.name})); //$NON-NLS-1$
            	}
            }
            @Override
             public void linkEntered(HyperlinkEvent event) {
	            // The hover icon appears only when the row can move down, while exiting always
	            // restores the normal icon.
	            if (!isLastMethod(methodModel)) {
	            	methodModel.imgMethodMoveDown.setImage(SWTResourceManager.getImage(ZosConnectUIResourcePlugin.class, "icons/icon-move-down-hover@x1.png")); //$NON-NLS-1$
	            }
            }
            @Override
            public void linkExited(HyperlinkEvent event) {
            	methodModel.imgMethodMoveDown.setImage(SWTResourceManager.getImage(ZosConnectUIResourcePlugin.class, "icons/icon-move-down@x1.png")); //$NON-NLS-1$
            }
        });
        methodModel.imgMethodMoveDown.setImage(SWTResourceManager.getImage(ZosConnectUIResourcePlugin.class, "icons/icon-move-down@x1.png")); //$NON-NLS-1$
    }

    private void addSctnMethodProperties(final MethodModel methodModel) {
        // Dummy cells span the width of the method composite (filler row for grid layout)
    	SWTLayoutUtil.setCompactGridData(toolkit.createLabel(methodModel.compMethod, "", SWT.NONE)); //$NON-NLS-1$
    	SWTLayoutUtil.setCompactGridData(toolkit.createLabel(methodModel.compMethod, "", SWT.NONE)); //$NON-NLS-1$
        
        // Method properties section
        methodModel.sctnMethodProperties = toolkit.createSection(methodModel.compMethod, 20512);
        // Starts collapsed, which matches the right-arrow twistie image set in
        // addImgMethodPropertiesTwistie.
        methodModel.sctnMethodProperties.setExpanded(false);
        GridData gd_sctnMethodProperties = new GridData(SWT.FILL, SWT.TOP, true, false, 1, 1);
        gd_sctnMethodProperties.heightHint = 1;                 // Hide twistie by making it very small
        gd_sctnMethodProperties.minimumHeight = 1;              // Hide twistie by making it very small
        methodModel.sctnMethodProperties.setLayoutData(gd_sctnMethodProperties);
        toolkit.paintBordersFor(methodModel.sctnMethodProperties);
        // Setting the background to null returns the section to its default background instead of
        // the one set by the toolkit.
        methodModel.sctnMethodProperties.setBackground(null);
        
        // Method properties section client
        addCompMethodPropertiesClient(methodModel);
        // Attaches the client composite so that expanding and collapsing the section shows and
        // hides these fields.
        methodModel.sctnMethodProperties.setClient(methodModel.compMethodPropertiesClient);
        
        // Operation Id
        methodModel.lblMethodOperationId = toolkit.createLabel(methodModel.compMethodPropertiesClient, Xlat.label("APIEDIT_LABEL_OPERATION_ID") + Xlat.colon(), SWT.NONE); //$NON-NLS-1$
        methodModel.lblMethodOperationId.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
        methodModel.lblMethodOperationId.setBounds(0, 0, 70, 20);
        // Holds the single-line operation id. Its font height sets the size of the two multi-line
        // fields below.
        methodModel.txtMethodOperationId = toolkit.createText(methodModel.compMethodPropertiesClient, "", SWT.V_SCROLL | SWT.WRAP | SWT.SINGLE); //$NON-NLS-1$
        int fontHeight = SWTSafeUtil.getFontHeight(methodModel.txtMethodOperationId);
        GridData gd_txtMethodOperationId = new GridData(SWT.FILL, SWT.TOP, true, true, 1, 1);
        methodModel.txtMethodOperationId.setLayoutData(gd_txtMethodOperationId);
        // The text is filled from the model before the modify listener is added, so filling the
        // field does not go through that listener.
        SWTSafeUtil.setText(methodModel.txtMethodOperationId, methodModel.type.getOperationId());
        methodModel.txtMethodOperationId.addModifyListener(new ModifyListener() {
            public void modifyText(ModifyEvent event) {
            	// Stores the trimmed id, so " getA " and "getA" count as the same id when validate
            	// counts ids.
            	String operationId = SWTSafeUtil.getTrimText(methodModel.txtMethodOperationId);
        		methodModel.type.setOperationId(operationId);
    			getParentFormPage().setDirty(true);
                // Notifying the page calls modify on every registered methods listener, including
                // this composite, which revalidates every row for duplicates after each change.
                getParentFormPage().notifyApiMethodsListeners(self, methodModel.type.getType());
            }
        });
        // Adds the tab traverse listener from SWTSafeUtil to this field, as the other two fields
        // do below.
        SWTSafeUtil.addTabTraverseListener(methodModel.txtMethodOperationId);
        
        // Method summary
        methodModel.lblMethodSummary = toolkit.createLabel(methodModel.compMethodPropertiesClient, Xlat.label("APIEDIT_LABEL_SUMMARY") + Xlat.colon(), SWT.NONE); //$NON-NLS-1$
        methodModel.lblMethodSummary.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
        methodModel.lblMethodSummary.setBounds(0, 0, 70, 20);
        methodModel.txtMethodSummary = toolkit.createText(methodModel.compMethodPropertiesClient, "", SWT.V_SCROLL | SWT.WRAP | SWT.MULTI);      //$NON-NLS-1$
        GridData gd_txtMethodSummary = new GridData(SWT.FILL, SWT.TOP, true, true, 1, 1);
        // Sizes the field to three lines of text; with a font height of 15 pixels, hint and
        // minimum are both 45.
        gd_txtMethodSummary.minimumHeight = 3*fontHeight;
        gd_txtMethodSummary.heightHint = 3*fontHeight;
        // A width hint of 1 stops a wrapping text's preferred width from following its content, so
        // long text wraps instead of widening the column.
        gd_txtMethodSummary.widthHint = 1;
        methodModel.txtMethodSummary.setLayoutData(gd_txtMethodSummary);
        SWTSafeUtil.setText(methodModel.txtMethodSummary, methodModel.type.getSummary());
        methodModel.txtMethodSummary.addModifyListener(new ModifyListener() {
            public void modifyText(ModifyEvent event) {
    			// Stores the summary untrimmed and only marks the page dirty. No methods
    			// notification is sent, since summaries are not validated.
    			methodModel.type.setSummary(SWTSafeUtil.getText(methodModel.txtMethodSummary));
    			getParentFormPage().setDirty(true);
            }
        });
        SWTSafeUtil.addTabTraverseListener(methodModel.txtMethodSummary);
        
        // Method description
        methodModel.lblMethodDescription = toolkit.createLabel(methodModel.compMethodPropertiesClient, Xlat.label("APIEDIT_LABEL_DESCRIPTION") + Xlat.colon(), SWT.NONE); //$NON-NLS-1$
        GridData gd_lblMethodDescription = new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1);
        methodModel.lblMethodDescription.setLayoutData(gd_lblMethodDescription);
        methodModel.lblMethodDescription.setBounds(0, 0, 70, 20);
        methodModel.txtMethodDescription = toolkit.createText(methodModel.compMethodPropertiesClient, "", SWT.V_SCROLL | SWT.WRAP | SWT.MULTI);      //$NON-NLS-1$
        GridData gd_txtMethodDescription = new GridData(SWT.FILL, SWT.TOP, true, true, 1, 1);
        gd_txtMethodDescription.heightHint = 3 * fontHeight;
        gd_txtMethodDescription.minimumHeight = 3 * fontHeight;
        gd_txtMethodDescription.widthHint = 1;
        methodModel.txtMethodDescription.setLayoutData(gd_txtMethodDescription);
        SWTSafeUtil.setText(methodModel.txtMethodDescription, methodModel.type.getDescription());
        methodModel.txtMethodDescription.addModifyListener(new ModifyListener() {
            public void modifyText(ModifyEvent event) {
    			// Stores the description untrimmed and only marks the page dirty, the same way the
    			// summary field does.
    			methodModel.type.setDescription(SWTSafeUtil.getText(methodModel.txtMethodDescription));
    			getParentFormPage().setDirty(true);
            }
        });
        SWTSafeUtil.addTabTraverseListener(methodModel.txtMethodDescription);
        
        // Filler cells to round out the method-relative section
    	SWTLayoutUtil.setCompactGridData(toolkit.createLabel(methodModel.compMethod, "", SWT.NONE)); //$NON-NLS-1$
    	SWTLayoutUtil.setCompactGridData(toolkit.createLabel(methodModel.compMethod, "", SWT.NONE)); //$NON-NLS-1$
    	SWTLayoutUtil.setCompactGridData(toolkit.createLabel(methodModel.compMethod, "", SWT.NONE)); //$NON-NLS-1$
    }

    private void updateAfterAddMethod(MethodModel methodModel, boolean setFocus) {
    	// Lays out first so the new row has a size before the form reflows and scrolls to it.
    	SWTSafeUtil.layout(this, true);     
        // Expands the parent methods section, so a method added while it is collapsed is still
        // visible.
        SWTSafeUtil.setExpanded(parentApiPathComposite.getApiMethodsSection(), true);
        SWTSafeUtil.reflow(getParentFormPage().getScrolledForm());
        SWTSafeUtil.showControl(getParentFormPage().getScrolledForm(), methodModel.compMethod);
        if (setFocus) {
            // Focus is requested only for newly added methods, landing on the service text as the
            // first thing a user sets.
            SWTSafeUtil.setFocus(methodModel.txtMethodService);
        }
    }

    // Query methods for single method presence (added and not removed)
    public boolean hasPOSTMethod() {
    	// True only while a POST row exists and has not been removed. The other five queries
    	// follow the same rule for their own types.
    	if (modelPOST != null && modelPOST.compMethod != null) return true;
    	return false;
    }
    public boolean hasGETMethod() {
    	if (modelGET != null && modelGET.compMethod != null) return true;
    	return false;
    }
    public boolean hasPUTMethod() {
    	if (modelPUT != null && modelPUT.compMethod != null) return true;
    	return false;
    }
    public boolean hasDELETEMethod() {
    	if (modelDELETE != null && modelDELETE.compMethod != null) return true;
    	return false;
    }
    public boolean hasPATCHMethod() {
    	if (modelPATCH != null && modelPATCH.compMethod != null) return true;
    	return false;
    }
    public boolean hasHEADMethod() {
    	if (modelHEAD != null && modelHEAD.compMethod != null) return true;
    	return false;
    }
    
    // Query method for presence of all methods
    public boolean hasAllMethods() {
    	// True only when all six method types have live rows on this path.
    	if (hasPOSTMethod() && 
    			hasGETMethod() &&
    			hasPUTMethod() &&
    			hasDELETEMethod() &&
    			hasPATCHMethod() &&
    			hasHEADMethod()) {
    		return true;
    	}
    	return false;
    }

    
    // Utility methods used for moving methods up/down 
    private boolean isFirstMethod(MethodModel methodModel) {
    	// indexOf returns -1 for a model not in the list, so a removed model never counts as
    	// first.
    	if (apiPathMethodModels.indexOf(methodModel)==0) {
    		return true;
    	}
    	return false;
    }
    private boolean isLastMethod(MethodModel methodModel) {
    	// Compares against size-1. For the list [GET, POST] this is true only for POST at index 1.
    	if (apiPathMethodModels.indexOf(methodModel)==apiPathMethodModels.size()-1) {
    		return true;
    	}
    	return false;
    }
    
    private void moveMethodUp(MethodModel sourceMethodModel) {
    	// The target is the slot just above the source. The guard below rejects a model not found
    	// (-1) or one already at index 0.
    	int sourceMethodModelIndex = apiPathMethodModels.indexOf(sourceMethodModel);
    	int targetMethodModelIndex = sourceMethodModelIndex-1;
    	
    	if (sourceMethodModelIndex != -1 && sourceMethodModelIndex != 0 && targetMethodModelIndex >= 0) {
			MethodModel targetMethodModel = apiPathMethodModels.get(targetMethodModelIndex);
			
			// Swap model references
			apiPathMethodModels.set(targetMethodModelIndex, sourceMethodModel);
			apiPathMethodModels.set(sourceMethodModelIndex, targetMethodModel);
			
			// Swap widgets
			sourceMethodModel.txtMethodService.setFocus();
			// moveAbove reorders the sibling composites, which is what changes the visible order
			// under the single-column layout.
			sourceMethodModel.compMethod.moveAbove(targetMethodModel.compMethod);
			
			// Swap parent model 
			getZosConnectApiModelController().moveMethodUp(getParentApiPathType(), sourceMethodModel.type);
			// The controller reorders the MethodType in the path model to match the display, and
			// the page is then marked dirty.
			getParentFormPage().setDirty(true);
			
			// Refresh layout
			SWTSafeUtil.layout(this, true);
			// Relayout applies the new child order, and re-expanding keeps the methods section
			// open after the move.
			SWTSafeUtil.setExpanded(parentApiPathComposite.getApiMethodsSection(), true);
		}
    }
    
    private void moveMethodDown(MethodModel sourceMethodModel) {
    	int sourceMethodModelIndex = apiPathMethodModels.indexOf(sourceMethodModel);
    	int targetMethodModelIndex = sourceMethodModelIndex+1;
    	
		// The guard rejects a model not found or already last. For [GET, POST, PUT], moving GET
		// gives target 1 and the result [POST, GET, PUT].
		if (sourceMethodModelIndex != -1 && sourceMethodModelIndex != apiPathMethodModels.size()-1 && targetMethodModelIndex < apiPathMethodModels.size()) {
			MethodModel targetMethodModel = apiPathMethodModels.get(targetMethodModelIndex);
			
			// Swap model references
			apiPathMethodModels.set(targetMethodModelIndex, sourceMethodModel);
			apiPathMethodModels.set(sourceMethodModelIndex, targetMethodModel);
			
			// Swap widgets
			sourceMethodModel.txtMethodService.setFocus();
			// moveBelow places the source composite after its new upper neighbour, mirroring
			// moveAbove in moveMethodUp.
			sourceMethodModel.compMethod.moveBelow(targetMethodModel.compMethod);
			
			// Swap parent model 
			getZosConnectApiModelController().moveMethodDown(getParentApiPathType(), sourceMethodModel.type);
			getParentFormPage().setDirty(true);
			
			// Refresh layout
			SWTSafeUtil.layout(this, true);
			SWTSafeUtil.setExpanded(parentApiPathComposite.getApiMethodsSection(), true);
		}
    }
    
    /**
     * Holds a method's API model and its widgets.
     */
    public class MethodModel {
        /**
         * Refers to the live MethodType in the path model, not a copy; every widget listener on
         * this row writes into it directly.
         */
        private MethodType type;
        /**
         * The method type's enum constant name, such as GET, used in tooltips and to build the
         * icon path.
         */
        private String name;
        private Text txtMethodService;
        private Text txtMethodOperationId;
        private Text txtMethodSummary;
        private Text txtMethodDescription;
        private Label imgMethod;
        private ImageHyperlink imgMethodRemove;
        private ImageHyperlink imgMethodPropertiesTwistie;
        private ImageHyperlink imgMethodMoveUp;
        private ImageHyperlink imgMethodMoveDown;
        private Label lblMethodOperationId;
        private Label lblMethodSummary;
        private Label lblMethodDescription;
        private Button btnMethodService;
        private Button btnMethodMapping;
        /**
         * Set to null when the row is removed, which the hasXxxMethod queries read as the method
         * being absent.
         */
        private ZosConnectApiMethodComposite compMethod;
        private Composite compMethodPropertiesClient;
        private Section sctnMethodProperties;
        
        public MethodModel(MethodType methodType) {
            type = methodType;
            // Takes the name from the method type's enum constant via name(), so it matches the
            // per-type switch in addMethod.
            name = methodType.getType().name();
        }
    }
    
    /**
     * Provides an accessor to last-saved methods (API node copies).
     */
    public List<MethodType> getLastSavedMethods() {
    	// Returns the list itself rather than a copy, and save rebuilds that same list in place.
    	return lastSavedMethods;
    }
    
    /**
     * Provides an accessor to methods removed since the last save.
     */
    public List<MethodType> getDeletedMethods() {
    	// Returns the same list that remove appends to and save clears.
    	return deletedMethods;
    }
    
    /**
     * No preparation is needed here before a save, so this does nothing.
     */
    @Override
	public void beforeSave(ZosConnectApiEditor editor) {
	}
	
    /**
     * Rebuilds the baseline by deep-copying the path's current methods in model order, so later
     * edits to the live MethodTypes do not alter it.
     */
    @Override
	public void save(ZosConnectApiEditor editor) {
    	// Rebaseline method types
    	lastSavedMethods.clear();    	
    	for (MethodType methodType : getParentApiPathType().getMethod()) {
			lastSavedMethods.add(ZosConnectApiModelUtil.clone(methodType));
		}
    	// Clearing after the copy means a method deleted and then saved no longer shows as a
    	// pending deletion.
    	deletedMethods.clear();
	}
    
	@Override
	public void modify(ZosConnectApiMethodsComposite compMethods, MethodValues methodValue) {
		// Ignores which composite and method changed and revalidates every row, because one id
		// change can create or clear a duplicate on another row.
		validate();
	}

    /**
     * Flags operation ids that are duplicated within the API definition,
     * for methods that have an assigned z/OS Connect service.
     */
	public void validate() {
        // Get a map of the operationId's with their occurrence count
    	Map<String, Integer> opIdMap = getOpIdsWithCount();
    	
    	// Check configured methods for invalid operation IDs (duplicate found in API)
        if (hasPOSTMethod())    validateOpId(modelPOST, opIdMap);
        // Only rows still present are checked. The counts cover every path of the API, so an id
        // reused on another path also counts as a duplicate.
        if (hasGETMethod())     validateOpId(modelGET, opIdMap);
        if (hasPUTMethod())     validateOpId(modelPUT, opIdMap);
        if (hasDELETEMethod())  validateOpId(modelDELETE, opIdMap);
        if (hasPATCHMethod())   validateOpId(modelPATCH, opIdMap);
        if (hasHEADMethod())    validateOpId(modelHEAD, opIdMap);
	}
	private void validateOpId(MethodModel methodModel, Map<String, Integer> opIdMap) {
		// Reads the trimmed widget text, which lines up with the trimmed keys from
		// getOpIdsWithCount.
		String opIdText = SWTSafeUtil.getTrimText(methodModel.txtMethodOperationId);

        // No duplicate operation Id error if there is no service set yet
        if (opIdMap.containsKey(opIdText) && opIdMap.get(opIdText) > 1) {
        	// A duplicate is flagged only when the method has a service assigned, so unmapped
        	// methods with the same id are not reported.
        	if (!StringUtils.isBlank(methodModel.type.getZosConnectServiceRef())) {
        		flagDuplicateOpId(opIdText, methodModel);
        	}
		} else {
	        // Clears the error and restores the colour when the id is used once or not at all.
	        clearDuplicateOpId(opIdText, methodModel);
		}
	}
	private void flagDuplicateOpId(String opIdText, MethodModel methodModel) {
        // Keys the message by a fixed id together with the row's operation id text, so each text
        // control carries at most one duplicate message.
        messageMgr.addMessage("INVALID_OPERATION_ID_DUPLICATE_FOUND", //$NON-NLS-1$
        		Xlat.error("INVALID_OPERATION_ID_DUPLICATE_FOUND", new String[]{opIdText}),
        		null, 
        		IMessageProvider.ERROR,
        		methodModel.txtMethodOperationId);
        // Colours the operation id text with the error foreground as well as posting the message.
        SWTSafeUtil.setForeground(methodModel.txtMethodOperationId, IMessageProvider.ERROR);
	}
	private void clearDuplicateOpId(String opIdText, MethodModel methodModel) {
        // Removes the message under the same key and control used by flagDuplicateOpId.
        messageMgr.removeMessage("INVALID_OPERATION_ID_DUPLICATE_FOUND", //$NON-NLS-1$
        		methodModel.txtMethodOperationId);
        // Restores the toolkit's normal foreground colour, undoing the error colour set when
        // flagging.
        SWTSafeUtil.setForeground(
        		methodModel.txtMethodOperationId, 
        		toolkit.getColors().getForeground());
	}
	
	/**
	 * Counts the occurrences of each operation id across all API paths.
	 */
    private Map<String, Integer> getOpIdsWithCount() {
        // Builds the counts fresh on every call from the controller's current paths, so it always
        // reflects unsaved edits.
        Map<String, Integer> opIdsMap = new HashMap<>();
        ZosConnectApiController apiModelController = getZosConnectApiModelController();
        // Visits every method on every path. Blank or missing ids are all counted under the ""
        // key.
        for (PathType pathType : apiModelController.getApiPaths()) {
            for (MethodType methodType : pathType.getMethod()) {
            	String operationId = StringUtils.trimToEmpty(methodType.getOperationId());
            	// Example: path /a GET "getA" and path /b POST " getA " both trim to "getA", so
            	// the count becomes 2 and both are flagged if they have services.
            	Integer count = opIdsMap.get(operationId);
                if (count == null) {
                    opIdsMap.put(operationId, new Integer(1));
                } else {
                	count = new Integer(count.intValue()+1);
                    opIdsMap.put(operationId, count);
                }
            }
        }
        return opIdsMap;
    }

	@Override
	public void updateWidgetEnablements(boolean enabled) {
		// Applies the flag only to rows still present; removed rows have disposed widgets.
		if (hasPOSTMethod()) updateWidgetEnablement(modelPOST, enabled);
		if (hasGETMethod()) updateWidgetEnablement(modelGET, enabled);
		if (hasPUTMethod()) updateWidgetEnablement(modelPUT, enabled);
		if (hasDELETEMethod()) updateWidgetEnablement(modelDELETE, enabled);
		if (hasPATCHMethod()) updateWidgetEnablement(modelPATCH, enabled);
		if (hasHEADMethod()) updateWidgetEnablement(modelHEAD, enabled);
	}
	
	private void updateWidgetEnablement(MethodModel methodModel, boolean enabled) {
		// The twistie and labels are not in this list, so a row's properties section can still be
		// expanded while its editing controls are disabled.
		SWTSafeUtil.setEnabled(methodModel.imgMethodMoveUp, enabled);
		SWTSafeUtil.setEnabled(methodModel.imgMethodMoveDown, enabled);
		SWTSafeUtil.setEnabled(methodModel.imgMethodRemove, enabled);
		SWTSafeUtil.setEnabled(methodModel.btnMethodService, enabled);
		SWTSafeUtil.setEnabled(methodModel.btnMethodMapping, enabled);
		SWTSafeUtil.setEnabled(methodModel.txtMethodService, enabled);
		SWTSafeUtil.setEnabled(methodModel.txtMethodSummary, enabled);
		SWTSafeUtil.setEnabled(methodModel.txtMethodDescription, enabled);
		SWTSafeUtil.setEnabled(methodModel.txtMethodOperationId, enabled);
	}
}
