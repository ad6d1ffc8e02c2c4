package com.ibm.zosconnect.ui.mapping.domainui;

import com.ibm.msl.mapping.MappingRoot;
import com.ibm.msl.mapping.internal.ui.editor.actions.MappingAction;
import com.ibm.msl.mapping.internal.ui.model.MappingIOType;
import com.ibm.msl.mapping.ui.actions.IMappingActionProvider;
import com.ibm.msl.mapping.ui.registry.IMappingActionDescriptor;
import com.ibm.msl.mapping.ui.utils.MappingEnvironmentUIUtils;
import com.ibm.msl.mapping.util.ModelUtils;
import com.ibm.msl.mapping.xml.ui.editpart.UserDefinedEditPart;
import com.ibm.zosconnect.ui.common.logger.ZCeeUILogger;
import com.ibm.zosconnect.ui.mapping.actions.impl.AddHttpHeaderActionDelegate;
import com.ibm.zosconnect.ui.mapping.actions.impl.AddQueryParameterActionDelegate;
import com.ibm.zosconnect.ui.mapping.actions.impl.EditHttpHeaderActionDelegate;
import com.ibm.zosconnect.ui.mapping.actions.impl.EditPathParameterActionDelegate;
import com.ibm.zosconnect.ui.mapping.actions.impl.EditQueryParameterActionDelegate;

import org.eclipse.gef.Request;
import org.eclipse.gef.RequestConstants;

/**
 * <p>
 * A representation of the domain UI capabilities of a user defined edit part.
 * </p>
 * <p>
 * The primary purpose of this class is to add actions that will run when the
 * user double-clicks on a user defined edit part. It does this by overriding
 * the performRequest() method to see if the request is "open", and if so
 * calls the
 * {@link #handleDoubleClickUserDefinedEditPart() handleDoubleClickUserDefinedEditPart}
 * method.
 * </p>
 * <p>
 * The {@link #handleDoubleClickUserDefinedEditPart()
 * handleDoubleClickUserDefinedEditPart} method will get the mapping action
 * provider and try these actions in turn
 * </p>
 * <p>
 * These are:-
 * <ul>
 * <li>com.ibm.zosconnect.ui.mapping.EditHttpHeaderAction</li>
 * <li>com.ibm.zosconnect.ui.mapping.EditPathParameterAction</li>
 * <li>com.ibm.zosconnect.ui.mapping.EditQueryParameterAction</li>
 * <li>com.ibm.zosconnect.ui.mapping.AddHttpHeaderAction</li>
 * <li>com.ibm.zosconnect.ui.mapping.AddQueryParameterAction</li>
 * </ul>
 * </p>
 * 
 * 
 * @see UserDefinedEditPart
 * 
 * @see com.ibm.zosconnect.ui.mapping.actions.impl.EditHttpHeaderActionDelegate
 * @see com.ibm.zosconnect.ui.mapping.actions.impl.EditPathParameterActionDelegate
 * @see com.ibm.zosconnect.ui.mapping.actions.impl.EditQueryParameterActionDelegate
 * @see com.ibm.zosconnect.ui.mapping.actions.impl.AddHttpHeaderActionDelegate
 * @see com.ibm.zosconnect.ui.mapping.actions.impl.AddQueryParameterActionDelegate
 * 
 */

public class ZCeeUserDefinedEditPart extends UserDefinedEditPart {

    /**
     * The copyright string
     */
    public static final String COPYRIGHT = "Licensed Material - Property of IBM. 5655-CEE (C) Copyright IBM Corp. 2015, 2018. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

    /** tag used for logging */
    public static final String TAG = ZCeeUserDefinedEditPart.class.getName();

    /**
     * <p>
     * Create an edit part.
     * </p>
     * <p>
     * The only real difference between this class and UserDefinedEditPart is
     * that in the
     * {@link ZCeeUserDefinedEditPart#activate() activate} method we hook into
     * the model.
     * </p>
     * 
     * @see UserDefinedEditPart#UserDefinedEditPart(int)
     * @param preferredNodeExpansionState
     *            the initial expansion state
     */
    public ZCeeUserDefinedEditPart(int preferredNodeExpansionState) {
        super(preferredNodeExpansionState);
    }

    /**
     * Activate, and once we're over that, hook into the model.
     * 
     * @see UserDefinedEditPart#activate()
     */
    @Override
    public void activate() {
        // The isActive guard keeps a second activate from hooking the edit part into the model
        // twice.
        if (!isActive()) {
            super.activate();
            // The model is hooked only after super.activate() has finished.
            getCastedModel().hookIntoModel(this);
        }
    }

    /**
     * Handle the double-click request. For this particular ZCeeUserDefinedEdit
     * part the only non-delegated request is the "open" request.
     * 
     * @see org.eclipse.gef.EditPart#performRequest(org.eclipse.gef.Request)
     */
    @Override
    public void performRequest(Request request) {

        // first, check with the superclass in case it wants to do something
        // with the request
        super.performRequest(request);

        // Run the matching action when the user double-clicks the element
        if (request.getType() == RequestConstants.REQ_OPEN) {
            handleDoubleClickUserDefinedEditPart();
        }

    }

    /**
     * Handle double-click for this kind of editpart.
     * 
     * Try each supported action with its {@link IMappingActionDescriptor
     * descriptor} and run the first one that is enabled.
     * 
     * @see IMappingActionProvider#getActionDelegate(String)
     * @see IMappingActionProvider#getActionDescriptor(String)
     * @see MappingAction
     */
    private void handleDoubleClickUserDefinedEditPart() {
        // trace
        ZCeeUILogger.entering(TAG, "handleDoubleClickUserDefinedEditPart()");

        // get attributes
        MappingIOType type = getCastedModel();

        // mapping root
        MappingRoot mappingRoot = ModelUtils.getMappingRoot(type
                .getDesignator());

        // get provider
        IMappingActionProvider actionProvider = MappingEnvironmentUIUtils
                .getMappingActionProvider(mappingRoot);

        // action
        MappingAction mappingAction = null;

        /*
         * is this one for HTTP header?
         */
        if (mappingAction == null) {
            // A missing delegate makes actionDelegate null; the call in finally would then throw
            // NullPointerException out of the double-click handler.
            EditHttpHeaderActionDelegate actionDelegate = (EditHttpHeaderActionDelegate) actionProvider
                    .getActionDelegate("com.ibm.zosconnect.ui.mapping.EditHttpHeaderAction");
            IMappingActionDescriptor actionDescriptor = actionProvider
                    .getActionDescriptor("com.ibm.zosconnect.ui.mapping.EditHttpHeaderAction");
            try {
                // The delegate is bound to this edit part only while its enablement is checked;
                // the finally block always unbinds it, even when the check throws.
                actionDelegate.setIoEditPart(this);
                // if enabled, then create the action
                if (actionDelegate.isEnabled()) {
                    ZCeeUILogger.info("EditHttpHeaderActionDelegate is enabled");
                    mappingAction = new MappingAction(actionDescriptor,
                            actionDelegate, getMappingEditor(), getMappingEditor()
                                    .getDomainUI());
                }
            } catch (Exception e) {
                // An exception while checking enablement is logged and leaves mappingAction null,
                // so the next delegate is tried.
                ZCeeUILogger.error(e);
            } finally {
                actionDelegate.setIoEditPart(null);
            }
        }

        /*
         * is this one for the path parameters?
         */
        if (mappingAction == null) {
            EditPathParameterActionDelegate actionDelegate = (EditPathParameterActionDelegate) actionProvider
                    .getActionDelegate("com.ibm.zosconnect.ui.mapping.EditPathParameterAction");
            IMappingActionDescriptor actionDescriptor = actionProvider
                    .getActionDescriptor("com.ibm.zosconnect.ui.mapping.EditPathParameterAction");
            try {
                actionDelegate.setIoEditPart(this);
                // if enabled, then create the action
                if (actionDelegate.isEnabled()) {
                    ZCeeUILogger.info("EditPathParameterActionDelegate is enabled");
                    mappingAction = new MappingAction(actionDescriptor,
                            actionDelegate, getMappingEditor(), getMappingEditor()
                                    .getDomainUI());
                }
            } catch (Exception e) {
                ZCeeUILogger.error(e);
            } finally {
                actionDelegate.setIoEditPart(null);
            }
        }

        /*
         * is this one for the query parameters?
         */
        if (mappingAction == null) {
            EditQueryParameterActionDelegate actionDelegate = (EditQueryParameterActionDelegate) actionProvider
                    .getActionDelegate("com.ibm.zosconnect.ui.mapping.EditQueryParameterAction");
            IMappingActionDescriptor actionDescriptor = actionProvider
                    .getActionDescriptor("com.ibm.zosconnect.ui.mapping.EditQueryParameterAction");
            try {
                actionDelegate.setIoEditPart(this);
                // if enabled, then create the action
                if (actionDelegate.isEnabled()) {
                    ZCeeUILogger.info("EditQueryParameterActionDelegate is enabled");
                    mappingAction = new MappingAction(actionDescriptor,
                            actionDelegate, getMappingEditor(), getMappingEditor()
                                    .getDomainUI());
                }
            } catch (Exception e) {
                ZCeeUILogger.error(e);
            } finally {
                actionDelegate.setIoEditPart(null);
            }
        }

        /*
         * is this one for adding an HTTP header?
         */
        if (mappingAction == null) {
            AddHttpHeaderActionDelegate actionDelegate = (AddHttpHeaderActionDelegate) actionProvider
                    .getActionDelegate("com.ibm.zosconnect.ui.mapping.AddHttpHeaderAction");
            IMappingActionDescriptor actionDescriptor = actionProvider
                    .getActionDescriptor("com.ibm.zosconnect.ui.mapping.AddHttpHeaderAction");
            try {
                actionDelegate.setIoEditPart(this);
                // if enabled, then create the action
                if (actionDelegate.isEnabled()) {
                    ZCeeUILogger.info("AddHttpHeaderActionDelegate is enabled");
                    mappingAction = new MappingAction(actionDescriptor,
                            actionDelegate, getMappingEditor(), getMappingEditor()
                                    .getDomainUI());
                }
            } catch (Exception e) {
                ZCeeUILogger.error(e);
            } finally {
                actionDelegate.setIoEditPart(null);
            }
        }

        /*
         * is this one for adding a query parameter?
         */
        if (mappingAction == null) {
            AddQueryParameterActionDelegate actionDelegate = (AddQueryParameterActionDelegate) actionProvider
                    .getActionDelegate("com.ibm.zosconnect.ui.mapping.AddQueryParameterAction");
            IMappingActionDescriptor actionDescriptor = actionProvider
                    .getActionDescriptor("com.ibm.zosconnect.ui.mapping.AddQueryParameterAction");
            try {
                actionDelegate.setIoEditPart(this);
                // if enabled, then create the action
                if (actionDelegate.isEnabled()) {
                    ZCeeUILogger.info("AddQueryParameterActionDelegate is enabled");
                    mappingAction = new MappingAction(actionDescriptor,
                            actionDelegate, getMappingEditor(), getMappingEditor()
                                    .getDomainUI());
                }
            } catch (Exception e) {
                ZCeeUILogger.error(e);
            } finally {
                actionDelegate.setIoEditPart(null);
            }
        }

        /* execute the action if we have one */
        if (mappingAction != null) {
            // The action runs after its delegate has been unbound from this edit part; when no
            // delegate is enabled, the double-click does nothing beyond the superclass handling.
            mappingAction.run();
        }

        // trace
        ZCeeUILogger.exiting(TAG, "handleDoubleClickUserDefinedEditPart()");
    }
}
