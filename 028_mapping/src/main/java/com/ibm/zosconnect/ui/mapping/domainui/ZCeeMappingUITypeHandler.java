/*
 * Customizes the XML mapping editor for z/OS Connect mappings: it picks tree icons for HTTP
 * header, path parameter and query parameter groups, their members, and JSON body array elements.
 * It also stops HTTP body elements from expanding, replaces occurrence text for HTTP groups and
 * their members, and sets default node expansion. Most decisions follow one path: resolve the
 * node's XSD element, and sometimes its parent element, through ZCeeMappingUtil, then test it with
 * ZosConnectXsdUtil predicates, keeping the superclass result or a default when nothing matches.
 * User-defined designator nodes get a ZCeeUserDefinedEditPart. Computing the editor title also
 * checks the project for capability problem markers; if any exist, it queues an error dialog and
 * closes the mapping editors open on that file.
 */
package com.ibm.zosconnect.ui.mapping.domainui;

import com.ibm.msl.mapping.MappingDesignator;
import com.ibm.msl.mapping.MappingRoot;
import com.ibm.msl.mapping.internal.ui.editpart.MappingIOEditPart;
import com.ibm.msl.mapping.ui.editor.AbstractMappingEditor;
import com.ibm.msl.mapping.ui.registry.ITypeContext;
import com.ibm.msl.mapping.ui.registry.IUITypeHandler;
import com.ibm.msl.mapping.util.EclipseResourceUtils;
import com.ibm.msl.mapping.xml.node.XMLDataContentNode;
import com.ibm.msl.mapping.xml.ui.XMLUITypeHandler;
import com.ibm.msl.mapping.xml.ui.plugin.XMLMappingUIPlugin;
import com.ibm.msl.mapping.xml.ui.utils.UserDefinedItemUIHelper;
import com.ibm.zosconnect.ui.common.logger.ZCeeErrorDialog;
import com.ibm.zosconnect.ui.common.logger.ZCeeUILogger;
import com.ibm.zosconnect.ui.common.util.SWTResourceManager;
import com.ibm.zosconnect.ui.common.util.WorkspaceUtil;
import com.ibm.zosconnect.ui.common.util.XSwt;
import com.ibm.zosconnect.ui.common.util.Xlat;
import com.ibm.zosconnect.ui.common.util.xsd.ZosConnectXsdUtil;
import com.ibm.zosconnect.ui.mapping.util.ZCeeMappingUtil;
import com.ibm.zosconnect.ui.resources.ZCeeUIResourcePlugin;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.xsd.XSDElementDeclaration;

/**
 * Type handler registered for the mapping editor; every override either delegates to the XML
 * superclass or narrows its answer for z/OS Connect HTTP and JSON nodes.
 */
public class ZCeeMappingUITypeHandler extends XMLUITypeHandler {

    /**
     * The copyright string
     */
    public static final String COPYRIGHT = "Licensed Material - Property of IBM. 5655-CEE (C) Copyright IBM Corp. 2015, 2017. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

    /**
     * Marker id used to report unknown capabilities.
     */
    public final static String CAPABILITIES_MARKER = "com.ibm.zosconnect.ui.capabilitiesproblem";

    public ZCeeMappingUITypeHandler() {
        super();
    }

    /**
     * Choose icons for the HTTP and JSON elements of the mapping.
     * 
     * @see com.ibm.msl.mapping.ui.registry.IUITypeHandler#getImage(org.eclipse.emf.ecore.EObject,
     *      com.ibm.msl.mapping.ui.registry.ITypeContext)
     */
    public ImageDescriptor getImage(EObject eobject, ITypeContext context) {

        // always default to element
        ImageDescriptor retVal = XMLMappingUIPlugin.getImageDescriptor("icons/obj16/element.gif"); //$NON-NLS-1$

        XSDElementDeclaration element = ZCeeMappingUtil
                .getXSDElementDeclaration(eobject);
        // The parent declaration decides both whether any specific icon is chosen and which member
        // icon applies, so it is resolved before the branch chain.
        XSDElementDeclaration parentElement = ZCeeMappingUtil
                .getParentXSDElementDeclaration(eobject);

        /*
         * only elements with a parent element get a specific icon, chosen from
         * the element itself (group folders) or from its parent (group members)
         */
        if (parentElement != null) {
            // The first matching branch wins, and each group is tested as the element itself
            // before being tested as the parent. For example, a header under the input headers
            // group fails the first test, matches the second and gets the single header icon,
            // while the group node gets the folder icon.
            if (ZosConnectXsdUtil.isHttpInputHeadersGroup(element)) {
                retVal = SWTResourceManager.getImageDescriptor(
                        ZCeeUIResourcePlugin.class,
                        "icons/http-header-folder@x1.png");
            } else if (ZosConnectXsdUtil
                    .isHttpInputHeadersGroup(parentElement)) {
                retVal = SWTResourceManager.getImageDescriptor(
                        ZCeeUIResourcePlugin.class, "icons/http-header@x1.png");
            } else if (ZosConnectXsdUtil.isHttpOutputHeadersGroup(element)) {
                // Output headers reuse the same folder and member icons as input headers, so both
                // directions look alike in the tree.
                retVal = SWTResourceManager.getImageDescriptor(
                        ZCeeUIResourcePlugin.class,
                        "icons/http-header-folder@x1.png");
            } else if (ZosConnectXsdUtil
                    .isHttpOutputHeadersGroup(parentElement)) {
                retVal = SWTResourceManager.getImageDescriptor(
                        ZCeeUIResourcePlugin.class, "icons/http-header@x1.png");
            } else if (ZosConnectXsdUtil
                    .isHttpInputPathParametersGroup(element)) {
                retVal = SWTResourceManager.getImageDescriptor(
                        ZCeeUIResourcePlugin.class,
                        "icons/path-param-folder@x1.png");
            } else if (ZosConnectXsdUtil
                    .isHttpInputPathParametersGroup(parentElement)) {
                retVal = SWTResourceManager.getImageDescriptor(
                        ZCeeUIResourcePlugin.class, "icons/path-param@x1.png");
            } else if (ZosConnectXsdUtil
                    .isHttpInputQueryParametersGroup(element)) {
                retVal = SWTResourceManager.getImageDescriptor(
                        ZCeeUIResourcePlugin.class,
                        "icons/query-param-folder@x1.png");
            } else if (ZosConnectXsdUtil
                    .isHttpInputQueryParametersGroup(parentElement)) {
                retVal = SWTResourceManager.getImageDescriptor(
                        ZCeeUIResourcePlugin.class, "icons/query-param@x1.png");
            } else if (ZosConnectXsdUtil.isHttpInputBody(element)) {
                // The input and output body elements both get the element reference icon rather
                // than the default element icon.
                retVal = XMLMappingUIPlugin
                        .getImageDescriptor("icons/obj16/element_ref.gif");
            } else if (ZosConnectXsdUtil.isHttpOutputBody(element)) {
                retVal = XMLMappingUIPlugin
                        .getImageDescriptor("icons/obj16/element_ref.gif");
            }
            // array elements in the JSON body
            else if (ZCeeMappingUtil.isInJsonInputBody(eobject)
                    || ZCeeMappingUtil.isInJsonOutputBody(eobject)) {
                // Only array elements inside a JSON body change icon; non-array body elements keep
                // the default element icon set at the top.
                if (ZosConnectXsdUtil.isArrayElement(element)) {
                    // Required arrays show the one-or-more icon and optional arrays show the
                    // zero-or-more icon.
                    if (ZosConnectXsdUtil.isRequired(element)) {
                        retVal = XMLMappingUIPlugin
                                .getImageDescriptor("icons/obj16/one_more_elemnt_obj.gif");
                    } else {
                        retVal = XMLMappingUIPlugin
                                .getImageDescriptor("icons/obj16/zero_more_ele_obj.gif");
                    }
                }
            }
        }

        // Nodes without a parent element, and nodes matching no branch, return the default element
        // icon.
        return retVal;

    }

    @Override
    public boolean isExpandable(EObject content, ITypeContext context) {
        // default is the super's
        boolean retVal = super.isExpandable(content, context);

        // When no XSD element can be resolved, the superclass answer is returned unchanged.
        XSDElementDeclaration element = ZCeeMappingUtil
                .getXSDElementDeclaration(content);
        if (element != null) {
            // Body elements are forced to be non-expandable whatever the superclass said, so their
            // content is not shown as children in the tree.
            if (ZosConnectXsdUtil.isHttpInputBody(element)) {
                retVal = false;
            } else if (ZosConnectXsdUtil.isHttpOutputBody(element)) {
                retVal = false;
            }
        }

        return retVal;
    }

    @Override
    public String getOccurenceDescription(EObject eObject) {
        // default is the superclass
        String retVal = super.getOccurenceDescription(eObject);

        XSDElementDeclaration element = ZCeeMappingUtil
                .getXSDElementDeclaration(eObject);
        if (element != null) {

            // The parent is checked first, so a member of an HTTP group gets required or optional
            // wording even if it matches a later test.
            XSDElementDeclaration parentElement = ZCeeMappingUtil
                    .getParentXSDElementDeclaration(eObject);
            // Members of any of the four HTTP groups get localized text from the
            // OCCURRENCE_DESC_REQUIRED or OCCURRENCE_DESC_OPTIONAL key, chosen by isRequired on
            // the member itself.
            if (ZosConnectXsdUtil.isHttpInputHeadersGroup(parentElement)
                    || ZosConnectXsdUtil
                            .isHttpInputPathParametersGroup(parentElement)
                    || ZosConnectXsdUtil
                            .isHttpInputQueryParametersGroup(parentElement)
                    || ZosConnectXsdUtil.isHttpOutputHeadersGroup(parentElement)) {
                if (ZosConnectXsdUtil.isRequired(element)) {
                    retVal = Xlat.description("OCCURRENCE_DESC_REQUIRED");
                } else {
                    retVal = Xlat.description("OCCURRENCE_DESC_OPTIONAL");
                }
            } else if (ZosConnectXsdUtil.isHttpInputHeadersGroup(element)) {
                // The group and body nodes themselves get an empty description, which replaces
                // whatever occurrence text the superclass produced.
                retVal = "";
            } else if (ZosConnectXsdUtil.isHttpInputPathParametersGroup(element)) {
                retVal = "";
            } else if (ZosConnectXsdUtil
                    .isHttpInputQueryParametersGroup(element)) {
                retVal = "";
            } else if (ZosConnectXsdUtil.isHttpInputBody(element)) {
                retVal = "";
            } else if (ZosConnectXsdUtil.isHttpOutputHeadersGroup(element)) {
                retVal = "";
            } else if (ZosConnectXsdUtil.isHttpOutputBody(element)) {
                retVal = "";
            }

        }

        return retVal;
    }

    // never show popups
    public boolean showPopups() {
        // Returning false means this handler never asks for popups, whatever the domain.
        return false;
    }

    /*
     * Only expand or collapse maps of the zosconnect domain extension
     */
    public boolean wouldLikeToExpandOrCollapsMap(MappingRoot mappingRoot) {
        // StringUtils.equals treats a null extension as unequal, so maps without a domain ID
        // extension return false.
        boolean retVal = false;
        // see if in the zosconnect extension
        if (StringUtils.equals(mappingRoot.getDomainIDExtension(),
                "zosconnect")) {
            retVal = true;
        }
        return retVal;
    }

    /**
     * Set default expansion for the mapping nodes
     */
    public IUITypeHandler.NodeExpandState getPreferredNodeExpansionState(
            MappingDesignator designator) {
        // EXPAND is the default for every designator; only the JSON input body root element is
        // collapsed.
        IUITypeHandler.NodeExpandState retVal = IUITypeHandler.NodeExpandState.EXPAND;
        if (ZCeeMappingUtil.isJsonInputBodyRootElement(designator.getObject())) {
            retVal = IUITypeHandler.NodeExpandState.COLLAPSE;
        }
        // expand the HTTP groups
        else if (designator.getObject() instanceof XMLDataContentNode) {
            // This branch casts the content node's object straight to an XSD element declaration.
            XMLDataContentNode xmlNode = (XMLDataContentNode) designator
                    .getObject();
            XSDElementDeclaration xsdEle = (XSDElementDeclaration) xmlNode
                    .getObject();
            // Resolving the declaration lets element references be tested against the declaration
            // they point to.
            xsdEle = xsdEle.getResolvedElementDeclaration();
            if (ZosConnectXsdUtil.isHttpInputHeadersGroup(xsdEle)) {
                retVal = IUITypeHandler.NodeExpandState.EXPAND;
            } else if (ZosConnectXsdUtil.isHttpInputPathParametersGroup(xsdEle)) {
                retVal = IUITypeHandler.NodeExpandState.EXPAND;
            } else if (ZosConnectXsdUtil.isHttpInputQueryParametersGroup(xsdEle)) {
                retVal = IUITypeHandler.NodeExpandState.EXPAND;
            } else if (ZosConnectXsdUtil.isHttpOutputHeadersGroup(xsdEle)) {
                retVal = IUITypeHandler.NodeExpandState.EXPAND;
            }
        }

        // Every designator ends as EXPAND except the JSON input body root, which ends as COLLAPSE.
        return retVal;
    }

    @Override
    public MappingIOEditPart createMappingIOEditPart(
            MappingDesignator desigantor, int expansionState) {
        // User-defined designator nodes get the z/OS Connect edit part, which runs the edit or add
        // header and parameter actions on double-click. All other nodes use the superclass edit
        // part, and both keep the requested expansion state.
        if (UserDefinedItemUIHelper.isUserDefinedDesignatorNode(desigantor)) {
            return new ZCeeUserDefinedEditPart(expansionState);
        }

        return super.createMappingIOEditPart(desigantor, expansionState);
    }

    /**
     * Gets the editor title for the given mapping editor
     * 
     * If the project has capability problem markers, an error dialog listing
     * the unknown capabilities is shown and the mapping editor on this file is
     * closed.
     */
    @Override
    public String getEditorTitle(AbstractMappingEditor editor) {
        // Builds the dialog text as the Xlat colon text and a newline, followed by each marker
        // message and a newline. For example, two markers with messages A and B give colon,
        // newline, A, newline, B, newline.
        String unknownCapabilities = Xlat.colon() + "\n";
        IMarker[] capMarkers = null;
        boolean haveCapabilityErrors = false;

        final MappingRoot mappingRoot = editor.getMappingRoot();
        final IFile file = EclipseResourceUtils.getMappingFile(mappingRoot);
        IProject project = file.getProject();

        try {
            // Only markers of this exact type on the project resource itself are found; subtypes
            // and markers on child resources are ignored.
            capMarkers = project
                    .findMarkers(CAPABILITIES_MARKER, false, IResource.DEPTH_ZERO);
            for (int i = 0; i < capMarkers.length; i++) {
                unknownCapabilities = unknownCapabilities
                        + capMarkers[i].getAttribute(IMarker.MESSAGE) + "\n";
            }
            // Any single marker is enough to treat the editor as having capability errors.
            if (capMarkers.length > 0) {
                haveCapabilityErrors = true;
            }
        } catch (CoreException e) {
            // When the marker lookup fails, the error is logged and shown, haveCapabilityErrors
            // stays false, and the editor stays open.
            ZCeeUILogger.error(e.getMessage(), e);
            ZCeeErrorDialog.openError(e);
        }

        if (haveCapabilityErrors) {
            final String errorMsg = Xlat.error("UNKNOWN_CAPABILITY_EDITOR",
                    new String[] { unknownCapabilities });
            // The dialog and the editor closing are queued to run later on the display thread,
            // after this method has already returned the title.
            Display.getDefault().asyncExec(new Runnable() {
                @Override
                public void run() {
                    MessageDialog.openError(XSwt.getActiveShell(),
                            Xlat.error("UNKNOWN_CAPABILITY_DIALOG"), errorMsg);
                    // Close any mapping editor open on this file
                    List<IEditorReference> editorRefs = WorkspaceUtil.getEditorReferences("com.ibm.msl.mapping.internal.ui.editor.MappingEditor");
                    // Editors are matched by the full workspace path of their file, so mapping
                    // editors on other files are left open.
                    for(IEditorReference ref : editorRefs){
                        try{
                            if(ref.getEditorInput() != null){
                                // The editor input is cast to IFileEditorInput, so matching works
                                // only for editors opened on workspace files.
                                IFile editorInputFile = ((IFileEditorInput) ref.getEditorInput()).getFile();
                                if(file.getFullPath().equals(editorInputFile.getFullPath())){
                                    // getEditor(false) does not restore an editor that has not
                                    // been instantiated, and such references are skipped rather
                                    // than created just to be closed.
                                    IEditorPart editorPart = ref.getEditor(false);
                                    if(editorPart == null){
                                        continue;
                                    }
                                    IEditorSite editorSite = editorPart.getEditorSite();
                                    if(editorSite == null){
                                        continue;
                                    }
                                    IWorkbenchPage workbenchPage = editorSite.getPage();
                                    if(workbenchPage == null){
                                        continue;
                                    }
                                    // Passing true asks the workbench to prompt the user to save
                                    // if the editor has unsaved changes.
                                    workbenchPage.closeEditor(editorPart, true);
                                }
                            }
                        }catch(PartInitException e){
                            // A failure reading one editor's input is logged, and the loop moves
                            // on to the next reference.
                            ZCeeUILogger.error(e.getMessage(), e);
                        }
                    }
                }
            });
        }

        // The title always comes from the superclass, whether or not capability errors were found.
        return super.getEditorTitle(editor);
    }
}
