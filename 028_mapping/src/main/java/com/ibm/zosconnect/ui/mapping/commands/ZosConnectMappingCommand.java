/*
 * Supplies shared helpers to mapping editor commands. Several helpers turn a MappingIOEditPart
 * into model objects: the MappingIOType model yields an EObjectNode facade, its wrapped EObject,
 * its designator, or the domain's node factory. Other helpers reach the editor's workbench window
 * and its current selection. createChildElement adds a named, typed element particle to a complex
 * type's model group, using ensureUniqueName to avoid a name clash, and reports the pieces it
 * built in a ZosConnectElementWrapper. The xsdFactory field is used only when a complex type has
 * no model group yet and a sequence group and its wrapping particle must be created.
 */
package com.ibm.zosconnect.ui.mapping.commands;

import com.ibm.msl.mapping.MappingDesignator;
import com.ibm.msl.mapping.api.domain.MappingDomain;
import com.ibm.msl.mapping.internal.ui.editpart.MappingIOEditPart;
import com.ibm.msl.mapping.internal.ui.model.MappingIOType;
import com.ibm.msl.mapping.node.EObjectNode;
import com.ibm.msl.mapping.node.INodeFactory;
import com.ibm.msl.mapping.ui.editor.AbstractMappingEditor;
import com.ibm.msl.mapping.xml.node.XMLNodeFactory;
import com.ibm.zosconnect.api.mapping.jsd.JsonSchemaPrimitiveType;
import com.ibm.zosconnect.ui.common.logger.ZosConnectUILogger;
import com.ibm.zosconnect.ui.mapping.domain.util.ZosConnectElementWrapper;
import com.ibm.zosconnect.ui.mapping.util.ZosConnectMappingUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.gef.commands.Command;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.xsd.XSDComplexTypeContent;
import org.eclipse.xsd.XSDComplexTypeDefinition;
import org.eclipse.xsd.XSDCompositor;
import org.eclipse.xsd.XSDElementDeclaration;
import org.eclipse.xsd.XSDFactory;
import org.eclipse.xsd.XSDModelGroup;
import org.eclipse.xsd.XSDParticle;
import org.eclipse.xsd.XSDParticleContent;
import org.eclipse.xsd.util.XSDSchemaBuildingTools;

/**
 * Base class for Commands. Provides some common utility methods. 
 *
 */
public class ZosConnectMappingCommand extends Command {

  public static final String COPYRIGHT = "Licensed Material - Property of IBM. 5655-CEE (C) Copyright IBM Corp. 2015, 2016. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

  /**
   * XSD factory used to build up messages trees.
   */
  private XSDFactory xsdFactory = XSDSchemaBuildingTools.getXSDFactory();
  
	/**
	 * Constructor for ZosConnectMappingCommand.
	 */
	public ZosConnectMappingCommand() {
		super();
	}

  /**
   * Constructs a named command.
   * 
   * @param label
   *            localized name of the command.
   */
  public ZosConnectMappingCommand(final String label) {
      super(label);
  }
	
  /**
   * @param ioEP
   * @return the real model if it can be obtained, or null.
   */
  protected EObject getRealModel(final MappingIOEditPart ioEP) {
    // Returns null when the edit part is null or its model is not an EObjectNode, so callers must
    // check for null before using the result.
    EObjectNode eNode = getFacadeModel(ioEP);
    if (eNode == null) {
      return null;
    }
    return eNode.getObject();
  }

  protected EObjectNode getFacadeModel(final MappingIOEditPart ioEP) {
    if (ioEP == null) {
      return null;
    }
    // The edit part's model must be a MappingIOType, because the cast is unchecked; only
    // EObjectNode models are returned and any other model type gives null.
    EObject obj = ((MappingIOType) ioEP.getModel()).getModel();
    if (obj instanceof EObjectNode) {
      return (EObjectNode) obj;
    }
    return null;
  }

  /**
   * @param editPart
   *            an IO edit part.
   * @return the associated Node factory
   */
  public INodeFactory getNodeFactory(MappingIOEditPart editPart) {
    Object factory = null;
    if (editPart != null) {
      Object ioType = editPart.getModel();
      if (ioType instanceof MappingIOType) {
        MappingDomain domain = ((MappingIOType) ioType).getDomain();
        if (domain != null) {
          factory = domain.getNodeFactory();
        }
      }
    }
    // When there is no edit part, its model is not a MappingIOType or the domain is null, the
    // exception is only logged, not thrown, and an XMLNodeFactory is used instead, so this method
    // never returns null.
    if (factory == null) {
      ZosConnectUILogger.error(new IllegalArgumentException(this.getClass().getName()
              + "getNodeFactory"));
      factory = new XMLNodeFactory();
    }
    return (INodeFactory) factory;
  }
  
  protected ISelection getSelection(final AbstractMappingEditor editor) {
    // The editor must have a site, because the window returned by getWorkbenchWindow is
    // dereferenced here without a null check.
    return getWorkbenchWindow(editor).getSelectionService().getSelection();
  }
  
  protected IWorkbenchWindow getWorkbenchWindow(final AbstractMappingEditor editor) {
    if (editor == null) {
      return null;
    }
    if (editor.getSite() == null) {
      return null;
    }
    return editor.getSite().getWorkbenchWindow();
  }

  protected List<MappingDesignator> getDesignators(final List<MappingIOEditPart> editParts) {
    List<MappingDesignator> designators = new ArrayList<MappingDesignator>();
    // Keeps the order of the edit parts and leaves out parts with no designator, so the result can
    // be shorter than the input; every part's model must be a MappingIOType.
    for (Iterator<MappingIOEditPart> iter = editParts.iterator(); iter.hasNext();) {
      MappingIOEditPart element = iter.next();
      MappingDesignator designator = ((MappingIOType) element.getModel()).getDesignator();
      if (designator != null) {
        designators.add(designator);
      }
    }
    return designators;
  }
  
  protected List<MappingDesignator> getDesignators(final MappingIOEditPart editPart) {
    return getDesignators(Arrays.asList(editPart));
  }
  
  /**
   * Create a child element in the given container type. 
   * @param complexType the containerType.
   * @param elementName child element name.
   * @param elementType element type.
   * @param required whether the element must occur at least once.
   * @return the created element.
   */
  public ZosConnectElementWrapper createChildElement(XSDComplexTypeDefinition complexType, String elementName, JsonSchemaPrimitiveType elementType, boolean required) {
    ZosConnectElementWrapper retVal = new ZosConnectElementWrapper();
    XSDModelGroup modelGroup = null;
    XSDComplexTypeContent complexTypeContent = complexType.getContent();
    // An existing group is reused only when the content is a particle that wraps a model group,
    // whatever its compositor; otherwise a new sequence particle replaces the type's content.
    if (complexTypeContent instanceof XSDParticle) {
    	XSDParticleContent particleContent = ((XSDParticle) complexTypeContent).getContent();
    	if (particleContent instanceof XSDModelGroup) {
    		modelGroup = (XSDModelGroup) particleContent;
    	}
    }
    
    if (modelGroup == null) {
      XSDParticle particle = xsdFactory.createXSDParticle();
      modelGroup = xsdFactory.createXSDModelGroup();
      modelGroup.setCompositor(XSDCompositor.SEQUENCE_LITERAL);
      particle.setContent(modelGroup);
      complexType.setContent(particle);
    }
    retVal.setModelGroup(modelGroup);
    XSDElementDeclaration newElement = XSDFactory.eINSTANCE
        .createXSDElementDeclaration();
    // Only direct element declarations count as names in use; wildcards and nested groups in the
    // same group are not checked for clashes.
    List<XSDParticle> particles = modelGroup.getContents();
    Set<String> namesInUse = new HashSet<String>(particles.size());
    for (Iterator<XSDParticle> iter = particles.iterator(); iter.hasNext();) {
      XSDParticleContent cont = iter.next().getContent();
      if (cont instanceof XSDElementDeclaration) {
        namesInUse.add(((XSDElementDeclaration)cont).getName());
      }
    }
    // For example, if "id" and "id1" are already in the group, a requested name of "id" becomes
    // "id2".
    String elemName = ensureUniqueName(namesInUse, elementName);
    newElement.setName(elemName);
		// The simple type is set before the wrapper reads newElement.getType(), so the wrapper
		// records the type derived from the JSON primitive.
		ZosConnectMappingUtil.setXsdSimpleTypeFromJsonPrimitiveType(newElement, elementType);
    
    retVal.setElement(newElement);
    retVal.setType(newElement.getType());
    
    // Create the particle and add to the model group
    XSDParticle addedElementParticle = XSDFactory.eINSTANCE
        .createXSDParticle();
    addedElementParticle.setContent(newElement);
        
    // The element occurs exactly once when required and at most once otherwise; maxOccurs is
    // always 1, so arrays are not created here.
    if (required) {
    	addedElementParticle.setMinOccurs(1);
    } else {
    	addedElementParticle.setMinOccurs(0);
    }
    addedElementParticle.setMaxOccurs(1);
    retVal.setParticle(addedElementParticle);

    modelGroup.getContents().add(addedElementParticle);
    // The particle is appended at the end, so the recorded index is the group's last position, for
    // example 3 when three particles were already present.
    retVal.setModelGroupIndex(modelGroup.getContents().indexOf(addedElementParticle));
    return retVal;
  }
  
  /**
   * @param namesInUse the set of names already in use.
   * @param baseName the preferred new name.
   * @return a unique name based on preferred name.
   */
  public String ensureUniqueName(Collection<String> namesInUse, String baseName) {
    String testName = baseName;
    int i = 1;
    // Adds counter suffixes starting at 1 until a free name is found; the base name comes back
    // unchanged when it is not in use.
    while (namesInUse.contains(testName)) {
      testName = baseName + (i++);
    }
    return testName;
  }
}
