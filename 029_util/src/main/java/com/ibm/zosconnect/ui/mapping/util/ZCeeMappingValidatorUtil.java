package com.ibm.zosconnect.ui.mapping.util;

import com.ibm.msl.mapping.FunctionRefinement;
import com.ibm.msl.mapping.Mapping;
import com.ibm.msl.mapping.MappingDesignator;
import com.ibm.msl.mapping.MappingRoot;
import com.ibm.msl.mapping.SemanticRefinement;
import com.ibm.msl.mapping.api.validation.MappingValidator;
import com.ibm.msl.mapping.util.MappingResourceImpl;
import com.ibm.msl.mapping.util.ModelUtils;
import com.ibm.msl.mapping.util.PassthroughUtils;
import com.ibm.msl.mapping.validators.IValidationProblem;
import com.ibm.msl.mapping.xml.node.XMLDataContentNode;
import com.ibm.msl.mapping.xml.node.XMLTypeNode;
import com.ibm.zosconnect.api.mapping.jsd.JsonSchemaPrimitiveTypeFormat;
import com.ibm.zosconnect.ui.common.util.ListUtilz;
import com.ibm.zosconnect.ui.common.util.Xlat;
import com.ibm.zosconnect.ui.common.util.swagger.OpenApi2xUtil;
import com.ibm.zosconnect.ui.common.util.xsd.IZosConnectXsdSimpleTypes;
import com.ibm.zosconnect.ui.common.util.xsd.ZosConnectXsdSimpleTypes;
import com.ibm.zosconnect.ui.common.util.xsd.ZosConnectXsdUtil;
import com.ibm.zosconnect.ui.common.validation.MappingProblemTypes;
import com.ibm.zosconnect.ui.common.validation.MappingValidationProblem2;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.xsd.XSDElementDeclaration;
import org.eclipse.xsd.XSDFractionDigitsFacet;
import org.eclipse.xsd.XSDMaxExclusiveFacet;
import org.eclipse.xsd.XSDMaxFacet;
import org.eclipse.xsd.XSDMaxInclusiveFacet;
import org.eclipse.xsd.XSDMaxLengthFacet;
import org.eclipse.xsd.XSDMinExclusiveFacet;
import org.eclipse.xsd.XSDMinFacet;
import org.eclipse.xsd.XSDMinInclusiveFacet;
import org.eclipse.xsd.XSDMinLengthFacet;
import org.eclipse.xsd.XSDSimpleTypeDefinition;

/**
 * A public utility class that offers additional mapping validation methods. 
 */
public class ZCeeMappingValidatorUtil {
	
	public static final String COPYRIGHT = "Licensed Material - Property of IBM. 5655-CEE (C) " + //$NON-NLS-1$ 
	                                       "Copyright IBM Corp. 2015, 2017. All Rights Reserved. " + //$NON-NLS-1$ 
	                                       "US Government Users Restricted Rights - Use, duplication " + //$NON-NLS-1$ 
	                                       "or disclosure restricted by GSA ADP Schedule Contract " + //$NON-NLS-1$ 
	                                       "with IBM Corp."; //$NON-NLS-1$
	
	private static IZosConnectXsdSimpleTypes simpleTypes = ZosConnectXsdSimpleTypes.getInstance();
	
	/**
	 * Validates a "Move" mapping.  Reports any suspected deficiencies in the mapping to the 
	 * problem list that was passed in.<BR>
	 * 
	 * @param mapping the mapping
	 * @param mappingFile the file where the mapping is stored
	 * @param problems the list to which any problems will be added
	 * @param mappingFileType the type of the mapping file (optional)
	 * 
	 * @see MappingValidationProblem2
	 */
	public static void validateMoveMapping(Mapping mapping, 
	                                       IResource mappingFile, 
	                                       List<MappingValidationProblem2> problems,
	                                       String mappingFileType) {

		// An absent type is normalised to an empty string so every problem created below receives
		// a non-null file type.
		mappingFileType = StringUtils.trimToEmpty(mappingFileType);
		
		// Only the first input and the first output designator are examined; any further
		// designators on the mapping are ignored by this check.
		MappingDesignator input = ListUtilz.getFirstMember(mapping.getInputs());
		MappingDesignator output = ListUtilz.getFirstMember(mapping.getOutputs());
		
		// The message inserts are computed once, before the null checks, so that each branch below
		// can reuse the same names and types in its message.
		String inputRefName = ZCeeMappingUtil.getRefNameForMsgInsert(input);
		String outputRefName = ZCeeMappingUtil.getRefNameForMsgInsert(output);
		String inputTypeName = ZCeeMappingUtil.getTypeNameForMsgInsert(input);
		String outputTypeName = ZCeeMappingUtil.getTypeNameForMsgInsert(output);

		// A missing input and a missing output are reported independently, so a mapping with
		// neither side gets two problems. The object checks further down run only when both
		// designators exist.
		if (input == null) {
			problems.add(
				new MappingValidationProblem2(2,
					Xlat.error("ERROR_MOVE_NO_INPUT"),
					MappingProblemTypes.INVALID_MAPPING,
					mapping,
					mappingFile.getLocation(),
					mappingFileType
				)
			);
		}

		if (output == null) {
			problems.add(
				new MappingValidationProblem2(2,
					Xlat.error("ERROR_MOVE_NO_OUTPUT"),
					MappingProblemTypes.INVALID_MAPPING,
					mapping,
					mappingFile.getLocation(),
					mappingFileType
				)
			);
		}
		
		/**
		 * Report an error if either designator no longer refers to an object,
		 * or if the input and output types cannot be mapped onto each other.<BR>
		 */
		if (input != null && output != null) {
			// Exactly one of these four branches applies, chosen by which designator still
			// resolves to an object. The final array of inserts names the side or sides that could
			// not be resolved: the output here, the input in the next branch, and both in the
			// third.
			if (input.getObject() != null && output.getObject() == null) {
				problems.add(
					new MappingValidationProblem2(
						2,
						Xlat.error("IMPORT_EXISTING_SERVICE_UNABLE_MAP", //$NON-NLS-1$
								new String[]{inputTypeName, inputRefName, outputTypeName, outputRefName, outputTypeName, outputRefName}),
						MappingProblemTypes.BROKEN_MAPPING,
						mapping,
						mappingFile.getLocation(),
						mappingFileType
					)
				);
			}
			else if (input.getObject() == null && output.getObject() != null) {
				problems.add(
					new MappingValidationProblem2(
						2,
						Xlat.error("IMPORT_EXISTING_SERVICE_UNABLE_MAP", //$NON-NLS-1$
								new String[]{inputTypeName, inputRefName, outputTypeName, outputRefName, inputTypeName, inputRefName}),
						MappingProblemTypes.BROKEN_MAPPING,
						mapping,
						mappingFile.getLocation(),
						mappingFileType
					)
				);
			}
			else if (input.getObject() == null && output.getObject() == null) {
				problems.add(
					new MappingValidationProblem2(
						2,
						Xlat.error("IMPORT_EXISTING_SERVICE_UNABLE_MAP2", //$NON-NLS-1$
								new String[]{inputTypeName, inputRefName, outputTypeName, outputRefName, inputRefName, outputRefName}),
						MappingProblemTypes.BROKEN_MAPPING,
						mapping,
						mappingFile.getLocation(),
						mappingFileType
					)
				);
			}
			else if (input.getObject() != null && output.getObject() != null) {
				// The three shape checks below are independent ifs rather than an else-if chain.
				// Every shape mismatch that the helper methods detect is therefore reported.
				if (isSimpleToComplex(input, output)) {
					problems.add(
						new MappingValidationProblem2(
							2,
							Xlat.error("IMPORT_EXISTING_SERVICE_UNABLE_MAP3", //$NON-NLS-1$
									new String[]{inputTypeName, inputRefName, outputTypeName, outputRefName, inputRefName, outputRefName}),
							MappingProblemTypes.INVALID_MAPPING,
							mapping,
							mappingFile.getLocation(),
							mappingFileType
						)
					);						
				}
				if (isComplexToSimple(input, output)) {
					problems.add(
						new MappingValidationProblem2(
							2,
							Xlat.error("IMPORT_EXISTING_SERVICE_UNABLE_MAP4", //$NON-NLS-1$
									new String[]{inputTypeName, inputRefName, outputTypeName, outputRefName, inputRefName, outputRefName}),
							MappingProblemTypes.INVALID_MAPPING,
							mapping,
							mappingFile.getLocation(),
							mappingFileType
						)
					);						
				}
				// A complex-to-complex move is reported as invalid here, even though both sides
				// have the same shape.
				if (isComplexToComplex(input, output)) {
					problems.add(
						new MappingValidationProblem2(
							2,
							Xlat.error("IMPORT_EXISTING_SERVICE_UNABLE_MAP5", //$NON-NLS-1$
									new String[]{inputTypeName, inputRefName, outputTypeName, outputRefName, inputRefName, outputRefName}),
							MappingProblemTypes.INVALID_MAPPING,
							mapping,
							mappingFile.getLocation(),
							mappingFileType
						)
					);						
				}
				
				// Array depth is compared whenever both objects resolve, whatever their shape. For
				// example, an input with depth 1 and an output with depth 0 produces a problem
				// that carries the values "1" and "0".
				int inputArrayDepth = ZCeeMappingUtil.getArrayDepth(input);
				int outputArrayDepth = ZCeeMappingUtil.getArrayDepth(output);
				if (inputArrayDepth != outputArrayDepth) {
					problems.add(
						new MappingValidationProblem2(
							2,
							Xlat.error("IMPORT_EXISTING_SERVICE_UNABLE_MAP6", //$NON-NLS-1$
									new String[]{
										inputTypeName, 
										inputRefName, 
										outputTypeName, 
										outputRefName, 
										inputRefName, 
										String.valueOf(inputArrayDepth),
										outputRefName, 
										String.valueOf(outputArrayDepth)
									}
							),
							MappingProblemTypes.INVALID_MAPPING,
							mapping,
							mappingFile.getLocation(),
							mappingFileType
						)
					);						
				}					
			}
		}
	}
	
	/**
	 * Validates a "Move" mapping.  Reports any suspected deficiencies in the mapping to the 
	 * problem list that was passed in.<BR>
	 * 
	 * @param mapping the mapping
	 * @param mappingFile the file where the mapping is stored
	 * @param problems the list to which any problems will be added
	 * 
	 * @see MappingValidationProblem2
	 */
	public static void validateMoveMapping(Mapping mapping, 
	                                       IResource mappingFile, 
	                                       List<MappingValidationProblem2> problems) {
		// This overload passes an empty mapping file type, which matches what the four-argument
		// form produces for a null type.
		validateMoveMapping(mapping, mappingFile, problems, "");
	}

	/**
	 * Validates an "Assign" mapping.  Reports any suspected deficiencies in the mapping to the 
	 * problem list that was passed in.<BR>
	 * 
	 * @param mapping
	 * @param mappingFile
	 * @param problems
	 * @param mappingFileType the type of the mapping file (optional)
	 * 
	 * @see MappingValidationProblem2
	 */
	public static void validateAssignMapping(Mapping mapping, 
	                                         IResource mappingFile, 
	                                         List<MappingValidationProblem2> problems,
	                                         String mappingFileType) {

		// An absent type is normalised to an empty string so every problem created below receives
		// a non-null file type.
		mappingFileType = StringUtils.trimToEmpty(mappingFileType);

		// An assign mapping has no input side; only the first output designator is examined.
		MappingDesignator output = ListUtilz.getFirstMember(mapping.getOutputs());
		
		String outputRefName = ZCeeMappingUtil.getRefNameForMsgInsert(output);
		String outputTypeName = ZCeeMappingUtil.getTypeNameForMsgInsert(output);
		
		if (output == null) {
			problems.add(
				new MappingValidationProblem2(
					2,
					Xlat.error("ERROR_ASSIGN_NO_OUTPUT"), //$NON-NLS-1$
					MappingProblemTypes.INVALID_MAPPING,
					mapping,
					mappingFile.getLocation(),
					mappingFileType
				)
			);
		}

		// The broken and composite checks are mutually exclusive because one needs a null object
		// and the other needs a non-null object.
		if (output != null) {
			/**
			 * The object in the output designator should not be null.  If it is, 
			 * report an error.
			 */
			if (output.getObject() == null) {
				problems.add(
					new MappingValidationProblem2(
						2,
						Xlat.error("IMPORT_EXISTING_SERVICE_UNABLE_ASSIGN", //$NON-NLS-1$
							new String[]{outputTypeName, outputRefName, outputTypeName, outputRefName}),
						MappingProblemTypes.BROKEN_MAPPING,
						mapping,
						mappingFile.getLocation(),
						mappingFileType
					)
				);
			}

			/**
			 * It is invalid for the target of an "Assign" mapping to be 
			 * a complex node.
			 */
			if (output.getObject() != null) {
				if (ZCeeMappingUtil.isComplexNode(output)) {
					problems.add(
						new MappingValidationProblem2(
							2,
							Xlat.error("ERROR_ASSIGN_VALUE_COMPOSITE", //$NON-NLS-1$
								new String[]{outputTypeName, outputRefName}),
							MappingProblemTypes.INVALID_MAPPING,
							mapping,
							mappingFile.getLocation(),
							mappingFileType
						)
					);
				}
				
				/**
				 * Verify that the value specified for the "Assign" mapping is 
				 * valid for the target.
				 */
				else {
					// The assigned value comes from the first refinement of the mapping, which is
					// cast to FunctionRefinement. The output object is expected to be an XML data
					// content node whose type is an XMLTypeNode.
					SemanticRefinement refinement = ListUtilz.getFirstMember(mapping.getRefinements());
					String   assignValue = ModelUtils.getAssignValue((FunctionRefinement)refinement);
					XMLDataContentNode xmlContentNode = (XMLDataContentNode) output.getObject();
					XMLTypeNode        xmlTypeNode    = xmlContentNode.getType();
	
					// Value checks are reached only for a non-complex target. Even so,
					// validateAssignValue repeats its own complex check because it is also public.
					ZCeeMappingValidatorUtil.validateAssignValue(assignValue, xmlTypeNode, mapping, mappingFile, problems, mappingFileType);
				}
			}
		}
	}

	/**
	 * Validates an "Assign" mapping.  Reports any suspected deficiencies in the mapping to the 
	 * problem list that was passed in.<BR>
	 * 
	 * @param mapping
	 * @param mappingFile
	 * @param problems
	 * @see MappingValidationProblem2
	 */
	public static void validateAssignMapping(Mapping mapping, 
	                                         IResource mappingFile, 
	                                         List<MappingValidationProblem2> problems) {
		// This overload passes an empty mapping file type.
		validateAssignMapping(mapping, mappingFile, problems, "");
	}

	/**
	 * Determines if "fromString" value can be assigned to target of an "Assign" mapping based on the following attributes of the target:
	 * 
	 *         - type
	 *         - min/max length
	 *         - min/max/fractionDigits
	 * 
	 * @param fromString the value to be assigned
	 * @param toTypeNode the target of the Assign
	 * @param mapping the mapping to be validated
	 * @param mappingFile the resource where the mapping resides 
	 * @param problems list used to report problems
	 * @param mappingFileType the type of the mapping file (optional)
	 * 
	 * @see MappingValidationProblem2
	 */
	public static void validateAssignValue(String fromString, 
	                                       XMLTypeNode toTypeNode, 
	                                       Mapping mapping,
	                                       IResource mappingFile, 
	                                       List<MappingValidationProblem2> problems,
	                                       String mappingFileType) {

		// An absent type is normalised to an empty string so every problem created below receives
		// a non-null file type.
		mappingFileType = StringUtils.trimToEmpty(mappingFileType);
		
		MappingDesignator toDesignator = ListUtilz.getFirstMember(mapping.getOutputs());

		/**
		 * A value cannot be assigned to a complex target.
		 * Report an error if the target is complex.
		 */
		if (toTypeNode.isComplex()) {
			// The message for a complex target passes the reference name twice, as the second and
			// third inserts.
			problems.add(
				new MappingValidationProblem2(
					2,
					Xlat.error("ERROR_ASSIGN_VALUE_COMPOSITE", //$NON-NLS-1$
							new String[]{
							ZCeeMappingUtil.getTypeNameForMsgInsert(toDesignator),
							ZCeeMappingUtil.getRefNameForMsgInsert(toDesignator),
							ZCeeMappingUtil.getRefNameForMsgInsert(toDesignator)}
					),
					MappingProblemTypes.INVALID_DEFAULT_VALUE,
					mapping,
					mappingFile.getLocation(),
					mappingFileType
				)
			);
			// Nothing more is checked for a complex target, so at most one problem comes from this
			// method in that case.
			return;
		}

		// A null value is treated as an empty string. Every numeric validator then rejects it as
		// not numeric, and the string validator measures its length as 0.
		if (fromString == null) {
			fromString = ""; //$NON-NLS-1$
		}

		XSDSimpleTypeDefinition toXsdType = ZCeeMappingUtil.getXsdSimpleType(toTypeNode);
		
		/**
		 * The target is a string type.
		 */
		if (simpleTypes.isStringType(toXsdType)) {
			// String types are detected first. Only types that are not strings reach the numeric
			// switch below.
			validateAssignValueToStringType(fromString, toXsdType, mapping, mappingFile, problems, mappingFileType);
		}
		else {
			// The switch is keyed on the built-in or derived type ID, so types restricted from
			// these four are also covered.
			int toXsdTypeID = simpleTypes.getBuiltInOrDerivedTypeID(toXsdType);
	
			switch (toXsdTypeID) {
				case IZosConnectXsdSimpleTypes.XSD_PRIMITIVE_decimal__id:
					validateAssignValueToDecimalType(fromString, toXsdType, mapping, mappingFile, problems, mappingFileType);
					break;
				case IZosConnectXsdSimpleTypes.XSD_PRIMITIVE_float__id:
					validateAssignValueToFloatType(fromString, toXsdType, mapping, mappingFile, problems, mappingFileType);
					break;
				case IZosConnectXsdSimpleTypes.XSD_PRIMITIVE_double__id:
					validateAssignValueToDoubleType(fromString, toXsdType, mapping, mappingFile, problems, mappingFileType);
					break;
				case IZosConnectXsdSimpleTypes.XSD_DERIVED_integer__id:
					validateAssignValueToIntegerType(fromString, toXsdType, mapping, mappingFile, problems, mappingFileType);
					break;
				// Any other simple type, such as boolean, gets no value check and produces no
				// problem.
				default:
					break;
			}
		}
	}

	/**
	 * Determines if "fromString" value can be assigned to target of an "Assign" mapping based on the following attributes of the target:
	 * 
	 *         - type
	 *         - min/max length
	 *         - min/max/fractionDigits
	 * 
	 * @param fromString the value to be assigned
	 * @param toTypeNode the target of the Assign
	 * @param mapping the mapping to be validated
	 * @param mappingFile the resource where the mapping resides 
	 * @param problems list used to report problems
	 * 
	 * @see MappingValidationProblem2
	 */
	public static void validateAssignValue(String fromString, 
	                                       XMLTypeNode toTypeNode, 
	                                       Mapping mapping,
	                                       IResource mappingFile, 
	                                       List<MappingValidationProblem2> problems) {
		// This overload passes an empty mapping file type.
		validateAssignValue(fromString, toTypeNode, mapping, mappingFile, problems, "");
	}

	/**
	 * Determines if "fromString" value can be assigned to target of an "Assign" mapping
	 * where the target is "String" (or one of its derived types) based on the following attributes of the target:
	 * 
	 *         - min/max length
	 *         - date format
	 * 
	 * @param fromString the value to be assigned
	 * @param toXsdType the target type that the assign to which is being validated
	 * @param mapping the mapping to be validated
	 * @param mappingFile the resource where the mapping resides 
	 * @param problems list used to report problems
	 * @param mappingFileType the type of the mapping file (optional)
	 */
	private static void validateAssignValueToStringType(String fromString, 
	                                                    XSDSimpleTypeDefinition toXsdType,
	                                                    Mapping mapping, 
	                                                    IResource mappingFile, 
	                                                    List<MappingValidationProblem2> problems,
	                                                    String mappingFileType) {
		
		// The target element declaration is only used for the date-format check. When it is null,
		// that check is skipped.
		mappingFileType = StringUtils.trimToEmpty(mappingFileType);
		MappingDesignator toDesignator = ListUtilz.getFirstMember(mapping.getOutputs());
		XSDElementDeclaration toElement = ZCeeMappingUtil.getXsdElementDeclaration(toDesignator);
		
		// Null is treated again here because the method can also be reached through
		// validateAssignValue's callers.
		fromString = (fromString == null ? "" : fromString); //$NON-NLS-1$
		int fromStringLen = fromString.length();
		
		// Min/Max Length
		XSDMinLengthFacet minLengthFacet = toXsdType.getMinLengthFacet();
		XSDMaxLengthFacet maxLengthFacet = toXsdType.getMaxLengthFacet();
		// Missing facets fall back to defaults. A minimum of 0 can never be violated by a length,
		// and -1 marks that there is no maximum.
		Integer minLength = (minLengthFacet != null) ? minLengthFacet.getValue() : 0;
		Integer maxLength = (maxLengthFacet != null) ? maxLengthFacet.getValue() : -1;
		
		// Only the first violation in this chain is reported. A value that breaks a length rule is
		// never checked against the date format.
		if (fromStringLen < minLength) {
			problems.add(
				new MappingValidationProblem2(
					2,
					Xlat.error("ERROR_ASSIGN_VALUE_MIN_LENGTH",  //$NON-NLS-1$
						new String[] {
							ZCeeMappingUtil.getTypeNameForMsgInsert(toDesignator),
							ZCeeMappingUtil.getRefNameForMsgInsert(toDesignator),
							minLength.toString() 
						}
					),
					MappingProblemTypes.INVALID_DEFAULT_VALUE,
					mapping,
					mappingFile.getLocation(),
					mappingFileType
				)
			);
		} 
		else if (fromStringLen > maxLength && maxLength != -1) {
			// The guard on -1 keeps a type without maxLength from rejecting every value, because
			// any length is greater than -1.
			problems.add(
				new MappingValidationProblem2(
					2,
					Xlat.error("ERROR_ASSIGN_VALUE_MAX_LENGTH",  //$NON-NLS-1$
						new String[] {
							ZCeeMappingUtil.getTypeNameForMsgInsert(toDesignator),
							ZCeeMappingUtil.getRefNameForMsgInsert(toDesignator),
							maxLength.toString() 
						}
					),
					MappingProblemTypes.INVALID_DEFAULT_VALUE,
					mapping,
					mappingFile.getLocation(),
					mappingFileType
				)
			);
		} 
		else if (toElement != null) {
			// A target with the JSON "date" format must receive a valid date value.
			JsonSchemaPrimitiveTypeFormat typeFormat = ZosConnectXsdUtil.getJsonSchemaPrimitiveTypeFormatAppInfo(toElement);
			// The date check runs only when the element's JSON schema format app-info is DATE.
			// Other formats, and elements without that app-info, pass any value that has an
			// acceptable length.
			if (JsonSchemaPrimitiveTypeFormat.DATE.equals(typeFormat)) {
				if (!OpenApi2xUtil.isValidDateFormatValue(fromString)) {
					problems.add(
						new MappingValidationProblem2(
							2,
							Xlat.error("ERROR_ASSIGN_VALUE_INVALID_DATE", //$NON-NLS-1$
								new String[] {
									ZCeeMappingUtil.getTypeNameForMsgInsert(toDesignator),
									ZCeeMappingUtil.getRefNameForMsgInsert(toDesignator),
									fromString 
								}
							),
							MappingProblemTypes.INVALID_DEFAULT_VALUE,
							mapping,
							mappingFile.getLocation(),
							mappingFileType
						)
					);	
				}
			} 
		}
	}
	
	/**
	 * Determines if "fromString" value can be assigned to target of an "Assign" mapping
	 * where the target is "Integer" (or any of its derived types) based on the following attributes of the target:
	 * 
	 *         - min/max
	 * 
	 * @param fromString the value to be assigned
	 * @param toXsdType the target type that the assign to which is being validated
	 * @param mapping the mapping to be validated
	 * @param mappingFile the resource where the mapping resides 
	 * @param problems list used to report problems
	 * @param mappingFileType the type of the mapping file (optional)
	 */
	private static void validateAssignValueToIntegerType(String fromString, 
		                                                 XSDSimpleTypeDefinition toXsdType,
		                                                 Mapping mapping,
		                                                 IResource mappingFile,
														 List<MappingValidationProblem2> problems,
														 String mappingFileType) {

		// An absent type is normalised to an empty string so every problem created below receives
		// a non-null file type.
		mappingFileType = StringUtils.trimToEmpty(mappingFileType);
		MappingDesignator toDesignator = ListUtilz.getFirstMember(mapping.getOutputs());

		fromString = (fromString == null ? "" : fromString); //$NON-NLS-1$
		BigDecimal fromValue = null;
		try {
			// BigDecimal accepts values with fractions and exponents, such as "1.5" or "1E3".
			// A value with a fractional part is then rejected as not a whole number. Parsing also
			// rejects "", surrounding spaces and values such as "abc".
			fromValue = new BigDecimal(fromString);
			if (fromValue.signum() != 0 && fromValue.stripTrailingZeros().scale() > 0) {
				throw new NumberFormatException();
			}
		} 
		catch (NumberFormatException e) {
			problems.add(
				new MappingValidationProblem2(
					2,
					Xlat.error("ERROR_ASSIGN_VALUE_NOT_NUMERIC", //$NON-NLS-1$
						new String[] {
							ZCeeMappingUtil.getTypeNameForMsgInsert(toDesignator),
							ZCeeMappingUtil.getRefNameForMsgInsert(toDesignator)
						}
					),
					MappingProblemTypes.INVALID_DEFAULT_VALUE,
					mapping,
					mappingFile.getLocation(),
					mappingFileType
				)
			);
			// When the value cannot be parsed, no range check is possible, so the method stops
			// here after one problem.
			return;
		}
		
		// min/max
		XSDMinFacet          minFacet   = toXsdType.getMinFacet();
		XSDMaxFacet          maxFacet   = toXsdType.getMaxFacet();
		XSDMinInclusiveFacet minIFacet  = toXsdType.getMinInclusiveFacet();
		XSDMaxInclusiveFacet maxIFacet  = toXsdType.getMaxInclusiveFacet();
		XSDMinExclusiveFacet minEFacet  = toXsdType.getMinExclusiveFacet();
		XSDMaxExclusiveFacet maxEFacet  = toXsdType.getMaxExclusiveFacet();
		
		// The order of these assignments sets precedence. When several facets are present, the
		// exclusive facet wins over the inclusive one, which wins over the generic facet. The same
		// precedence applies to max below. Each facet value is cast to BigDecimal.
		BigDecimal min = null;
		min = (minFacet  != null) ? (BigDecimal)minFacet.getValue()  : min;
		min = (minIFacet != null) ? (BigDecimal)minIFacet.getValue() : min;
		min = (minEFacet != null) ? (BigDecimal)minEFacet.getValue() : min;

		BigDecimal max = null;
		max = (maxFacet  != null) ? (BigDecimal)maxFacet.getValue()  : max;
		max = (maxIFacet != null) ? (BigDecimal)maxIFacet.getValue() : max;
		max = (maxEFacet != null) ? (BigDecimal)maxEFacet.getValue() : max;
		
		// The comparison uses compareTo, so "5.0" and "5" count as equal at the bound. Only one of
		// the minimum or maximum problems is reported for a value.
		if (min != null && fromValue.compareTo(min) < 0) {
			problems.add(
				new MappingValidationProblem2(
					2,
					Xlat.error("ERROR_ASSIGN_VALUE_MIN_QUANTITY",  //$NON-NLS-1$
						new String[] {
							ZCeeMappingUtil.getTypeNameForMsgInsert(toDesignator),
							ZCeeMappingUtil.getRefNameForMsgInsert(toDesignator),
							min.toString() 
						}
					),
					MappingProblemTypes.INVALID_DEFAULT_VALUE,
					mapping,
					mappingFile.getLocation(),
					mappingFileType
				)
			);
		} 
		else if (max != null && fromValue.compareTo(max) > 0) {
			problems.add(
				new MappingValidationProblem2(
					2,
					Xlat.error("ERROR_ASSIGN_VALUE_MAX_QUANTITY",  //$NON-NLS-1$
						new String[] {
							ZCeeMappingUtil.getTypeNameForMsgInsert(toDesignator),
							ZCeeMappingUtil.getRefNameForMsgInsert(toDesignator),
							max.toString()
						}
					),
					MappingProblemTypes.INVALID_DEFAULT_VALUE,
					mapping,
					mappingFile.getLocation(),
					mappingFileType
				)
			);
		} 
	}

	/**
	 * Determines if "fromString" value can be assigned to target of an "Assign" mapping
	 * where the target is "Decimal" (or any of its derived types) based on the following attributes of the target:
	 * 
	 *         - min/max
	 *         - fractionDigits
	 * 
	 * @param fromString the value to be assigned
	 * @param toXsdType the target type that the assign to which is being validated
	 * @param mapping the mapping to be validated
	 * @param mappingFile the resource where the mapping resides 
	 * @param problems list used to report problems
	 * @param mappingFileType the type of the mapping file (optional)
	 */
	private static void validateAssignValueToDecimalType(String fromString, 
	                                                     XSDSimpleTypeDefinition toXsdType, 
	                                                     Mapping mapping, 
	                                                     IResource mappingFile, 
	                                                     List<MappingValidationProblem2> problems,
	                                                     String mappingFileType) {

		// An absent type is normalised to an empty string so every problem created below receives
		// a non-null file type.
		mappingFileType = StringUtils.trimToEmpty(mappingFileType);
		MappingDesignator toDesignator = ListUtilz.getFirstMember(mapping.getOutputs());
		
		fromString = (fromString == null ? "" : fromString); //$NON-NLS-1$
		BigDecimal fromValue = null;
		try {
			// Parsing keeps the written scale. For example, "1.50" parses with a scale of 2, and
			// that scale is what the fractionDigits check below compares.
			fromValue = new BigDecimal(fromString);
		} 
		catch (NumberFormatException e) {
			problems.add(
				new MappingValidationProblem2(
					2,
					Xlat.error("ERROR_ASSIGN_VALUE_NOT_NUMERIC", //$NON-NLS-1$
						new String[] {
							ZCeeMappingUtil.getTypeNameForMsgInsert(toDesignator),
							ZCeeMappingUtil.getRefNameForMsgInsert(toDesignator)
						}
					),
					MappingProblemTypes.INVALID_DEFAULT_VALUE,
					mapping,
					mappingFile.getLocation(),
					mappingFileType
				)
			);
			return;
		}
		
		// min/max/fractionDigits
		XSDMinFacet           minFacet   = toXsdType.getMinFacet();
		XSDMaxFacet           maxFacet   = toXsdType.getMaxFacet();
		XSDMinInclusiveFacet  minIFacet  = toXsdType.getMinInclusiveFacet();
		XSDMaxInclusiveFacet  maxIFacet  = toXsdType.getMaxInclusiveFacet();
		XSDMinExclusiveFacet  minEFacet  = toXsdType.getMinExclusiveFacet();
		XSDMaxExclusiveFacet  maxEFacet  = toXsdType.getMaxExclusiveFacet();
		XSDFractionDigitsFacet scaleFacet = toXsdType.getFractionDigitsFacet();
		
		// Precedence for min and max follows the assignment order: exclusive, then inclusive, then
		// the generic facet.
		BigDecimal min = null;
		
		min = (minFacet  != null) ? (BigDecimal)minFacet.getValue()  : min;
		min = (minIFacet != null) ? (BigDecimal)minIFacet.getValue() : min;
		min = (minEFacet != null) ? (BigDecimal)minEFacet.getValue() : min;
		
		BigDecimal max = null;
		max = (maxFacet  != null) ? (BigDecimal)maxFacet.getValue()  : max;
		max = (maxIFacet != null) ? (BigDecimal)maxIFacet.getValue() : max;
		max = (maxEFacet != null) ? (BigDecimal)maxEFacet.getValue() : max;

		// The fractionDigits facet value is cast to Integer. A null scale means there is no digit
		// limit.
		Integer scale = null;
		scale = (scaleFacet != null) ? (Integer)scaleFacet.getValue() : null;

		// The checks form one chain, so at most one of min, max or scale is reported. A value that
		// is out of range is never also checked for scale.
		if (min != null && fromValue.compareTo(min) < 0) {
			problems.add(
				new MappingValidationProblem2(
					2,
					Xlat.error("ERROR_ASSIGN_VALUE_MIN_QUANTITY",  //$NON-NLS-1$
						new String[] {
							ZCeeMappingUtil.getTypeNameForMsgInsert(toDesignator),
							ZCeeMappingUtil.getRefNameForMsgInsert(toDesignator),
							min.toPlainString() 
						}
					),
					MappingProblemTypes.INVALID_DEFAULT_VALUE,
					mapping,
					mappingFile.getLocation(),
					mappingFileType
				)
			);
		} 
		else if (max != null && fromValue.compareTo(max) > 0) {
			problems.add(
				new MappingValidationProblem2(
					2,
					Xlat.error("ERROR_ASSIGN_VALUE_MAX_QUANTITY",  //$NON-NLS-1$
						new String[] {
							ZCeeMappingUtil.getTypeNameForMsgInsert(toDesignator),
							ZCeeMappingUtil.getRefNameForMsgInsert(toDesignator),
							max.toString()
						}
					),
					MappingProblemTypes.INVALID_DEFAULT_VALUE,
					mapping,
					mappingFile.getLocation(),
					mappingFileType
				)
			);
		} 
		else if (scale != null && fromValue.scale() > scale) {
			problems.add(
				new MappingValidationProblem2(
					2,
					Xlat.error("ERROR_ASSIGN_VALUE_MAX_SCALE",  //$NON-NLS-1$
						new String[] {
							ZCeeMappingUtil.getTypeNameForMsgInsert(toDesignator),
							ZCeeMappingUtil.getRefNameForMsgInsert(toDesignator),
							scale.toString()
						}
					),
					MappingProblemTypes.INVALID_DEFAULT_VALUE,
					mapping,
					mappingFile.getLocation(),
					mappingFileType
				)
			);
		} 
	}

	/**
	 * Determines if "fromString" value can be assigned to target of an "Assign" mapping
	 * where the target is "Double" (or any of its derived types) based on the following attributes of the target:
	 * 
	 *         - min/max
	 *         - fractionDigits
	 * 
	 * @param fromString the value to be assigned
	 * @param toXsdType the target type that the assign to which is being validated
	 * @param mapping the mapping to be validated
	 * @param mappingFile the resource where the mapping resides 
	 * @param problems list used to report problems
	 * @param mappingFileType the type of the mapping file (optional)
	 */
	private static void validateAssignValueToDoubleType(String fromString, 
	                                                    XSDSimpleTypeDefinition toXsdType, 
	                                                    Mapping mapping, 
	                                                    IResource mappingFile, 
	                                                    List<MappingValidationProblem2> problems,
	                                                    String mappingFileType) {

		// An absent type is normalised to an empty string so every problem created below receives
		// a non-null file type.
		mappingFileType = StringUtils.trimToEmpty(mappingFileType);
		MappingDesignator toDesignator = ListUtilz.getFirstMember(mapping.getOutputs());
		
		fromString = (fromString == null ? "" : fromString); //$NON-NLS-1$
		Double fromValueDouble = null;	
		try {
			// Double.parseDouble accepts forms that BigDecimal does not, such as "NaN", "Infinity"
			// and a trailing "d". It also trims surrounding whitespace.
			fromValueDouble = Double.valueOf(Double.parseDouble(fromString));
		}
		catch (NumberFormatException e) {
			problems.add(
				new MappingValidationProblem2(
					2,
					Xlat.error("ERROR_ASSIGN_VALUE_NOT_NUMERIC", //$NON-NLS-1$
						new String[] {
							ZCeeMappingUtil.getTypeNameForMsgInsert(toDesignator),
							ZCeeMappingUtil.getRefNameForMsgInsert(toDesignator)
						}
					),
					MappingProblemTypes.INVALID_DEFAULT_VALUE,
					mapping,
					mappingFile.getLocation(),
					mappingFileType
				)
			);
			return;
		}

		// min/max/fractionDigits
		XSDMinFacet           minFacet   = toXsdType.getMinFacet();
		XSDMaxFacet           maxFacet   = toXsdType.getMaxFacet();
		XSDMinInclusiveFacet  minIFacet  = toXsdType.getMinInclusiveFacet();
		XSDMaxInclusiveFacet  maxIFacet  = toXsdType.getMaxInclusiveFacet();
		XSDMinExclusiveFacet  minEFacet  = toXsdType.getMinExclusiveFacet();
		XSDMaxExclusiveFacet  maxEFacet  = toXsdType.getMaxExclusiveFacet();
		XSDFractionDigitsFacet scaleFacet = toXsdType.getFractionDigitsFacet();
		
		// For this type, the facet values are cast to Double, and the same
		// exclusive-over-inclusive-over-generic precedence applies.
		Double min = null;
		
		min = (minFacet  != null) ? (Double)minFacet.getValue()  : min;
		min = (minIFacet != null) ? (Double)minIFacet.getValue() : min;
		min = (minEFacet != null) ? (Double)minEFacet.getValue() : min;
		
		Double max = null;
		max = (maxFacet  != null) ? (Double)maxFacet.getValue()  : max;
		max = (maxIFacet != null) ? (Double)maxIFacet.getValue() : max;
		max = (maxEFacet != null) ? (Double)maxEFacet.getValue() : max;

		Integer scale = null;
		scale = (scaleFacet != null) ? (Integer)scaleFacet.getValue() : null;
		
		// Double.compareTo orders NaN above every other value. A parsed "NaN" can therefore exceed
		// a max bound but never fall below a min bound.
		if (min != null && fromValueDouble.compareTo(min) < 0) {
			problems.add(
				new MappingValidationProblem2(
					2,
					Xlat.error("ERROR_ASSIGN_VALUE_MIN_QUANTITY",  //$NON-NLS-1$
						new String[] {
							ZCeeMappingUtil.getTypeNameForMsgInsert(toDesignator),
							ZCeeMappingUtil.getRefNameForMsgInsert(toDesignator),
							min.toString() 
						}
					),
					MappingProblemTypes.INVALID_DEFAULT_VALUE,
					mapping,
					mappingFile.getLocation(),
					mappingFileType
				)
			);
		} 
		else if (max != null && fromValueDouble.compareTo(max) > 0) {
			problems.add(
				new MappingValidationProblem2(
					2,
					Xlat.error("ERROR_ASSIGN_VALUE_MAX_QUANTITY",  //$NON-NLS-1$
						new String[] {
							ZCeeMappingUtil.getTypeNameForMsgInsert(toDesignator),
							ZCeeMappingUtil.getRefNameForMsgInsert(toDesignator),
							max.toString()
						}
					),
					MappingProblemTypes.INVALID_DEFAULT_VALUE,
					mapping,
					mappingFile.getLocation(),
					mappingFileType
				)
			);
		} 
		else if (scale != null) {
			// The scale is taken from the double's string form, not from the text that was typed.
			// For example, "2.50" becomes 2.5 with a scale of 1, while 1.0E10 becomes a BigDecimal
			// with a scale of -9.
			BigDecimal fromValueBigDecimal = new BigDecimal("" + fromValueDouble); //$NON-NLS-1$
			if (fromValueBigDecimal.scale() > scale) {
				problems.add(
					new MappingValidationProblem2(
						2,
						Xlat.error("ERROR_ASSIGN_VALUE_MAX_SCALE",  //$NON-NLS-1$
							new String[] {
								ZCeeMappingUtil.getTypeNameForMsgInsert(toDesignator),
								ZCeeMappingUtil.getRefNameForMsgInsert(toDesignator),
								scale.toString()
							}
						),
						MappingProblemTypes.INVALID_DEFAULT_VALUE,
						mapping,
						mappingFile.getLocation(),
						mappingFileType
					)
				);
			}
		} 
	}

	/**
	 * Determines if "fromString" value can be assigned to target of an "Assign" mapping 
	 * where the target is "Float" (or any of its derived types) based on the following attributes of the target:
	 * 
	 *         - min/max
	 *         - fractionDigits
	 * 
	 * @param fromString the value to be assigned
	 * @param toXsdType the target type that the assign to which is being validated
	 * @param mapping
	 * @param mappingFile
	 * @param problems list used to report problems
	 * @param mappingFileType the type of the mapping file (optional)
	 */
	private static void validateAssignValueToFloatType(String fromString, 
	                                                   XSDSimpleTypeDefinition toXsdType, 
	                                                   Mapping mapping, 
	                                                   IResource mappingFile, 
	                                                   List<MappingValidationProblem2> problems,
	                                                   String mappingFileType) {

		// An absent type is normalised to an empty string so every problem created below receives
		// a non-null file type.
		mappingFileType = StringUtils.trimToEmpty(mappingFileType);
		MappingDesignator toDesignator = ListUtilz.getFirstMember(mapping.getOutputs());
		
		fromString = (fromString == null ? "" : fromString); //$NON-NLS-1$
		Float fromValueFloat = null;	
		try {
			// Float parsing rounds to single precision, so large or long values may already differ
			// from the typed text before any comparison is made.
			fromValueFloat = Float.valueOf(Float.parseFloat(fromString));
		}
		catch (NumberFormatException e) {
			problems.add(
				new MappingValidationProblem2(
					2,
					Xlat.error("ERROR_ASSIGN_VALUE_NOT_NUMERIC", //$NON-NLS-1$
						new String[] {
							ZCeeMappingUtil.getTypeNameForMsgInsert(toDesignator),
							ZCeeMappingUtil.getRefNameForMsgInsert(toDesignator)
						}
					),
					MappingProblemTypes.INVALID_DEFAULT_VALUE,
					mapping,
					mappingFile.getLocation(),
					mappingFileType
				)
			);
			return;
		}

		// min/max/fractionDigits
		XSDMinFacet           minFacet   = toXsdType.getMinFacet();
		XSDMaxFacet           maxFacet   = toXsdType.getMaxFacet();
		XSDMinInclusiveFacet  minIFacet  = toXsdType.getMinInclusiveFacet();
		XSDMaxInclusiveFacet  maxIFacet  = toXsdType.getMaxInclusiveFacet();
		XSDMinExclusiveFacet  minEFacet  = toXsdType.getMinExclusiveFacet();
		XSDMaxExclusiveFacet  maxEFacet  = toXsdType.getMaxExclusiveFacet();
		XSDFractionDigitsFacet scaleFacet = toXsdType.getFractionDigitsFacet();
		
		// For this type, the facet values are cast to Float, and the same
		// exclusive-over-inclusive-over-generic precedence applies.
		Float min = null;
		
		min = (minFacet  != null) ? (Float)minFacet.getValue()  : min;
		min = (minIFacet != null) ? (Float)minIFacet.getValue() : min;
		min = (minEFacet != null) ? (Float)minEFacet.getValue() : min;
		
		Float max = null;
		max = (maxFacet  != null) ? (Float)maxFacet.getValue()  : max;
		max = (maxIFacet != null) ? (Float)maxIFacet.getValue() : max;
		max = (maxEFacet != null) ? (Float)maxEFacet.getValue() : max;

		Integer scale = null;
		scale = (scaleFacet != null) ? (Integer)scaleFacet.getValue() : null;
		
		// At most one of min, max or scale is reported, in that order.
		if (min != null && fromValueFloat.compareTo(min) < 0) {
			problems.add(
				new MappingValidationProblem2(
					2,
					Xlat.error("ERROR_ASSIGN_VALUE_MIN_QUANTITY",  //$NON-NLS-1$
						new String[] {
							ZCeeMappingUtil.getTypeNameForMsgInsert(toDesignator),
							ZCeeMappingUtil.getRefNameForMsgInsert(toDesignator),
							min.toString() 
						}
					),
					MappingProblemTypes.INVALID_DEFAULT_VALUE,
					mapping,
					mappingFile.getLocation(),
					mappingFileType
				)
			);
		} 
		else if (max != null && fromValueFloat.compareTo(max) > 0) {
			problems.add(
				new MappingValidationProblem2(
					2,
					Xlat.error("ERROR_ASSIGN_VALUE_MAX_QUANTITY",  //$NON-NLS-1$
						new String[] {
							ZCeeMappingUtil.getTypeNameForMsgInsert(toDesignator),
							ZCeeMappingUtil.getRefNameForMsgInsert(toDesignator),
							max.toString()
						}
					),
					MappingProblemTypes.INVALID_DEFAULT_VALUE,
					mapping,
					mappingFile.getLocation(),
					mappingFileType
				)
			);
		} 
		else if (scale != null) {
			// The scale comes from the float's string form. For example, "0.1" gives "0.1" with a
			// scale of 1, but a value that rounds in single precision may print more digits than
			// were typed.
			BigDecimal fromValueBigDecimal = new BigDecimal("" + fromValueFloat); //$NON-NLS-1$
			if (fromValueBigDecimal.scale() > scale) {
				problems.add(
					new MappingValidationProblem2(
						2,
						Xlat.error("ERROR_ASSIGN_VALUE_MAX_SCALE",  //$NON-NLS-1$
							new String[] {
								ZCeeMappingUtil.getTypeNameForMsgInsert(toDesignator),
								ZCeeMappingUtil.getRefNameForMsgInsert(toDesignator),
								scale.toString()
							}
						),
						MappingProblemTypes.INVALID_DEFAULT_VALUE,
						mapping,
						mappingFile.getLocation(),
						mappingFileType
					)
				);
			}
		} 
	}

	/**
	 * Validates a "Remove" mapping.  Reports any suspected deficiencies in the mapping to 
	 * the problem list that was passed in.<BR>
	 * 
	 * @param mapping the mapping
	 * @param mappingFile the file where the mapping is stored
	 * @param problems the list to which any problems will be added
	 * @param mappingFileType the type of the mapping file (optional)
	 * 
	 * @see MappingValidationProblem2
	 */
	public static void validateRemoveMapping(Mapping mapping, 
	                                         IResource mappingFile, 
	                                         List<MappingValidationProblem2> problems,
	                                         String mappingFileType) {

		// An absent type is normalised to an empty string so every problem created below receives
		// a non-null file type.
		mappingFileType = StringUtils.trimToEmpty(mappingFileType);
		MappingDesignator output = ListUtilz.getFirstMember(mapping.getOutputs());
		
		// The reference name is computed before the null check and is only used in the
		// broken-mapping message.
		String outputRefName = ZCeeMappingUtil.getRefNameForMsgInsert(output);

		/**
		 * There must be a designator on the "outputs" side of the mapping.
		 */
		if (output == null) {
			problems.add(
				new MappingValidationProblem2(
					2,
					Xlat.error("ERROR_REMOVE_NO_OUTPUT"), //$NON-NLS-1$
					MappingProblemTypes.INVALID_MAPPING,
					mapping,
					mappingFile.getLocation(),
					mappingFileType
				)
			);
		} 
		
		else if (output != null) {
			// Check to see if "Remove" mapping can no longer be applied 
			if (output.getObject() == null) {
				// A remove whose target no longer resolves to an object is reported as broken
				// rather than invalid.
				problems.add(
					new MappingValidationProblem2(
						2,
						Xlat.error("IMPORT_EXISTING_SERVICE_UNABLE_REMOVE",  //$NON-NLS-1$
							new String[] {outputRefName}),
						MappingProblemTypes.BROKEN_MAPPING,
						mapping,
						mappingFile.getLocation(),
						mappingFileType
					)
				);
			}
		}
	}

	/**
	 * Validates a "Remove" mapping.  Reports any suspected deficiencies in the mapping to 
	 * the problem list that was passed in.<BR>
	 * 
	 * @param mapping the mapping
	 * @param mappingFile the file where the mapping is stored
	 * @param problems the list to which any problems will be added
	 * 
	 * @see MappingValidationProblem2
	 */
	public static void validateRemoveMapping(Mapping mapping, 
	                                         IResource mappingFile, 
	                                         List<MappingValidationProblem2> problems) {
		// This overload passes an empty mapping file type.
		validateRemoveMapping(mapping, mappingFile, problems, "");
	}

	/**
	 * Returns true if the types for the passed in mapping designators indicate 
	 * a complex to simple mapping conversion.<BR> 
	 * 
	 * @param inputDesignator
	 * @param outputDesignator
	 * @return true for complex to simple
	 */
	public static boolean isComplexToSimple(MappingDesignator inputDesignator, MappingDesignator outputDesignator) {
		// A null designator on either side always yields false, so callers need no separate null
		// checks.
		boolean retVal = false;
		
		if (inputDesignator != null && outputDesignator != null) {
			if (
				ZCeeMappingUtil.isComplexNode(inputDesignator)
				&&
				ZCeeMappingUtil.isSimpleNode(outputDesignator)
			) {
				retVal = true;
			}
		}
		return retVal;
	}

	/**
	 * Returns true if the types for the passed in mapping designators indicate 
	 * a simple to complex mapping conversion.<BR> 
	 * 
	 * @param inputDesignator
	 * @param outputDesignator
	 * @return true for simple to complex
	 */
	public static boolean isSimpleToComplex(MappingDesignator inputDesignator, MappingDesignator outputDesignator) {
		// A null designator on either side always yields false.
		boolean retVal = false;
		
		if (inputDesignator != null && outputDesignator != null) {
			if (
				ZCeeMappingUtil.isSimpleNode(inputDesignator) 
				&&	
				ZCeeMappingUtil.isComplexNode(outputDesignator) 
			) {
				retVal = true;
			}
		}
		return retVal;
	}

	/**
	 * Returns true if the types for the passed in mapping designators indicate 
	 * a complex to complex mapping conversion.<BR> 
	 * 
	 * @param inputDesignator
	 * @param outputDesignator
	 * @return true for complex to complex
	 */
	public static boolean isComplexToComplex(MappingDesignator inputDesignator, MappingDesignator outputDesignator) {
		// A null designator on either side always yields false.
		boolean retVal = false;
		
		if (inputDesignator != null && outputDesignator != null) {
			if (
				ZCeeMappingUtil.isComplexNode(inputDesignator) 
				&&	
				ZCeeMappingUtil.isComplexNode(outputDesignator) 
			) {
				retVal = true;
			}
		}
		return retVal;
	}

	/**
	 * Returns true if the types for the passed in mapping designators indicate 
	 * a simple to simple mapping conversion.<BR> 
	 * 
	 * @param inputDesignator
	 * @param outputDesignator
	 * @return true for simple to simple
	 */
	public static boolean isSimpleToSimple(MappingDesignator inputDesignator, MappingDesignator outputDesignator) {
		// A null designator on either side always yields false.
		boolean retVal = false;
		
		if (inputDesignator != null && outputDesignator != null) {
			if (
				ZCeeMappingUtil.isSimpleNode(inputDesignator) 
				&&	
				ZCeeMappingUtil.isSimpleNode(outputDesignator) 
			) {
				retVal = true;
			}
		}
		return retVal;
	}
    	
	/**
	 * 
	 * @param mappingRoot
	 * @param designator
	 * @return true if the designator specifies data that is passed through
	 */
	public static boolean isDesignatorPassedThrough(MappingRoot mappingRoot, MappingDesignator designator) {
		// A null designator yields false without calling PassthroughUtils.
		boolean retVal = false;
		if (designator != null && PassthroughUtils.doesDesignatorSpecifyDataPassedThrough(designator, mappingRoot)) {
			retVal = true;
		}
		return retVal;
	}
	
	/**
	 * Uses the MappingValidator to do validation on the mappings defined in the supplied msl mapping file.
	 * 
	 * @param mappingFile the mapping file
	 * @param monitor the progress monitor
	 * 
	 * @return list of all the IValidationProblems raised by the MappingValidator
	 * 
	 * @throws Exception
	 */
	public static List<IValidationProblem> validateMappingFile(IFile mappingFile, IProgressMonitor monitor) throws Exception {

	  List<IValidationProblem> allProblems = new ArrayList<IValidationProblem>();

	  // The file is loaded fresh on each call. Any exception from loading or validation propagates
	  // to the caller.
	  MappingResourceImpl mappingResource = ZCeeMappingUtil.loadMappingFile(mappingFile);

	  MappingRoot mappingRoot = ModelUtils.getMappingRoot(mappingResource);

	  MappingValidator mappingValidator = ModelUtils.getMappingDomain(mappingRoot).getMappingDomainValidator();

	  // make sure we cover all the mappings even nested ones
	  List<Mapping> allMappings = ModelUtils.getAllNestedMappings(mappingRoot);
	  for (Mapping mapping : allMappings) {
	    // Problems from each mapping are appended in traversal order. An empty file produces an
	    // empty list, never null.
	    allProblems.addAll(mappingValidator.validateMappingObject(mapping, null));
	  }
	  return allProblems;
	}

	/**
	 * Uses the MappingValidator to do validation on the mappings defined in the supplied msl mapping file.
	 * 
	 * @param mappingFile the mapping file
	 * 
	 * @return list of all the IValidationProblems raised by the MappingValidator
	 * 
	 * @throws Exception
	 */
	public static List<IValidationProblem> validateMappingFile(IFile mappingFile) throws Exception {
		// A NullProgressMonitor is supplied so that callers without a monitor can still use the
		// two-argument form.
		return validateMappingFile(mappingFile, new NullProgressMonitor());
	}
}
