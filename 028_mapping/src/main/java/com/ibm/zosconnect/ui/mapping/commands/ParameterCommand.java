package com.ibm.zosconnect.ui.mapping.commands;

import com.ibm.msl.mapping.MappingDesignator;
import com.ibm.msl.mapping.api.domain.MappingDomain;
import com.ibm.msl.mapping.internal.ui.editpart.MappingIOEditPart;
import com.ibm.msl.mapping.internal.ui.model.MappingIOType;
import com.ibm.msl.mapping.node.EObjectNode;
import com.ibm.msl.mapping.node.INodeFactory;
import com.ibm.msl.mapping.ui.editor.AbstractMappingEditor;
import com.ibm.msl.mapping.xml.node.XMLNodeFactory;
import com.ibm.zosconnect.api.mapping.annotations.ArrayFormat;
import com.ibm.zosconnect.api.mapping.annotations.ZosConnectMappingAnnotations;
import com.ibm.zosconnect.api.mapping.jsd.JsonSchemaPrimitiveType;
import com.ibm.zosconnect.ui.common.logger.ZCeeUILogger;
import com.ibm.zosconnect.ui.common.util.xsd.ZosConnectXsdUtil;
import com.ibm.zosconnect.ui.mapping.domain.util.ParameterWrapper;
import com.ibm.zosconnect.ui.mapping.util.ZCeeMappingUtil;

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
 * Base class for commands that work with the parameters of the mapping view.
 */
public class ParameterCommand extends Command {

	public static final String COPYRIGHT 
		= "Licensed Material - Property of Example Vendor. 5655-CEE (C) Copyright Example Vendor Corp. 2015, 2017. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor Corp.";
	
	/** Factory for creating XSD components. */
	private XSDFactory xsdFactory = XSDSchemaBuildingTools.getXSDFactory();

	/**
	 * Default constructor for ParameterCommand class.
	 */
	public ParameterCommand() {
		;
	}
	
	/** 
	 * Constructor with label.
	 * @param label	the label for the command
	 */
	public ParameterCommand(String label) {
		super(label);
	}

   /**
    * Retrieves the model associated with the specified edit part.
    */
   protected EObject getRealModel(MappingIOEditPart ioEP) {
       // Null when the edit part is null or its model is not an EObjectNode.
       EObjectNode eNode = getFacadeModel(ioEP);
       if (eNode == null)
           return  null;
       return  eNode.getObject();
   }
   
   /**
    * Retrieves the facade model associated with the specified edit part.
    */
   protected EObjectNode getFacadeModel(MappingIOEditPart ioEP) {
       if (ioEP == null)
           return  null;
       // Assumes the edit part's model is a MappingIOType; any other model fails this cast.
       EObject obj = ((MappingIOType)ioEP.getModel()).getModel();
       return obj instanceof EObjectNode ? (EObjectNode)obj : null;
   }

   /**
    * Retrieves the node factory for the specified edit part.
    */
   public INodeFactory getNodeFactory(MappingIOEditPart editPart) {
       Object factory = null;
       if (editPart != null) {
           Object ioType = editPart.getModel();
           if (ioType instanceof MappingIOType) {
               MappingDomain domain = ((MappingIOType)ioType).getDomain();
               if (domain != null)
                   factory = domain.getNodeFactory();
           }
       }
       // With no domain factory, an error is logged and a new XML node factory is returned, so
       // callers never get null.
       if (factory == null)  {
    	   ZCeeUILogger.error(new IllegalArgumentException(this.getClass().getName() + "getNodeFactory"));
           factory = new XMLNodeFactory();
       }
       return (INodeFactory) factory;
   }
   
   /**
    * Retrieves the current selection within the specified editor.
    */
   protected ISelection getSelection(AbstractMappingEditor editor) {
       // getWorkbenchWindow returns null for a null editor or site, and this call then throws.
       return getWorkbenchWindow(editor).getSelectionService().getSelection();
   }
   
   /**
    * Retrieves the workbench window associated with the specified mapping editor.
    */
   protected IWorkbenchWindow getWorkbenchWindow(AbstractMappingEditor editor) {
       if (editor == null)
           return  null;
       if (editor.getSite() == null)
           return  null;
       return  editor.getSite().getWorkbenchWindow();
   }
   
   /**
    * Retrieves a list of designators associated with the specified edit parts.
    */
   protected List<MappingDesignator> getDesignators(List<MappingIOEditPart> editParts) {
	   
       List<MappingDesignator> designators =  new ArrayList<MappingDesignator>();
       Iterator<MappingIOEditPart> iter = editParts.iterator();
       while (iter.hasNext()) {
           MappingIOEditPart element = iter.next();
           // Edit parts without a designator are skipped, so the result can be shorter than the
           // input or empty.
           MappingDesignator designator = ((MappingIOType)element.getModel()).getDesignator();
           if (designator != null)
               designators.add(designator);
       }
       return  designators;
   }

   /**
    * Retrieves a list of designators associated with the specified edit part.
    */
   protected List<MappingDesignator> getDesignators(MappingIOEditPart editPart) {
       return  getDesignators(Arrays.asList(editPart));
   }
   
   /**
	 * <p>
	 * <code>createChildParameter</code> creates a new child parameter wrapper 
	 * object with all parameters correctly defined relative to the current
	 * selected trees settings
	 * </p>
	 */
    public ParameterWrapper createChildParameter(XSDComplexTypeDefinition complexType,
    											 String parameterName, 
    											 JsonSchemaPrimitiveType parameterType, 
    											 boolean required, 
    											 boolean array, 
    											 ArrayFormat arrayFormat) {
	
		ParameterWrapper childParameter = new ParameterWrapper();
		
		XSDModelGroup modelGroup = null;
		// Only a complex type whose content is a particle wrapping a model group is reused;
		// otherwise a new sequence replaces the type's content.
		XSDComplexTypeContent complexTypeContent = complexType.getContent();
		if (complexTypeContent instanceof XSDParticle) {  
			XSDParticleContent particleContent = ((XSDParticle) complexTypeContent).getContent();
			if (particleContent instanceof XSDModelGroup) {
				modelGroup = (XSDModelGroup) particleContent;
			}
		}
		// Create a sequence model group if the complex type has none
		if (modelGroup == null) {
			XSDParticle particle = xsdFactory.createXSDParticle();
			modelGroup = xsdFactory.createXSDModelGroup();
			modelGroup.setCompositor(XSDCompositor.SEQUENCE_LITERAL);
			particle.setContent(modelGroup);
			complexType.setContent(particle);
		}
		
		childParameter.setModelGroup(modelGroup);
		
		XSDElementDeclaration newElement = XSDFactory.eINSTANCE.createXSDElementDeclaration();
                  
		List<XSDParticle> particles = modelGroup.getContents();
        // Only names of element declarations directly in this group are collected; nested groups
        // and wildcards are not checked.
        Set<String> namesInUse = new HashSet<String>(particles.size());
        for (Iterator<XSDParticle> iter = particles.iterator(); iter.hasNext();) {
            XSDParticleContent cont = iter.next().getContent();
            if (cont instanceof XSDElementDeclaration) {
                namesInUse.add(((XSDElementDeclaration) cont).getName());
            }
        }
		
    	// For base "id" with "id" and "id1" in use, the name becomes "id2".
    	String elemName = ensureUniqueName(namesInUse, parameterName);
                 
		newElement.setName(elemName);	
		
		// Set the simple type based on the JsonSchemaPrimitveType built from the 
        // treeParameter. 
		ZCeeMappingUtil.setXsdSimpleTypeFromJsonPrimitiveType(
		    newElement,
		    parameterType);
		
		childParameter.setElement(newElement);
		childParameter.setType(newElement.getType());
		
		XSDParticle addedElementParticle = XSDFactory.eINSTANCE.createXSDParticle();
		addedElementParticle.setContent(newElement);
		// min occurs 0 if element added is optional
		if (required) {         
			addedElementParticle.setMinOccurs(1);
		} else {
			addedElementParticle.setMinOccurs(0);
		}
		// max occurs -1 if element added is a JSON array
		if (array) {           	
			// -1 is the XSD unbounded value, so the element can repeat as an array.
			addedElementParticle.setMaxOccurs(-1);
		} else {
			addedElementParticle.setMaxOccurs(1);
		}

		// Add element particle to XSD model group
		childParameter.setParticle(addedElementParticle);
		modelGroup.getContents().add(addedElementParticle);
		
		// The new particle was appended, so this is the last index of the group.
		childParameter.setModelGroupIndex( modelGroup.getContents().indexOf(addedElementParticle) );

		// Add array format as type info to the new element
		if (array) {
			// Only arrays get the format annotation; arrayFormat is read only when array is true.
			ZosConnectXsdUtil.setAppInfoAttVal(newElement,
                                       		   ZosConnectMappingAnnotations.ARRAY_FORMAT.value(),
                                       		   arrayFormat.value(),
                                       		   "http://www.ibm.com/zosConnect/2.0/mapping/TypeInfo");
		}
                 
        return childParameter;
	}
    
    /**
     * Returns the base name, or the base name with the first numeric suffix
     * that is not contained in the given names.
     */
    public String ensureUniqueName(Collection<String> namesInUse, String baseName) {
    	String testName = baseName;
    	int i = 1;
    	
    	while (namesInUse.contains(testName)) {
    		testName = baseName + i;
    		i++;
    	}
    	
    	return testName;
    }

}
