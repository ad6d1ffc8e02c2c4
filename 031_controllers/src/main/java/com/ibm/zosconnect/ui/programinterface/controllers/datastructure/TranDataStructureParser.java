package com.ibm.zosconnect.ui.programinterface.controllers.datastructure;

import com.ibm.ccl.pli.BaseValues;
import com.ibm.ccl.pli.LengthType;
import com.ibm.ccl.pli.PLIClassifier;
import com.ibm.ccl.pli.PLIComposedType;
import com.ibm.ccl.pli.PLIElement;
import com.ibm.ccl.pli.PLISimpleType;
import com.ibm.ccl.pli.StringTypeValues;
import com.ibm.ccl.pli.impl.PLIArrayImpl;
import com.ibm.ccl.pli.impl.PLICodedStringTypeImpl;
import com.ibm.ccl.pli.impl.PLIFixedBoundArrayImpl;
import com.ibm.ccl.pli.impl.PLIFixedLboundArrayImpl;
import com.ibm.ccl.pli.impl.PLIFloatTypeImpl;
import com.ibm.ccl.pli.impl.PLIIntegerTypeImpl;
import com.ibm.ccl.pli.impl.PLIPackedTypeImpl;
import com.ibm.ccl.pli.impl.PLIPictureTypeImpl;
import com.ibm.ccl.pli.impl.PLIVariableBoundArrayImpl;
import com.ibm.etools.cobol.COBOLAlphaNumericType;
import com.ibm.etools.cobol.COBOLAlphabeticType;
import com.ibm.etools.cobol.COBOLClassifier;
import com.ibm.etools.cobol.COBOLComposedType;
import com.ibm.etools.cobol.COBOLElement;
import com.ibm.etools.cobol.COBOLFixedLengthArray;
import com.ibm.etools.cobol.COBOLNationalExternalFloatType;
import com.ibm.etools.cobol.COBOLNationalNumericType;
import com.ibm.etools.cobol.COBOLNumericType;
import com.ibm.etools.cobol.COBOLRedefiningElement;
import com.ibm.etools.cobol.COBOLSimpleType;
import com.ibm.etools.cobol.COBOLUsageValues;
import com.ibm.etools.cobol.COBOLVariableLengthArray;
import com.ibm.etools.cobol.impl.COBOLNumericEditedTypeImpl;
import com.ibm.etools.cobol.impl.COBOLNumericTypeImpl;
import com.ibm.etools.typedescriptor.InstanceTDBase;
import com.ibm.zosconnect.ui.common.logger.ZCeeUILogger;
import com.ibm.zosconnect.ui.programinterface.controllers.exceptions.ImportParseException;
import com.ibm.zosconnect.ui.programinterface.controllers.exceptions.UnsupportedCobolTypeException;
import com.ibm.zosconnect.ui.programinterface.controllers.exceptions.UnsupportedPliTypeException;
import com.ibm.zosconnect.ui.programinterface.controllers.exceptions.UnsupportedTypeException;
import com.ibm.zosconnect.ui.programinterface.controllers.exceptions.UnsupportedTypesException;
import com.ibm.zosconnect.ui.programinterface.controllers.model.utilities.EclipseLogger;
import com.ibm.zosconnect.ui.programinterface.controllers.model.utilities.ModelException;
import com.ibm.zosconnect.ui.programinterface.controllers.model.utilities.Utility;
import com.ibm.zosconnect.ui.programinterface.resources.utilities.PgmIntXlat;
import com.ibm.zosconnect.wv.metadata.transaction.AlignmentType;
import com.ibm.zosconnect.wv.metadata.transaction.FieldType;
import com.ibm.zosconnect.wv.metadata.transaction.MarshallerType;
import com.ibm.zosconnect.wv.metadata.transaction.SegmentType;
import com.ibm.zosconnect.wv.metadata.transaction.YesnoType;
import com.ibm.zosconnect.wv.transaction.messages.walkers.FieldPath;
import com.ibm.zosconnect.wv.transaction.messages.walkers.MessageWalker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.logging.Logger;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;

/**
 * Parse COBOL and PL/I copybook models into the field model of the transactions
 * 
 */
public class TranDataStructureParser {
	public static final String COPYRIGHT = "Licensed Material - Property of Examplesoft. 5655-CEE (C) Copyright Examplesoft 2015, 2017. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Examplesoft.";
	
	private static final Logger logger = Logger.getLogger(TranDataStructureParser.class.getName());

	SegmentType seg;
	Vector<InformationException> informationExceptionList;
	TranDataStructureController controller;
	
	HashMap<String, FieldType> fieldPathToFieldType;
	List<String> dependsOnFieldPaths;
	
	/**
	 * Collects the unsupported types found while parsing. The presence of
	 * unsupported types does not stop parsing, so the exception is kept
	 * here so that a warning can be issued later.
	 */
	UnsupportedTypesException unsupportedTypesException;
	
	/**
	 * Constructor
	 * @param controller
	 */
	public TranDataStructureParser(TranDataStructureController controller) {
		this.controller = controller;
		this.fieldPathToFieldType = new HashMap<String, FieldType>();
		this.dependsOnFieldPaths = new ArrayList<String>();
	}
	
	/**
	 * Parse the COBOL resource.
	 * 
	 * @param res resource holding the model
	 * @throws ImportParseException
	 */
	public ArrayList<FieldType> parseCobolCopyBookModel(Resource res) throws ImportParseException, ModelException {		
		// build the list of segments
		ArrayList<FieldType> segments = new ArrayList<FieldType>();
		fieldPathToFieldType.clear();
		dependsOnFieldPaths.clear();
		
		int totalStructs = 0;
		
		Iterator<EObject> iter = res.getContents().iterator();
		while(iter.hasNext()){
				EObject refObject = iter.next();
				if (refObject instanceof COBOLElement) {
					COBOLElement element = (COBOLElement)refObject;
					try {
						totalStructs++;
						FieldType field = parseElementModel(element, false);
						segments.add(field);
						// This overwrites the entry put by parseElementModel with the same field,
						// so the top-level path stays mapped.
						fieldPathToFieldType.put(fieldPathOf(element), field);
					} catch (UnsupportedTypeException e) {
						if (unsupportedTypesException == null)
							unsupportedTypesException = new UnsupportedTypesException();
						unsupportedTypesException.add(e);
						ZCeeUILogger.error(e);
					}
				}
		}

		// Unsupported types do not throw here. The caller is expected to read
		// getUnsupportedTypesException, and the list may then be empty. The error about finding no
		// structures is raised only when nothing was unsupported.
		if (unsupportedTypesException != null)
			unsupportedTypesException.setTotalStructs(totalStructs);
		else if (segments.size() == 0) {
			// Only give this exception if no UnsupportedTypeException occurred
			// and the list is of size 0
			ImportParseException e = new ImportParseException(
					PgmIntXlat.getError().getString("IDSW_ERR_APP_01"));
			logger.throwing(this.getClass().getName(), "", e);
			throw e;
		}

		// Having loaded the fields and their field paths into an
		// associative array, we can now resolve dependencies on
		// those fields.

		for (String fieldPath : dependsOnFieldPaths) {
			FieldType fieldType = fieldPathToFieldType.get(fieldPath);
			if (fieldType != null) {
				fieldType.setDependedOn(Boolean.TRUE);
			}
		}

		return segments;
	}

	/**
	 * Parse the PLI resource.
	 * 
	 * @param res resource holding the model
	 * @throws ImportParseException
	 */
	public ArrayList<FieldType> parsePliIncludeModel(Resource res) throws ImportParseException, ModelException {		
		// build the list of segments
		ArrayList<FieldType> segments = new ArrayList<FieldType>();
		fieldPathToFieldType.clear();
		dependsOnFieldPaths.clear();

		int totalStructs = 0;
		
		Iterator<EObject> iter = res.getContents().iterator();
		while(iter.hasNext()){
				EObject refObject = iter.next();
				if (refObject instanceof PLIElement) {
					PLIElement element = (PLIElement)refObject;

					PLIClassifier classifier = element.getSharedType();
					// Only top-level PL/I elements with a composed type become segments and count
					// toward totalStructs. Top-level simple elements are skipped.
					if (classifier instanceof PLIComposedType) {

						try {
							totalStructs++;
							FieldType field = parseElementModel(element, false);
				            
						// 	If the top most structure starts with %
							controller.preconditionTopLevelFieldStartInfo(field.getField());
							
							segments.add(field);
							fieldPathToFieldType.put(fieldPathOf(element), field);
						} catch (UnsupportedTypeException e) {
							if (unsupportedTypesException == null)
								unsupportedTypesException = new UnsupportedTypesException();
							unsupportedTypesException.add(e);
							ZCeeUILogger.error(e);
						}
					}
				}
		}

		if (unsupportedTypesException != null)
			unsupportedTypesException.setTotalStructs(totalStructs);
		else if (segments.size() == 0) {
			// Only give this exception if no UnsupportedTypeException occurred
			// and the list is of size 0
			ImportParseException e = new ImportParseException(
					PgmIntXlat.getError().getString("IDSW_ERR_APP_01"));
			logger.throwing(this.getClass().getName(), "", e);
			throw e;
		}

		// Having loaded the fields and their field paths into an
		// associative array, we can now resolve dependencies on
		// those fields.

		for (String fieldPath : dependsOnFieldPaths) {
			FieldType fieldType = fieldPathToFieldType.get(fieldPath);
			if (fieldType != null) {
				fieldType.setDependedOn(Boolean.TRUE);
			}
		}

		return segments;
	}
	
    private String replaceHyphens(String value) {
       	String retVal = value;
    	if (retVal != null && !retVal.isEmpty())
    		retVal = retVal.replace('-','_');
    	
    	// Avoid clashing with reserved SQL keywords.
    	if (Utility.hasReservedSQLKeywords(retVal))
    	retVal = retVal + "1";
    	
    	// Field names are forced to uppercase.
		retVal = retVal.toUpperCase();
		return retVal;
    }
	
	/**
	 * Parse element from COBOL copy book files into field model type
	 * 
	 * @param element
	 * @throws ImportParseException
	 * @throws ModelException 
	 */
	private FieldType parseElementModel(COBOLElement element, boolean thisIsUnderArray) throws ImportParseException, ModelException{
		// This SegmentType is actually a FieldType for
		// segments read in from a copybook
		FieldType field = new FieldType();
		field.setIncluded(YesnoType.Y);
		// The field is registered under its path before its children are parsed. So the map fills
		// in declaration order, and dependsOn paths can be looked up once parsing ends.
		fieldPathToFieldType.put(fieldPathOf(element), field);
		field.setName(replaceHyphens(element.getName()));
		field.setOriginalName(field.getName());
		field.setPath(fieldPathOf(element));
		
		// handle the instance of the element
		InstanceTDBase instance = element.getInstanceTDBase();
		parseTDBaseModel(field, instance);
		
		// Elements under an array must not have a startPos.
		if (thisIsUnderArray)
			field.setStartPos(null);
		
        // handle if the element is an array
		boolean thisFieldIsAnArray = false;
		COBOLFixedLengthArray array = element.getArray();
		if(array != null){
			thisFieldIsAnArray = true;
			controller.setAppDatatype(field, DBDConstants.ARRAY);
			int maxUpper = array.getMaxUpper();
			if (array instanceof COBOLVariableLengthArray) {
				COBOLVariableLengthArray varArray = (COBOLVariableLengthArray) array;
				controller.setMinOccurs(field, varArray.getMinUpper());
				// Retrieve the field name which is the source of the dependency
                COBOLElement dependingOn = varArray.getDependingOn();
                // The depending-on name is normalized the same way as field names so the two can
                // be matched. Its path is queued for resolution in the parse method.
                controller.setDependsOn(field, replaceHyphens(dependingOn.getName()));
                // Also need to set the path to the dependency it'll be resolved later
                controller.setDependsOnPath(field, fieldPathOf(dependingOn));
                dependsOnFieldPaths.add(fieldPathOf(dependingOn));
			} else
				controller.setMinOccurs(field, maxUpper);
			controller.setMaxOccurs(field, maxUpper);
		}
		
        // handle fields that may redefines other fields
		if(element instanceof COBOLRedefiningElement){
			COBOLElement redefines = ((COBOLRedefiningElement)element).getRedefines();
			String redefinedName = redefines.getName();
			if (redefinedName != null && !redefinedName.isEmpty())
				field.setRedefines(replaceHyphens(redefinedName));
		}
		
		// handle the shared typed of the element
		COBOLClassifier classifier = element.getSharedType();
		// A simple-typed array gets one child named NAME_SUB that describes a single element. The
		// array field itself keeps the total length.
		if(classifier instanceof COBOLSimpleType && array != null){
			// We need a sub-field in this instance to properly
			// model this field.
		    FieldType subField = new FieldType();
			field.setIncluded(YesnoType.Y);
		    subField.setName(field.getName() + "_SUB");
			
			Integer maxOccurs = field.getMaxOccurs();
			Integer arrayLength = field.getBytes();
			
			// In this case, the length of the subfield is taken to be the total
			// length of the array divided by the number of members in the array.
			if (arrayLength != null && maxOccurs != null)
			    subField.setBytes(arrayLength / maxOccurs);
			else {
			    // If arrayLength and maxOccurs are not available, then we
			    // take the length of the array to be determined by the picture
			    // string.
			    String pictureString = ((COBOLSimpleType)classifier).getPictureString();
			    // Fallback when the total length or maxOccurs is missing: the element length comes
			    // from the picture string and usage alone.
			    subField.setBytes(this.getFieldLength(pictureString, ((COBOLSimpleType)classifier).getUsage()));
			}
			
			field.getField().add(subField);
			parseSimpleModel(subField, (COBOLSimpleType)classifier);
		}else if(classifier instanceof COBOLSimpleType){
			parseSimpleModel(field, (COBOLSimpleType)classifier);
		}else if(classifier instanceof COBOLComposedType){
			// A group that is also an array stays ARRAY rather than becoming STRUCT.
			if (controller.getAppDatatype(field) != DBDConstants.ARRAY)
			controller.setAppDatatype(field, DBDConstants.STRUCT);
			// The under-array flag is passed to children when this field is an array or sits
			// inside one.
			parseComposedModel(field, (COBOLComposedType)classifier, 
					thisIsUnderArray || thisFieldIsAnArray);
		}else{
			// Only simple and composed classifiers are expected from the model.
			throw new RuntimeException("COBOLClassifier " + classifier + " not of known type");
		}
		
		logger.finer("Parsing complete for field: " + field.getName());
		return field;
	}
	
	/**
	 * Calculate the length of a field based on its picture string & usage
	 * 
	 * @param pictureString of the field
	 * @param usageValue of the field
	 */
	private int getFieldLength(String pictureString, COBOLUsageValues usageValue) throws ImportParseException {
	    int retVal = -1;
		// Alphabetic, Alphanumeric, Alphanumeric Edited, and Numeric Edited data items
		if (pictureString != null) {
		    // Any X, A or G anywhere in the picture routes it to the character count. Everything
		    // else is counted as digits.
		    if (pictureString.indexOf('X') >= 0 || pictureString.indexOf('x') >= 0 ||
		        pictureString.indexOf('A') >= 0 || pictureString.indexOf('a') >= 0 ||
		        pictureString.indexOf('G') >= 0 || pictureString.indexOf('g') >= 0) {
		        retVal = this.getAlphaNumericPictureStringLength(pictureString);
		    } else {
		        retVal = this.getComputationalPictureStringLength(pictureString);
		        if (usageValue.getValue() == 0) // binary
		        {
		            // Binary sizes depend on the digit count: 1 to 4 digits take 2 bytes, 5 to 9
		            // take 4, and 10 to 18 take 8. More than 18 digits leaves the digit count
		            // itself as the result.
		            if (retVal >= 1 && retVal <= 4)
		                retVal = 2;
		            else if (retVal >= 5 && retVal <= 9)
		                retVal = 4;
		            else if (retVal >= 10 && retVal <= 18)
		                retVal = 8;
		        } else if (usageValue.getValue() == 8) // packed decimal
		            retVal = (retVal+2)/2;
		    }
	    } else {
	        // Floating point items have no picture string
	        if (usageValue.getValue() == 4) {
	            return 4;
	        } else if (usageValue.getValue() == 2) {
	            return 8;
	        }
	    }
	    return retVal;
	}
	
	/**
	 * Parse element from PLI copy book files into field model type
	 * 
	 * @param element
	 * @throws ImportParseException
	 * @throws ModelException 
	 */
	private FieldType parseElementModel(PLIElement element, boolean thisIsUnderArray) throws ImportParseException, ModelException {
		// This SegmentType is actually a FieldType for
		// segments read in from a copybook
		FieldType field = new FieldType();
		field.setIncluded(YesnoType.Y);
		fieldPathToFieldType.put(fieldPathOf(element), field);
		field.setName(element.getName().toUpperCase());
		field.setOriginalName(field.getName());
		field.setPath(fieldPathOf(element));
		
		// handle the instance of the element
		InstanceTDBase instance = element.getInstanceTDBase();
		parseTDBaseModel(field, instance);
		
		// Elements under an array must not have a startPos.
		if (thisIsUnderArray)
			field.setStartPos(null);
		
        // handle if the element is an array
		boolean thisFieldIsAnArray = false;
		EList elist = element.getArray();
		if(elist.size() > 0){
			thisFieldIsAnArray = true;
			Object currArray = elist.get(0);
			if(currArray instanceof PLIArrayImpl){
				controller.setAppDatatype(field, DBDConstants.ARRAY);
				if(currArray instanceof PLIFixedBoundArrayImpl){
					Integer lBound = ((PLIFixedBoundArrayImpl)currArray).getLBound();
					Integer uBound = ((PLIFixedBoundArrayImpl)currArray).getUBound();
					// PL/I bounds are inclusive, so the count is uBound - lBound + 1. For example,
					// lBound -2 and uBound 5 gives 5 + 3 = 8, and lBound 3 and uBound 7 gives 7 -
					// 2 = 5. A fixed-bound array always gets minOccurs equal to maxOccurs.
					if(lBound < 1){
						int addAmount = 1 - lBound;
						int numElements = uBound + addAmount;
						field.setMinOccurs(numElements);
						field.setMaxOccurs(numElements);
					}else if(lBound > 1){
						int subAmount = lBound - 1;
						int numElements = uBound - subAmount;
						field.setMinOccurs(numElements);
						field.setMaxOccurs(numElements);
					}else{
						field.setMinOccurs(uBound);
						field.setMaxOccurs(uBound);
					}
				}else if(currArray instanceof PLIFixedLboundArrayImpl){
					PLIElement referredTo = ((PLIFixedLboundArrayImpl)currArray).getReferredTo();
					field.setDependsOn(replaceHyphens(referredTo.getName()));
					// Store the field path to the referenced field so that
					// we can resolve the dependency later on.
					field.setDependsOnPath(fieldPathOf(referredTo));
					dependsOnFieldPaths.add(fieldPathOf(referredTo));
					// Arrays whose bound refers to another element get 0 for both occurs. The
					// element count then comes from the referenced field, whose path is queued for
					// marking as depended on.
					field.setMinOccurs(0);
					field.setMaxOccurs(0);
				}else if(currArray instanceof PLIVariableBoundArrayImpl){
					PLIElement referredTo = ((PLIVariableBoundArrayImpl)currArray).getReferredTo();
					field.setDependsOn(replaceHyphens(referredTo.getName()));
					// Store the field path to the referenced field so that
					// we can resolve the dependency later on.
					field.setDependsOnPath(fieldPathOf(referredTo));
					dependsOnFieldPaths.add(fieldPathOf(referredTo));
					field.setMinOccurs(0);
					field.setMaxOccurs(0);
				}
			}
		}
		
		// handle the shared typed of the element
		PLIClassifier classifier = element.getSharedType();
		if(classifier instanceof PLISimpleType && thisFieldIsAnArray){
			// We need a sub-field in this instance to properly
			// model this array of fields.
			FieldType subField = new FieldType();
			field.setIncluded(YesnoType.Y);
            subField.setName(field.getName() + "_SUB");
            
            // A maxOccurs of 0 (set for arrays bounded by a reference) would make the division
            // below fail. So in that case the subfield takes the whole declared length.
            if(field.getMaxOccurs() == 0) {
                // Set the length of the field to be the total
                // length of the array as defined by the pli.
                subField.setBytes(field.getBytes());
                
            } else {
                // In this case, the length of the subfield is taken to be the total
                // length of the array divided by the number of members in the array.
                subField.setBytes(field.getBytes() / field.getMaxOccurs());
            }
			field.getField().add(subField);
			parseSimpleModel(subField, (PLISimpleType)classifier, element);
		}else if(classifier instanceof PLISimpleType){
			parseSimpleModel(field, (PLISimpleType)classifier, element);
		}else if(classifier instanceof PLIComposedType){
			if (controller.getAppDatatype(field) != DBDConstants.ARRAY)
			controller.setAppDatatype(field, DBDConstants.STRUCT);
			parseComposedModel(field, (PLIComposedType)classifier,
					thisIsUnderArray || thisFieldIsAnArray);
		}else{
			throw new RuntimeException("PLIClassifier not of known type");
		}
		
		logger.finer("Parsing complete for field: " + field.getName());
		return field;
	}
	
	/**
	 * Parse a FieldType from TDBase
	 * 
	 */
	private void parseTDBaseModel(FieldType field, InstanceTDBase base) throws ImportParseException {
		String length = base.getSize();
		String contentLength = base.getContentSize();
		String startByte = base.getOffset();
		int lengthInt = 0;
		int startInt = 0;
		int contentLengthInt = 0;
		boolean lengthNotInt = false;
		boolean contentLengthNotInt = false;
		boolean startNotInt = false;
		
		try {
		    startInt = Integer.parseInt(startByte);
		} catch (NumberFormatException e) {
		    startNotInt = true;
		}
		
		try{
		    lengthInt = Integer.parseInt(length);
		}catch(NumberFormatException e){
			lengthNotInt = true;
		}
		try{
			contentLengthInt = Integer.parseInt(contentLength);
		}catch(NumberFormatException e){
			contentLengthNotInt = true;
		}
		
		// When the model gives positions in bits, offset, size and content size are each rounded
		// up to whole bytes. For example, 13 bits becomes 13/8 = 1 with a remainder of 5, so 2
		// bytes. This must happen before the 1-based start position is set below.
		if(base.getAttributeInBit()){
			int mod;
			mod = startInt % 8;
			startInt = startInt / 8;
			if(mod > 0){
				startInt += 1;
			}
			
			mod = lengthInt % 8;
			lengthInt = lengthInt / 8;
			if(mod > 0){
				lengthInt += 1;
			}
	
			mod = contentLengthInt % 8;
			contentLengthInt = contentLengthInt / 8;
			if(mod > 0){
				contentLengthInt += 1;
			}
		}
		
		if (!startNotInt) {
			// Start positions are 1-based, so a model offset of 0 becomes startPos 1. When the
			// offset does not parse as an integer, startPos is left untouched rather than guessed.
			field.setStartPos(startInt + 1);
		}
		if(!lengthNotInt){
			field.setBytes(lengthInt);
		}else{
			// A size or content size that does not parse as an integer is stored as 0 bytes. Later
			// length checks then compare against 0.
			field.setBytes(0);
		}
		if(!contentLengthNotInt){
			field.setMaxBytes(contentLengthInt);
		}else{
			field.setMaxBytes(0);
		}
	}
	
	/**
	 * Parse ComposedType from COBOL include content
	 * 
	 * @param field
	 * @param composed
	 * @throws ImportParseException
	 * @throws ModelException 
	 */
	private void parseComposedModel(FieldType field, 
			COBOLComposedType composed,
			boolean childFieldsUnderArray) throws ImportParseException, ModelException {
		Iterator<COBOLElement> iter = composed.getElement().iterator();
		while(iter.hasNext()){
			FieldType subField = parseElementModel(iter.next(), childFieldsUnderArray);

			// Only simple children feed the group alignment. A nested group's own marshaller is
			// left out of this comparison.
			if (!MessageWalker.isCompositeField(subField)) {
				MarshallerType subFieldMarshaller = subField.getMarshaller();
				if (subFieldMarshaller != null) {
					if (subFieldMarshaller.getAlignment() != null) {
						MarshallerType fieldMarshaller = field.getMarshaller();
						if (fieldMarshaller == null) {
							fieldMarshaller = new MarshallerType();
							fieldMarshaller.setAlignment(AlignmentType.NATURAL);
							field.setMarshaller(fieldMarshaller);
						}

						AlignmentType fieldAlignment = fieldMarshaller.getAlignment();
						AlignmentType subFieldAlignment = subFieldMarshaller.getAlignment();
						int fieldBoundary = alignmentTypeToInt(fieldAlignment);
						int subFieldBoundary = alignmentTypeToInt(subFieldAlignment);
						// A group takes the widest alignment of its simple children, starting from
						// NATURAL, which counts as 1. Composite children do not raise it.
						if (subFieldBoundary > fieldBoundary) {
							fieldMarshaller.setAlignment(subFieldAlignment);
						}
					}
				}
			}

			field.getField().add(subField);
		}
	}
	
	/**
	 * Return the integer equivalent of the alignment type
	 * @param type
	 * @return integer value that can be compared
	 */
	public static int alignmentTypeToInt(AlignmentType type) {
		// Each alignment maps to its byte boundary so they can be compared. Anything not listed,
		// including NATURAL, counts as 1.
		switch(type) {
			case HALFWORD:
				return 2;
			case FULLWORD:
				return 4;
			case DOUBLEWORD:
				return 8;
		}
		
		return 1;
	}
	
	/**
	 * Parse ComposedType from PLI include content
	 * 
	 * @param field
	 * @param composed
	 * @throws ImportParseException
	 * @throws ModelException 
	 */
	private void parseComposedModel(FieldType field, 
			PLIComposedType composed,
			boolean childFieldsUnderArray) throws ImportParseException, ModelException {

		// The fields directly under a UNION type each redefine
		// the field that precedes them.
		FieldType currField = null;
		FieldType prevField = null;
		Boolean isUnion = composed.getUnion();
		
		Iterator<PLIElement> iter = composed.getElements().iterator();
		while(iter.hasNext()){
			currField = parseElementModel(iter.next(), childFieldsUnderArray);
			
			if (!MessageWalker.isCompositeField(currField)) {
				MarshallerType subFieldMarshaller = currField.getMarshaller();
				if (subFieldMarshaller != null) {
					if (subFieldMarshaller.getAlignment() != null) {
						MarshallerType fieldMarshaller = field.getMarshaller();
						if (fieldMarshaller == null) {
							fieldMarshaller = new MarshallerType();
							fieldMarshaller.setAlignment(AlignmentType.NATURAL);
							field.setMarshaller(fieldMarshaller);
						}

						AlignmentType fieldAlignment = fieldMarshaller.getAlignment();
						AlignmentType subFieldAlignment = subFieldMarshaller.getAlignment();
						int fieldBoundary = alignmentTypeToInt(fieldAlignment);
						int subFieldBoundary = alignmentTypeToInt(subFieldAlignment);
						if (subFieldBoundary > fieldBoundary) {
							fieldMarshaller.setAlignment(subFieldAlignment);
						}
					}
				}
			}
			
			field.getField().add(currField);
			
			// In a union each member after the first redefines the member just before it. The
			// first member redefines nothing. A null union flag would fail when unboxed here.
			if (isUnion) {
				if (prevField != null)
					currField.setRedefines(replaceHyphens(prevField.getName()));
				
				prevField = currField;
			}
		}
	}
	
	/**
	 * Parse SimpleType from PLI include content
	 * 
	 * @param field
	 * @param simple
	 * @param element
	 */
	private void parseSimpleModel(FieldType field, PLISimpleType simple, PLIElement element) throws ImportParseException {
		
		if (simple instanceof PLICodedStringTypeImpl) {
			StringTypeValues type = ((PLICodedStringTypeImpl) simple).getType();
			LengthType varying = ((PLICodedStringTypeImpl) simple).getVarying();
           
			// Character string types
			if (type.getValue() == 1 ||
					type.getValue() == 3 ||
					type.getValue() == 2) {
				
			    controller.setAppDatatype(field, DBDConstants.CHAR);
			    // Type value 2 is stored as UTF-16BE, and type value 3 is marked DBCS only.
			    // Alignment is halfword only for aligned varying strings.
			    if (type.getValue() == 2) {
			        controller.setEncoding(field, "UTF-16BE");
			    } else if (type.getValue() == 3) {
			        controller.setIsDBCSOnly(field, "Y");
			    }
			    if  (simple.isAligned() && 
			        (varying == LengthType.VARYING_BIG_ENDIAN_LITERAL ||
			         varying == LengthType.VARYING_LITTLE_ENDIAN_LITERAL)) {
			        controller.setAlignment(field, AlignmentType.HALFWORD);
			    } else {
			        controller.setAlignment(field, AlignmentType.NATURAL);
			    }
			} else if (type.getValue() == 0) {
			    // Bit strings follow the same alignment rule as character strings: halfword only
			    // when aligned and varying.
			    controller.setAppDatatype(field, DBDConstants.BIT);
                if  (simple.isAligned()) {
                    if (varying == LengthType.VARYING_BIG_ENDIAN_LITERAL ||
                        varying == LengthType.VARYING_LITTLE_ENDIAN_LITERAL) {
                        controller.setAlignment(field, AlignmentType.HALFWORD);
                    } else {
                        controller.setAlignment(field, AlignmentType.NATURAL);
                    }
                } else {
                    controller.setAlignment(field, AlignmentType.NATURAL);
                }
            }
	    } else if (simple instanceof PLIPictureTypeImpl) {
			PLIPictureTypeImpl pictureType = (PLIPictureTypeImpl) simple;
			String pictureString = pictureType.getPictureString().toUpperCase();
			
		    // Only pictures made up solely of S, V, digits and parentheses are treated as zoned
		    // decimal. Any other picture character makes the field CHAR.
		    if (StringUtils.containsOnly(pictureString, "SV0123456789()")) {
		        controller.setAppDatatype(field, DBDConstants.DECIMAL);
		        // Numeric pictures are mapped to zoned decimal.
		        DBDConstants fieldType = DBDConstants.ZONEDDECIMAL;
	            controller.setPhysicalDataType(field, fieldType);
	            // Handle the S qualifier and sign
	            boolean isSignLeading = StringUtils.startsWith(pictureString, "S");
	            // The sign may lead or trail the picture. Either way it is marked signed and
	            // separate.
	            boolean isSignTrailing = StringUtils.endsWith(pictureString, "S");
	            boolean isSigned = isSignLeading | isSignTrailing;
                if (isSigned) {
                	controller.setIsSigned(field, "Y");
                	controller.setSignSeparate(field, "Y");
	            } else {
	    		    controller.setIsSigned(field, "N");
	    		    controller.setSignSeparate(field, "N");
	            }
                // Handle where the sign is leading
                if (isSignLeading) {
	    		    controller.setSignLeading(field, "Y");
                } else
	    		    controller.setSignLeading(field, "N");
	            // And now the precision and scale
                controller.setPrecision(field, pictureType.getPrecision().toString());
                controller.setScale(field, pictureType.getScale().toString());
		    } else {
		        controller.setAppDatatype(field, DBDConstants.CHAR);
		    }
        } else if (simple instanceof PLIPackedTypeImpl) {
            controller.setAppDatatype(field, DBDConstants.DECIMAL);
            controller.setPrecision(field, ((PLIPackedTypeImpl) simple).getPrecision().toString());
            controller.setScale(field, ((PLIPackedTypeImpl) simple).getScale().toString());
            DBDConstants fieldType = DBDConstants.PACKEDDECIMAL;
            controller.setPhysicalDataType(field, fieldType);
            controller.setIsSigned(field, "YES");    
            
        } else if (simple instanceof PLIIntegerTypeImpl) {
			Integer scale = ((PLIIntegerTypeImpl) simple).getScale();
			Integer precision = ((PLIIntegerTypeImpl) simple).getPrecision();
			boolean signed = ((PLIIntegerTypeImpl) simple).isSigned();
			
			//Only scale of 0 supported for Integers.
			if(scale != 0){
				Object[] inserts = { element.getName() };
				ImportParseException e = new ImportParseException(
						PgmIntXlat.getError().getString("IDSW_ERR_APP_01", inserts));
				logger.throwing(this.getClass().getName(), "", e);
				EclipseLogger.logError(e);
				throw e;
			}
			
			controller.setIsNativeInteger(field, "Y");
			controller.setPrecision(field, String.valueOf(precision));

			// The native integer type follows the byte size, which is 1, 2, 4 or 8. Any other size
			// leaves the data type and alignment unset.
			int bytes = field.getBytes();
			if(bytes == 0x01){
				if(!signed){
				    controller.setAppDatatype(field, DBDConstants.UBYTE);
				}else{
				    controller.setAppDatatype(field, DBDConstants.BYTE);
				}
				controller.setAlignment(field, AlignmentType.NATURAL);
			}else if(bytes == 0x02){
				if(!signed){
				    controller.setAppDatatype(field, DBDConstants.USHORT);
				}else{
				    controller.setAppDatatype(field, DBDConstants.SHORT);
				}
				if(simple.isAligned()){
					controller.setAlignment(field, AlignmentType.HALFWORD);
				}else{
				    controller.setAlignment(field, AlignmentType.NATURAL);
				}
			}else if(bytes == 0x04){
				if(!signed){
				    controller.setAppDatatype(field, DBDConstants.UINT);
                } else {
				    controller.setAppDatatype(field, DBDConstants.INT);
                }
				if(simple.isAligned()){
				    controller.setAlignment(field, AlignmentType.FULLWORD);
				} else {
				    controller.setAlignment(field, AlignmentType.NATURAL);
				}
			}else if(bytes == 0x08){
				if(!signed) {
				    controller.setAppDatatype(field, DBDConstants.ULONG);
                } else {
				    controller.setAppDatatype(field, DBDConstants.LONG);
                }
				if(simple.isAligned()){
				    controller.setAlignment(field, AlignmentType.FULLWORD);
				} else {
				    controller.setAlignment(field, AlignmentType.NATURAL);
				}
			}
			
		} else if (simple instanceof PLIFloatTypeImpl) {
			PLIFloatTypeImpl floatType = (PLIFloatTypeImpl) simple;
			BaseValues bv = floatType.getBase();
			if(bv == BaseValues.BINARY_LITERAL){
				/*
				 * If BASE=BINARY (or REAL, which is the default), the precision of
				 * a float value can be specified as a decimal digit string that has
				 * a minimum value of 1 and a maximum value of 63, which corresponds
				 * to approximately 19 decimal digits.
				 * 
				 * Internal representation.
				 * If BASE=BINARY is specified, the method of storing the number depends
				 * on the precision (corresponding to the number of bits in the
				 * mantissa).
				 * 
				 * If BASE=BINARY is specified and the precision (p) is from 1 through
				 * 21, the data layout resembles that for single-precision
				 * hexadecimal floating point numbers. The PLI default attributes of
				 * real and decimal cause these items to be stored using this format.
				 * If BASE=BINARY is specified and the precision (p) is from 22
				 * through 63, the data layout resembles that for double-precision
				 * hexadecimal floating point numbers.
				 */
				int p = floatType.getPrecision();
				// Binary float precision 1 to 21 is FLOAT. Anything else, including precisions
				// outside 1 to 63, becomes DOUBLE.
				if(1 <= p && p <= 21){
				    controller.setAppDatatype(field, DBDConstants.FLOAT);
				    if (simple.isAligned())
				        controller.setAlignment(field, AlignmentType.FULLWORD);
				    else
				        controller.setAlignment(field, AlignmentType.NATURAL);
				}else{
				    controller.setAppDatatype(field, DBDConstants.DOUBLE);
				    if (simple.isAligned())
				        controller.setAlignment(field, AlignmentType.DOUBLEWORD);
				    else
				        controller.setAlignment(field, AlignmentType.NATURAL);
				}
			}else{
				/*
				 * If BASE=DECIMAL is specified, the precision of a float value can
				 * be specified as a decimal digit string that has a minimum value of
				 * 1 and a maximum value of 16, which is enough to contain both a
				 * sign byte and 15 decimal digits. Item STREAM IOs can specify a
				 * precision up to 18 if an EDF format is inferred.
				 * 
				 * Internal representation
				 * 
				 * If BASE=DECIMAL is specified, the method of storing the number
				 * depends on the value of the precision (the number of decimal
				 * digits in the mantissa).
				 * 
				 * If BASE=DECIMAL is specified and the precision is from 1 through
				 * 6, the data layout resembles that for non-extended
				 * floating-point numbers (single-precision hexadecimal). For this
				 * layout (which requires four bytes), ISO specifies allowable
				 * precision in decimal digits as 1-6 or 0 (minimum attribute).
				 * 
				 * If BASE=DECIMAL is specified and the precision is from 7 through
				 * 16, the data layout resembles that for extended-precision hex
				 * floating-point numbers (long-double precision). For this layout
				 * (which requires 16 bytes), ISO specifies allowable precision in
				 * decimal digits as 7-16, or 0 (minimum attribute).
				 */
				int p = floatType.getPrecision();
				// Decimal float precision 1 to 6 is FLOAT. Anything else becomes DOUBLE.
				if(1 <= p && p <= 6){
				    controller.setAppDatatype(field, DBDConstants.FLOAT);
                    if (simple.isAligned())
                        controller.setAlignment(field, AlignmentType.FULLWORD);
                    else
                        controller.setAlignment(field, AlignmentType.NATURAL);
				}else{
				    controller.setAppDatatype(field, DBDConstants.DOUBLE);
                    if (simple.isAligned())
                        controller.setAlignment(field, AlignmentType.DOUBLEWORD);
                    else
                        controller.setAlignment(field, AlignmentType.NATURAL);
				}
			}
		}else{
			// Any other simple PL/I type is reported as unsupported. The top-level loop collects
			// this instead of stopping.
			throw new UnsupportedPliTypeException(field, simple);
		}
	}
	
	/**
	 * Parse SimpleType from COBOL copy book content
	 * 
	 * @param field
	 * @param simple
	 */
	private void parseSimpleModel(FieldType field, COBOLSimpleType simple) throws ImportParseException {
		int fieldLength = field.getBytes();
		String qualifier = simple.getPictureString();
		int usageInt = simple.getUsage().getValue();
		boolean isSYNC = false;
		if (simple.getSynchronized() != null)
			isSYNC = simple.getSynchronized();

		switch(usageInt){
			case 1: { // DBCS
				DBDConstants fieldType = DBDConstants.CHAR;
				controller.setAppDatatype(field, fieldType);
				controller.setIsDBCSOnly(field, "Y");
				// Check the length matches the type
				if (fieldLength != getAlphaNumericPictureStringLength(qualifier)) {
					ImportParseException ipe = new ImportParseException(
							"Length of " + fieldLength +
							" does not match type " + fieldType +
							" with type qualifier " + qualifier + ".");
		            logger.throwing(this.getClass().getName(), "", ipe);
					EclipseLogger.logError(ipe);
					throw ipe;
				}
			}
			break;
			case 6: { // national
			    // National external float is rejected before any other national handling.
			    if (simple instanceof COBOLNationalExternalFloatType) {
			        throw new UnsupportedCobolTypeException(field, simple);
			    }
				if (simple instanceof COBOLNationalNumericType) {
				    controller.setAppDatatype(field, DBDConstants.DECIMAL);
			        DBDConstants fieldType = DBDConstants.ZONEDDECIMAL;
			        controller.setPhysicalDataType(field, fieldType);
					COBOLNumericType numericType = (COBOLNumericType)simple;
					int picStrLength = this.getNumericPictureStringLength(qualifier);
					// A separate sign occupies an extra character
					if (numericType.getSigned() && numericType.getSignSeparate())
					    picStrLength++;
                    String isSigned;
                    if (numericType.getSigned())
                        isSigned = "Y";
                    else
                        isSigned = "N";
                    controller.setIsSigned(field, isSigned);
					// Whether the sign is leading or trailing
					String isSignLeading;
					if (numericType.getSignLeading())
					    isSignLeading = "Y";
					else
					    isSignLeading = "N";
					controller.setSignLeading(field, isSignLeading);
					// Whether the sign is included in the zoned decimal byte
					// or whether it is separate.
					String isSignSeparate;
					if (numericType.getSignSeparate())
					    isSignSeparate = "Y";
					else
					    isSignSeparate = "N";
					controller.setSignSeparate(field, isSignSeparate);
				    controller.setIsWCHAROnly(field, "Y");
				    controller.setEncoding(field, "UTF-16BE");
				    // Check the length matches the type
					if (fieldLength/2 != picStrLength) {
						ImportParseException ipe = new ImportParseException(
								"Length of " + fieldLength +
								" does not match type " + fieldType +
								" with type qualifier " + qualifier + ".");
			            logger.throwing(this.getClass().getName(), "", ipe);
						EclipseLogger.logError(ipe);
						throw ipe;
					}
					controller.setZoneddecimalSubparms(field, qualifier);
			    } else {
			        DBDConstants fieldType = DBDConstants.CHAR;
				    controller.setAppDatatype(field, fieldType);
				    controller.setEncoding(field, "UTF-16BE");
			    }
			}
			break;
			case 8: { // packed decimal
                controller.setAppDatatype(field, DBDConstants.DECIMAL);
                DBDConstants fieldType = DBDConstants.PACKEDDECIMAL;
	            controller.setPhysicalDataType(field, fieldType);
				// Check the length matches the type
				if (fieldLength != (this.getNumericPictureStringLength(qualifier)+2)/2) {
					ImportParseException ipe = new ImportParseException(
							"Length of " + fieldLength +
							" does not match type " + fieldType +
							" with type qualifier " + qualifier + ".");
		            logger.throwing(this.getClass().getName(), "", ipe);
					EclipseLogger.logError(ipe);
					throw ipe;
				}
				controller.setPackeddecimalSubparms(field, qualifier);
			}
	        break;
			case 4: { // floating point
				DBDConstants fieldType = DBDConstants.FLOAT;
			    controller.setAppDatatype(field, fieldType);
		    	AlignmentType alignType = AlignmentType.NATURAL;
				if (isSYNC) {
					alignType = AlignmentType.FULLWORD;
				}
                controller.setAlignment(field, alignType);
				// Check the length matches the type
				if (fieldLength != 4) {
					ImportParseException ipe = new ImportParseException(
							"Length of " + fieldLength +
							" does not match type " + fieldType + ".");
		            logger.throwing(this.getClass().getName(), "", ipe);
					EclipseLogger.logError(ipe);
					throw ipe;
				}
			}
			break;
			case 2: { // long floating point
				DBDConstants fieldType = DBDConstants.DOUBLE;
			    controller.setAppDatatype(field, fieldType);
		    	AlignmentType alignType = AlignmentType.NATURAL;
				if (isSYNC) {
					alignType = AlignmentType.DOUBLEWORD;
				}
                controller.setAlignment(field, alignType);
				// Check the length matches the type
				if (fieldLength != 8) {
					ImportParseException ipe = new ImportParseException(
							"Length of " + fieldLength +
							" does not match type " + fieldType + ".");
		            logger.throwing(this.getClass().getName(), "", ipe);
					EclipseLogger.logError(ipe);
					throw ipe;
				}
			}
			break;
			case 3: { // display
		        if ((simple instanceof COBOLAlphaNumericType)
		           || (simple instanceof COBOLAlphabeticType)) {
		    	    DBDConstants fieldType = DBDConstants.CHAR;
				    controller.setAppDatatype(field, fieldType);
					// Check the length matches the type
					if (fieldLength != getAlphaNumericPictureStringLength(qualifier)) { 
						ImportParseException ipe = new ImportParseException(
								"Length of " + fieldLength +
								" does not match type " + fieldType +
								" with type qualifier " + qualifier + ".");
			            logger.throwing(this.getClass().getName(), "", ipe);
						EclipseLogger.logError(ipe);
						throw ipe;
					}
			   	} else if (simple instanceof COBOLNumericType) {
			        controller.setAppDatatype(field, DBDConstants.DECIMAL);
			        DBDConstants fieldType = DBDConstants.ZONEDDECIMAL;
		            controller.setPhysicalDataType(field, fieldType);
					COBOLNumericType numericType = (COBOLNumericType)simple;
					int picStrLength = this.getNumericPictureStringLength(qualifier);
					// A separate sign occupies an extra character
					if (numericType.getSigned() && numericType.getSignSeparate())
					    picStrLength++;
                    String isSigned;
                    if (numericType.getSigned())
                        isSigned = "Y";
                    else
                        isSigned = "N";
                    controller.setIsSigned(field, isSigned);
					// Whether the sign is leading or trailing
					String isSignLeading;
					if (numericType.getSignLeading())
					    isSignLeading = "Y";
					else
					    isSignLeading = "N";
					controller.setSignLeading(field, isSignLeading);
					// Whether the sign is included in the zoned decimal byte
					// or whether it is separate.
					String isSignSeparate;
					if (numericType.getSignSeparate())
					    isSignSeparate = "Y";
					else
					    isSignSeparate = "N";
					controller.setSignSeparate(field, isSignSeparate);
				    controller.setIsWCHAROnly(field, "N");
				    // Check the length matches the type
					if (fieldLength != picStrLength) {
						ImportParseException ipe = new ImportParseException(
								"Length of " + fieldLength +
								" does not match type " + fieldType +
								" with type qualifier " + qualifier + ".");
			            logger.throwing(this.getClass().getName(), "", ipe);
						throw ipe;
					}
					controller.setZoneddecimalSubparms(field, qualifier);
                } else if (simple instanceof COBOLNumericEditedTypeImpl) {
			        DBDConstants fieldType = DBDConstants.CHAR;
				    controller.setAppDatatype(field, fieldType);
                } else {
                	throw new UnsupportedCobolTypeException(field, simple);
			    }
		    }
		    break;
          	case 0: { // binary
			// Set the precision if available for the binary
			int scale = -1;
			// Default is unsigned to make this easier to set.
			int signed = 0;
			int precision = -1;
            String isCOMP5 = "N";
          	if (simple instanceof COBOLNumericTypeImpl) {
	          	COBOLNumericTypeImpl numType = (COBOLNumericTypeImpl)simple;
	          	scale = numType.getScale();
				signed = numType.getSigned() ? 1 : 0;
				precision = numType.getPrecision();
				// isCOMP5 is set only for a binary usage whose trunc value is 2. It is passed on
				// as the native-integer flag.
				if(numType.getUsage().getValue() == 0
						&& numType.getTrunc().getValue() == 2){
					isCOMP5 = "Y";
				}
	          	// A positive scale makes a binary item a decimal with a BINARY physical type, not
	          	// an integer type. Its size is not checked here.
	          	if (scale > 0) {
	          	    controller.setAppDatatype(field, DBDConstants.DECIMAL);
	                controller.setPrecision(field, Integer.toString(precision));
					controller.setScale(field, Integer.toString(scale));
                    DBDConstants fieldType = DBDConstants.BINARY;
                    controller.setPhysicalDataType(field, fieldType);
					String isSigned;
					if(signed == 1){
						isSigned = "Y";
					}else{
						isSigned = "N";
					}
					controller.setIsSigned(field, isSigned);
					controller.setIsNativeInteger(field, isCOMP5);
					// Fill in the alignment information based on
					// the precision of the field and whether it
					// is part of the SYNC portion of the record.
                    AlignmentType alignType = AlignmentType.NATURAL;
					// SYNC alignment for scaled binary follows the digit count: up to 9 digits is
					// fullword and up to 18 is doubleword. Over 18 digits keeps NATURAL.
					if (isSYNC) {
	                    if (precision <= 9)
	                        alignType = AlignmentType.FULLWORD;
	                    else if(precision <= 18)
		                    alignType = AlignmentType.DOUBLEWORD;
					}
                   	controller.setAlignment(field, alignType);
	          	} else {
				// Precision is recorded only for non-native binaries. Native ones take their range
				// from the storage size instead.
				if (isCOMP5.equals("Y") == false)
	                controller.setPrecision(field, Integer.toString(precision));
                DBDConstants fieldType = null;
				// The integer type follows the digit count: up to 4 digits is 2 bytes, up to 9 is
				// 4 bytes, and up to 18 is 8 bytes. The model length must equal that size or
				// parsing fails.
				if (precision <= 4) {
	              	if (signed == 0)
	              		fieldType = DBDConstants.USHORT;
					else
					    fieldType = DBDConstants.SHORT;
	              	controller.setAppDatatype(field, fieldType);
					controller.setIsNativeInteger(field, isCOMP5);
                    AlignmentType alignType = AlignmentType.NATURAL;
					if(isSYNC){
	                    alignType = AlignmentType.HALFWORD;
					}
                   	controller.setAlignment(field, alignType);
				    // Check the length matches the type
					if (fieldLength != 2) {
						ImportParseException ipe = new ImportParseException(
								"Length of " + fieldLength +
								" does not match type " + fieldType + ".");
			            logger.throwing(this.getClass().getName(), "", ipe);
						EclipseLogger.logError(ipe);
						throw ipe;
					}
				} else if (precision <= 9) {
	              	if (signed == 0)
					    fieldType = DBDConstants.UINT;
				    else
					    fieldType= DBDConstants.INT;
	              	controller.setAppDatatype(field, fieldType);
					controller.setIsNativeInteger(field, isCOMP5);
				   	AlignmentType alignType = AlignmentType.NATURAL;
					if(isSYNC){
					    alignType = AlignmentType.FULLWORD;
					}
                   	controller.setAlignment(field, alignType);
					// Check the length matches the type
					if (fieldLength != 4) {
						ImportParseException ipe = new ImportParseException(
								"Length of " + fieldLength +
								" does not match type " + fieldType + ".");
			            logger.throwing(this.getClass().getName(), "", ipe);
						EclipseLogger.logError(ipe);
						throw ipe;
					}
				} else if(precision <= 18) {
                  	if (signed == 0)
                  		fieldType = DBDConstants.ULONG;
                	else
                	    fieldType = DBDConstants.LONG;
                  	controller.setAppDatatype(field, fieldType);
					controller.setIsNativeInteger(field, isCOMP5);
				   	AlignmentType alignType = AlignmentType.NATURAL;
					if(isSYNC){
					    alignType = AlignmentType.FULLWORD;
					}
                   	controller.setAlignment(field, alignType);
					// Check the length matches the type
					if (fieldLength != 8) {
						ImportParseException ipe = new ImportParseException(
								"Length of " + fieldLength +
								" does not match type " + fieldType + ".");
			            logger.throwing(this.getClass().getName(), "", ipe);
						EclipseLogger.logError(ipe);
						throw ipe;
					}
				} else {
					ImportParseException ipe = new ImportParseException("Binary numbers of length over 18 digits not supported");
		            logger.throwing(this.getClass().getName(), "", ipe);
					EclipseLogger.logError(ipe);
					throw ipe;
	          	}
	          }
	      	}
		  }
	      break;
      	  default:
            // Any usage value not handled above is reported as unsupported. The top-level loop
            // collects this rather than stopping.
            throw new UnsupportedCobolTypeException(field, simple);
		}
	}
	
	/**
	 * Calculates the length in bytes based on a computational picture string
	 * 
	 * @param pictureString of the field
	 * @return length in bytes
	 */
	private int getComputationalPictureStringLength(String pictureString) throws ImportParseException {
		int length = 0;
		
		for(int i=0; i < pictureString.length(); i++){
			char charVal = pictureString.charAt(i);
			switch(charVal){
			// Only '9' and repeat factors add to this length. Every other character is skipped
			// without error.
			case '9' : 		length += 1; break;
			// A repeat factor adds count - 1, because the character before it was already counted
			// once. For example, "9(5)" gives 1 + 4 = 5. The parenthesis must follow a '9' (0x39),
			// and a ')' must follow it in the string.
			case '(' :		int starting = i;
							i++;
							while(pictureString.charAt(i) != ')') i++;
							if(pictureString.charAt(starting-1) == 0x39){
								length += (Integer.parseInt(pictureString.substring(starting+1, i)) - 1);
							}else{
								throw new ImportParseException("Computational Picture String not of 9's");
							}
							break;
			}
		}
		return length;
	}
	
	/**
	 * Calculates the length in bytes based on an alphanumeric picture string
	 * 
	 * @param pictureString of the field
	 * @return length in bytes
	 */
	private int getAlphaNumericPictureStringLength(String pictureString) throws ImportParseException {
		int length = 0;
		boolean isWideChar = false;
		
		for(int i=0; i < pictureString.length(); i++){
			char charVal = pictureString.charAt(i);
			switch(charVal){
			case 'x':
            case 'X': // any allowable character
			case 'a':
            case 'A': 		length += 1; break; // alphabetic character
			case 'n':
			case 'N': 		length += 1; isWideChar = true; break;  // Double byte char
			case 'G':
			case 'g': 		length += 1; isWideChar = true; break; // double-byte character
			case '(' :		int starting = i;
							i++;
							while(pictureString.charAt(i) != ')') i++;
							// Here the repeat applies to whichever letter precedes it. For
							// example, "X(10)" gives 1 + 9 = 10.
							length += (Integer.parseInt(pictureString.substring(starting+1, i)) - 1);
							break;
			// Unlike the computational count, any character outside X, A, N, G and repeat factors
			// fails the parse.
			default: throw new ImportParseException(
					"Unsupported Picture String character: " +  pictureString.charAt(i));
			}
		}

		// One N or G anywhere doubles the whole length. For example, "G(3)" gives 3 × 2 = 6 bytes.
		if (isWideChar)
			length *= 2;
		
		return length;
	}
	
	/**
	 * Calculates the length in bytes based on an numeric picture string
	 * 
	 * @param pictureString of the field
	 * @return length in bytes
	 */
	private int getNumericPictureStringLength(String pictureString) throws ImportParseException {
		int length = 0;
		
		for(int i=0; i < pictureString.length(); i++){
			char charVal = pictureString.charAt(i);
			switch(charVal){
			// A '.' counts as one position, while S, V and P take no storage. For example,
			// "S9(3)V99" gives 3 + 2 = 5.
			case '.' :
			case '9' : 		length += 1; break; // one digit position
            case 'Z' : 		length += 1; break; // zero-suppressed digit position
			case 'z' : 		length += 1; break;
			case 'P' :		        break; // scaling positions take no storage
            case 's' : 		        break; // sign and implied decimal point take no storage
            case 'S' : 		        break;
			case 'v' : 		        break;
			case 'V' : 		        break;
			case '(' :		int starting = i;
							i++;
							while(pictureString.charAt(i) != ')') i++;
							// Repeat factors are accepted only after a '9'. For example, "Z(3)"
							// fails even though a single Z is counted.
							if(pictureString.charAt(starting-1) == 0x39){
								length += (Integer.parseInt(pictureString.substring(starting+1, i)) - 1);
							}else{
								throw new ImportParseException(
										"Invalid Picture String");
							}
							break;
			default: throw new ImportParseException(
					"Unsupported Picture String character: " +  pictureString.charAt(i));
			}
		}
		
		return length;
	}
	
	/**
	 * Builds a digit picture with the scale after "V.". For example, precision 5 and scale 2 gives
	 * "999V.99", and scale 0 gives "99999".
	 */
	private String getFixedDecimalPictureString(int precision, int scale){
		String picture = "";
		int i;
		if(scale == 0){
			for(i=0; i<precision; i++){
				picture += "9";
			}
			return picture;
		}
		
		for(i=0; i<precision-scale; i++){
			picture += "9";
		}
		picture += "V.";
		for(i=0; i < scale; i++){
			picture += "9";
		}
		return picture;
	}
	
	private String getFloatPictureString(int base, int precision){
		String picture = "";
		// Base 0 gives the prefix BINARY and any other base gives DECIMAL. For example, base 0 and
		// precision 21 gives "BINARY21".
		if(base == 0){
			picture = "BINARY";
		}else{
			picture = "DECIMAL";
		}
		picture += Integer.toString(precision);
		return picture;
	}
	
	private void informationExceptionHandling(FieldType field, String message){
		String fieldName = field.getName();
		// Information messages are grouped. Each distinct message is stored once, and later fields
		// with the same message are added to its resource list.
		if(informationExceptionList == null){
			informationExceptionList = new Vector<InformationException>();
			InformationException e = new InformationException(
					PgmIntXlat.getError().getString(message), fieldName);
			informationExceptionList.add(e);
		}else{
			Iterator<InformationException> iter = informationExceptionList.iterator();
			boolean found = false;
			while(iter.hasNext() && !found){
				InformationException currException = iter.next();
				if(currException.getMessage().equals(
						PgmIntXlat.getError().getString(message))){
					found = true;
					currException.addToResourceList(fieldName);
				}
			}
			if(!found){
				InformationException e =
					new InformationException(
							PgmIntXlat.getError().getString(message),
							fieldName);
				informationExceptionList.add(e);
			}
		}
	}

	public Vector<InformationException> getInformationExceptionList() {
		return informationExceptionList;
	}

	public String fieldPathOf(COBOLElement element) {
		FieldPath fieldPath = new FieldPath();

		List<String> fieldNames = new ArrayList<String>();

		// First consider the element and its parents
		COBOLElement parent = null;
		COBOLElement current = element;
		// The element names are normalized the same way as the field names.
		fieldNames.add(replaceHyphens(current.getName()));

		// now walk the top of this tree.
		while (current.getGroup() != null) {
			// The owning group's first typed element is taken as the parent. The walk goes up to
			// the root, collecting names from leaf to root.
			parent = (COBOLElement) current.getGroup().getTypedElement().get(0);
			fieldNames.add(replaceHyphens(parent.getName()));
			current = parent;
		}

		// that was the wrong way round, we need to reverse the names
		Collections.reverse(fieldNames);
		for (String fieldName: fieldNames) {
			fieldPath.push(fieldName);
		}

		return fieldPath.getValue();
	}

	/**
	 * Generate a path of the element from the root of its structure
	 * to the field in question.
	 * @param element - element in question
	 * @return <code>String</code> fully qualified path to the field
	 */
	public String fieldPathOf(PLIElement element) {
		FieldPath fieldPath = new FieldPath();
		
		List<String> fieldNames = new ArrayList<String>();

		// First consider the element and its parents
		PLIElement parent = null;
		PLIElement current = element;
		// The element names are normalized the same way as the field names.
		fieldNames.add(replaceHyphens(current.getName()));

		// now walk the top of this tree.
		while (current.getGroup() != null) {
			parent = (PLIElement) current.getGroup().getTypedElement().get(0);
			// Parent names here get only uppercasing, matching how PL/I field names are set in
			// parseElementModel.
			fieldNames.add(parent.getName().toUpperCase());
			current = parent;
		}

		// that was the wrong way round, we need to reverse the names
		Collections.reverse(fieldNames);
		for (String fieldName: fieldNames) {
			fieldPath.push(fieldName);
		}

		return fieldPath.getValue();
	}

	public UnsupportedTypesException getUnsupportedTypesException() {
		return unsupportedTypesException;
	}
}
