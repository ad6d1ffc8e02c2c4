/*
 * Extends the mapping editor's delete action in two ways. After the inherited delete runs, it asks
 * a ZCeeMappingValidationManager to clean up mapping markers. It also disables the action for
 * selections in the HTTP request context and for JSON input or output elements. The HTTP checks
 * resolve the first selected edit part to an XSD element declaration through its facade node. For
 * a section they test the element itself, and for a child they test its parent, against two fixed
 * lists of element names and complex type names.
 */
package com.ibm.zosconnect.ui.mapping.actions.overrides;

import com.ibm.msl.mapping.MappingRoot;
import com.ibm.msl.mapping.api.validation.MappingValidationManager;
import com.ibm.msl.mapping.internal.ui.editpart.MappingIOEditPart;
import com.ibm.msl.mapping.internal.ui.model.MappingIOType;
import com.ibm.msl.mapping.node.EObjectNode;
import com.ibm.msl.mapping.xml.ui.actions.DeleteActionDelegate;
import com.ibm.zosconnect.ui.common.logger.ZCeeUILogger;
import com.ibm.zosconnect.ui.common.util.xsd.ZosConnectXsdUtil;
import com.ibm.zosconnect.ui.mapping.domain.environment.ZCeeMappingValidationManager;
import com.ibm.zosconnect.ui.mapping.util.ZCeeMappingUtil;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.xsd.XSDComplexTypeDefinition;
import org.eclipse.xsd.XSDElementDeclaration;
import org.eclipse.xsd.XSDTypeDefinition;

/**
 * Override for the "Delete Mapping" action.
 *
 */
public class DeleteActionOverrideDelegate extends DeleteActionDelegate {

  public static final String COPYRIGHT = "Licensed Material - Property of Examplesoft. " //$NON-NLS-1$
      + "5655-CEE (C) Copyright Examplesoft Ltd. 2015, 2017. All Rights Reserved. " //$NON-NLS-1$
      + "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Examplesoft Ltd."; //$NON-NLS-1$

  /**
   * Element names of the HTTP context sections. This list is checked independently of
   * httpContextTypes, so any listed name with any listed type matches, e.g. an element named Body
   * whose type is HeadersType.
   */
  private List<String> httpContextTags = new ArrayList<String>();
  private List<String> httpContextTypes;

  /**
   * Only contains() is used on the lists, so the order of the entries below does not matter.
   */
  public DeleteActionOverrideDelegate() {
    httpContextTags.add("Headers"); //$NON-NLS-1$
    httpContextTags.add("QueryParameters"); //$NON-NLS-1$
    httpContextTags.add("PathParameters"); //$NON-NLS-1$
    httpContextTags.add("Body"); //$NON-NLS-1$
    httpContextTags.add("HTTPRequest"); //$NON-NLS-1$
    
    httpContextTypes = new ArrayList<String>();
    httpContextTypes.add("HeadersType"); //$NON-NLS-1$
    httpContextTypes.add("QueryParametersType"); //$NON-NLS-1$
    httpContextTypes.add("PathParametersType"); //$NON-NLS-1$
    httpContextTypes.add("BodyType"); //$NON-NLS-1$
    httpContextTypes.add("HTTPRequestType"); //$NON-NLS-1$
  }

  @Override
  public void run() {
    // The inherited delete runs first, so marker cleanup sees the mapping root after the delete.
    super.run();

    MappingRoot mappingRoot = getEditor().getMappingRoot();

    MappingValidationManager validationManager = ZCeeMappingUtil.getMappingValidationManager(mappingRoot);
    // Cleanup runs only for the ZCeeMappingValidationManager type; a CoreException is logged as a
    // warning and not rethrown, so the delete still stands.
    if (validationManager instanceof ZCeeMappingValidationManager) {
      try {
        ((ZCeeMappingValidationManager) validationManager).cleanUpMappingMarkers(mappingRoot);
      } catch (CoreException e) {
        ZCeeUILogger.warn("failed to clean up mapping markers", e); //$NON-NLS-1$
      }
    }
  }

  @Override
  public boolean isEnabled() {
    // The checks can only narrow the inherited result: the action is never enabled when super
    // disables it, and the first matching condition disables it.
    boolean retVal = super.isEnabled();
    if (retVal) {
      if (isHttpContextSection()) {
        // disable Delete/Reset if it's one of the HTTP sections (Body,
        // Headers, etc.) or the top-level HTTP Request section
        retVal = false;

      } else if (isHttpContextElement()) {
        // disable Delete/Reset if they select one of the elements in the Headers,
        // Path Parameters, etc section
        retVal = false;

      } else if (ZosConnectXsdUtil.hasJsonInputTns(getElementOfSelectedIoEditPart())) {
        // disable Delete/Reset if it's a JSON input
        retVal = false;

      } else if (ZosConnectXsdUtil.hasJsonOutputTns(getElementOfSelectedIoEditPart())) {
        // disable Delete/Reset if it's a JSON output
        retVal = false;

      }
    }
    return retVal;
  }

  /**
   * Is selection a HTTP Context section.
   *
   * @return true if the selected element is one of the HTTP context elements
   *         (Headers, QueryParameters, PathParameters, Body, HTTPRequest) with
   *         its matching complex type.
   */
  private boolean isHttpContextSection() {
    // The test requires three things: the element name is in httpContextTags, the type is a
    // complex type, and that type's name is in httpContextTypes.
    boolean retVal = false;

    MappingIOEditPart selectedIOEditPart = getSelectedIOEditPart();
    if (selectedIOEditPart != null) {
      EObject parentRealModel = getRealModel(selectedIOEditPart);
      if (parentRealModel instanceof XSDElementDeclaration) {
        XSDElementDeclaration xsdEle = (XSDElementDeclaration) parentRealModel;
        // Resolving follows an element reference to its referenced declaration, so the name and
        // type are taken from that declaration.
        xsdEle = xsdEle.getResolvedElementDeclaration();
        if (this.httpContextTags.contains(xsdEle.getName())) {
          XSDTypeDefinition xsdEleType = xsdEle.getTypeDefinition();
          // An anonymous complex type has a null name, which is never in httpContextTypes, so such
          // an element is not treated as a section.
          if (xsdEleType instanceof XSDComplexTypeDefinition) {
            XSDComplexTypeDefinition xsdEleCompType = (XSDComplexTypeDefinition) xsdEleType;
            if (this.httpContextTypes.contains(xsdEleCompType.getName())) {
              retVal = true;
            }
          }
        }
      }
    }
    return retVal;
  }

  /**
   * Is the selection an element in the HTTP context pane (Query parameters, URL
   * parameters, Headers, etc.
   *
   * @return true if we're under one of the HTTP Context sections.
   */
  private boolean isHttpContextElement() {
    boolean retVal = false;

    MappingIOEditPart selectedIOEditPart = getSelectedIOEditPart();
    if (selectedIOEditPart != null) {
      // Only the immediate parent is tested, so an element nested two levels below a section, e.g.
      // a child of a header, is not matched.
      if (selectedIOEditPart.getParent() instanceof MappingIOEditPart) {
        MappingIOEditPart parentIOEditPart = (MappingIOEditPart) selectedIOEditPart.getParent();
        EObject parentRealModel = getRealModel(parentIOEditPart);
        if (parentRealModel instanceof XSDElementDeclaration) {
          XSDElementDeclaration xsdEle = (XSDElementDeclaration) parentRealModel;
          xsdEle = xsdEle.getResolvedElementDeclaration();
          if (this.httpContextTags.contains(xsdEle.getName())) {
            XSDTypeDefinition xsdEleType = xsdEle.getTypeDefinition();
            if (xsdEleType instanceof XSDComplexTypeDefinition) {
              XSDComplexTypeDefinition xsdEleCompType = (XSDComplexTypeDefinition) xsdEleType;
              if (this.httpContextTypes.contains(xsdEleCompType.getName())) {
                retVal = true;
              }
            }
          }
        }
      }
    }
    return retVal;
  }

  /**
   * This returns null unless the selection is structured, non-empty and its first element is a
   * MappingIOEditPart; a null result makes both HTTP checks false.
   */
  protected MappingIOEditPart getSelectedIOEditPart() {
    if (getSelection() instanceof IStructuredSelection) {
      IStructuredSelection selection = (IStructuredSelection) getSelection();
      if (!selection.isEmpty()) {
        if (selection.getFirstElement() instanceof MappingIOEditPart) {
          return (MappingIOEditPart) selection.getFirstElement();
        }
      }
    }
    return null;
  }

  /**
   * @return the EObject associated to the parameter mappingIOEditPart
   */
  protected EObject getRealModel(MappingIOEditPart mappingIOEditPart) {
    // A null facade node, e.g. when the edit part's model does not wrap an EObjectNode, yields
    // null instead of an exception.
    EObjectNode eNode = getFacadeModel(mappingIOEditPart);
    if (eNode == null) {
      return null;
    }
    return eNode.getObject();
  }

  protected EObjectNode getFacadeModel(MappingIOEditPart mappingIOEditPart) {
    if (mappingIOEditPart == null) {
      return null;
    }
    // The cast assumes every MappingIOEditPart's model is a MappingIOType; the wrapped object must
    // be an EObjectNode for a node to be returned.
    EObject obj = ((MappingIOType) mappingIOEditPart.getModel()).getModel();
    if (obj instanceof EObjectNode) {
      return (EObjectNode) obj;
    }
    return null;
  }
  
  /**
   * This returns the resolved declaration for the first selected edit part, or null when nothing
   * suitable is selected or its model is not an element declaration.
   */
  protected XSDElementDeclaration getElementOfSelectedIoEditPart() {
    XSDElementDeclaration retVal = null;
    MappingIOEditPart selectedIOEditPart = getSelectedIOEditPart();
    if (selectedIOEditPart != null) {
      EObject realModel = getRealModel(selectedIOEditPart);
      if (realModel instanceof XSDElementDeclaration) {
        retVal = (XSDElementDeclaration) realModel;
        retVal = retVal.getResolvedElementDeclaration();
      }
    }
    return retVal;
  }
}
