/*
 * Checks move, assign and remove mappings and reports each broken rule by appending a
 * ZosConnectMappingValidationProblem to the caller's problems list, built from Xlat.error message
 * keys and type and reference names from ZosConnectMappingUtil. Each validate method takes the
 * first output designator, and for moves also the first input, and reports it when it is missing
 * or its object is unbound. Move mappings are then checked for the shape of the two types, while
 * remove mappings stop at the binding check. For assign mappings to a simple target,
 * validateAssignValue checks the literal against the target XSD simple type. String types get a
 * length check, and some type IDs get a numeric parse with bounds, plus a fraction-digits check
 * for the decimal group. The only shared state is the static simple-type helper.
 */
package com.ibm.zosconnect.ui.mapping.util;

import com.ibm.msl.mapping.FunctionRefinement;
import com.ibm.msl.mapping.Mapping;
import com.ibm.msl.mapping.MappingDesignator;
import com.ibm.msl.mapping.MappingRoot;
import com.ibm.msl.mapping.SemanticRefinement;
import com.ibm.msl.mapping.util.ModelUtils;
import com.ibm.msl.mapping.util.PassthroughUtils;
import com.ibm.msl.mapping.validators.IValidationProblem;
import com.ibm.msl.mapping.xml.node.XMLDataContentNode;
import com.ibm.msl.mapping.xml.node.XMLTypeNode;
import com.ibm.zosconnect.ui.common.util.ListUtilz;
import com.ibm.zosconnect.ui.common.util.Xlat;
import com.ibm.zosconnect.ui.common.util.xsd.IZosConnectXsdSimpleTypes;
import com.ibm.zosconnect.ui.common.util.xsd.ZosConnectXsdSimpleTypes;

import java.math.BigDecimal;
import java.util.List;

import org.eclipse.core.resources.IResource;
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
 * All members are static, so callers use the class without creating an instance, and the problems
 * list passed in is the only thing that changes.
 */
public class ZosConnectMappingValidatorUtil {
    public static final String COPYRIGHT = "Licensed Material - Property of IBM. 5655-CEE (C) Copyright IBM Corp. 2015, 2016. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    /**
     * Obtained once when the class loads and shared by every call; validateAssignValue uses it to
     * test for string types and to look up the numeric type ID that picks a value check.
     */
    private static IZosConnectXsdSimpleTypes simpleTypes = ZosConnectXsdSimpleTypes.getInstance();

	/**
	 * Validates a move mapping. The check only needs the Objects of the Designators, not the Property or Classifiers.
	 *
	 * @param mapping
	 * @param mappingFile
	 * @param problems
	 */

	 public static void validateMoveMapping(Mapping mapping, IResource mappingFile,
				List<IValidationProblem> problems) {

		// Only the first input and first output are examined; any further designators in the
		// mapping are ignored by this check.
		MappingDesignator input  = (MappingDesignator) ListUtilz.getFirstMember(mapping.getInputs());
		MappingDesignator output = (MappingDesignator) ListUtilz.getFirstMember(mapping.getOutputs());

		// The names are fetched before the null checks below, so they are computed even when a
		// designator is absent; they serve only as inserts in the messages.
		String inputRefName  = ZosConnectMappingUtil.getRefNameForMsgInsert(input);
		String outputRefName = ZosConnectMappingUtil.getRefNameForMsgInsert(output);

		String inputTypeName = ZosConnectMappingUtil.getTypeNameForMsgInsert(input);
		String outputTypeName = ZosConnectMappingUtil.getTypeNameForMsgInsert(output);

		// The two presence checks are independent, so a mapping with neither input nor output adds
		// two problems, one for each side.
		if (input == null) {
			problems.add(new ZosConnectMappingValidationProblem(2, Xlat.error("ERROR_MOVE_NO_INPUT"),
					Xlat.error("IMPORT_EXISTING_SERVICE_INVALID_MAPPING"), mapping, mappingFile.getLocation()));
	    }

		// When either designator is missing, the binding and type checks below are skipped,
		// because they need both sides.
		if (output == null) {
			problems.add(new ZosConnectMappingValidationProblem(2, Xlat.error("ERROR_MOVE_NO_OUTPUT"),
					Xlat.error("IMPORT_EXISTING_SERVICE_INVALID_MAPPING"), mapping, mappingFile.getLocation()));
		}

		// both designators present: check that their objects are resolved and their types are compatible
		if (input != null && output != null) {
		    // if either object is null, then it is not bound and therefore has been broken.
			if (input.getObject() != null && output.getObject() == null) {
				 // Output unbound, input bound: the last two inserts name the output, which is the
				 // side that lost its binding.
				 problems.add(new ZosConnectMappingValidationProblem(2,
				       Xlat.error("IMPORT_EXISTING_SERVICE_UNABLE_MAP",
							new String[] { inputTypeName, inputRefName, outputTypeName, outputRefName, outputTypeName, outputRefName }),
						Xlat.error("IMPORT_EXISTING_SERVICE_BROKEN_MAP"), mapping, mappingFile.getLocation()));
			} else if (input.getObject() == null && output.getObject() != null) {
				// Mirror of the previous case: the input is unbound, so the last two inserts name
				// the input instead.
				problems.add(new ZosConnectMappingValidationProblem(2,
					      Xlat.error("IMPORT_EXISTING_SERVICE_UNABLE_MAP",
									new String[] { inputTypeName, inputRefName, outputTypeName, outputRefName, inputTypeName, inputRefName }),
							Xlat.error("IMPORT_EXISTING_SERVICE_BROKEN_MAP"), mapping, mappingFile.getLocation()));
			} else if (input.getObject() == null && output.getObject() == null) {
				// Both sides unbound uses a separate message, whose last two inserts are the input
				// and output reference names.
				problems.add(new ZosConnectMappingValidationProblem(2,
					      Xlat.error("IMPORT_EXISTING_SERVICE_UNABLE_MAP2",
									new String[] { inputTypeName, inputRefName, outputTypeName, outputRefName, inputRefName, outputRefName }),
							Xlat.error("IMPORT_EXISTING_SERVICE_BROKEN_MAP"), mapping, mappingFile.getLocation()));
			} else if (input.getObject() != null && output.getObject() != null) {

				// Only reached when both objects are bound. The three shape checks are independent
				// ifs rather than a chain, so a problem is added for each predicate that holds,
				// and a pair that matches none of them adds nothing.
				if (isSimpleToComplex(input, output)) {
					problems.add(new ZosConnectMappingValidationProblem(2,
						      Xlat.error("IMPORT_EXISTING_SERVICE_UNABLE_MAP3",
										new String[] { inputTypeName, inputRefName, outputTypeName, outputRefName, inputRefName, outputRefName }),
								Xlat.error("IMPORT_EXISTING_SERVICE_INVALID_MAPPING"), mapping, mappingFile.getLocation()));
				}

				// Complex input into a simple output is reported under its own message key, so the
				// user sees which shape conflict applies.
				if (isComplexToSimple(input, output)) {
					problems.add(new ZosConnectMappingValidationProblem(2,
						      Xlat.error("IMPORT_EXISTING_SERVICE_UNABLE_MAP4",
										new String[] { inputTypeName, inputRefName, outputTypeName, outputRefName, inputRefName, outputRefName }),
								Xlat.error("IMPORT_EXISTING_SERVICE_INVALID_MAPPING"), mapping, mappingFile.getLocation()));
				}

				// A move between two complex nodes is also reported here, so for moves only a
				// pairing that none of the three predicates accept passes.
				if (isComplexToComplex(input, output)) {
					problems.add(new ZosConnectMappingValidationProblem(2,
						      Xlat.error("IMPORT_EXISTING_SERVICE_UNABLE_MAP5",
										new String[] { inputTypeName, inputRefName, outputTypeName, outputRefName, inputRefName, outputRefName }),
								Xlat.error("IMPORT_EXISTING_SERVICE_INVALID_MAPPING"), mapping, mappingFile.getLocation()));
				}
			}
		}
	}



	/**
	 * Assign mappings have no input designator, only an output and a literal value held in the
	 * mapping's first refinement.
	 */
	public static void validateAssignMapping(Mapping mapping, IResource mappingFile,
			List<IValidationProblem> problems) {

		// As with moves, only the first output designator is examined.
		MappingDesignator output = (MappingDesignator) ListUtilz.getFirstMember(mapping.getOutputs());

		String outputRefName = ZosConnectMappingUtil.getRefNameForMsgInsert(output);
		String outputTypeName = ZosConnectMappingUtil.getTypeNameForMsgInsert(output);

		// A missing output is reported and the method then does nothing more, because every later
		// check is guarded by output != null.
		if (output == null) {
			problems.add(new ZosConnectMappingValidationProblem(2, Xlat.error("ERROR_ASSIGN_NO_OUTPUT"),
					Xlat.error("IMPORT_EXISTING_SERVICE_INVALID_MAPPING"), mapping, mappingFile.getLocation()));
		}

		if (output != null) {
			// An unbound output is reported as a broken map, and none of the value checks run.
			if (output.getObject() == null) {
				 problems.add(new ZosConnectMappingValidationProblem(2,
				       Xlat.error("IMPORT_EXISTING_SERVICE_UNABLE_ASSIGN",
							new String[] { outputTypeName, outputRefName, outputTypeName, outputRefName }),
						Xlat.error("IMPORT_EXISTING_SERVICE_BROKEN_MAP"), mapping, mappingFile.getLocation()));
			}

			if (output.getObject() != null) {
				// A bound complex target cannot take a literal, so it is reported and the assign
				// value is never read.
				if (ZosConnectMappingUtil.isComplexNode(output)) {
						 problems.add(new ZosConnectMappingValidationProblem(2,
						       Xlat.error("ERROR_ASSIGN_VALUE_COMPOSITE",
									new String[] { outputTypeName, outputRefName }),
								Xlat.error("IMPORT_EXISTING_SERVICE_INVALID_MAPPING"), mapping, mappingFile.getLocation()));
				  } else {
						// Simple Node, get Assign Value validate the value according to output simple type:
				    SemanticRefinement refinement = (SemanticRefinement) ListUtilz.getFirstMember(mapping.getRefinements());
				    // The first refinement is cast to SemanticRefinement and then to
				    // FunctionRefinement, so an assign mapping is expected to carry its value in a
				    // function refinement at the head of the list.
				    String assignValue = ModelUtils.getAssignValue((FunctionRefinement) refinement);

					// The bound object of a simple output is taken to be an XML data content node,
					// and its type an XMLTypeNode; these casts are what yield the XSD simple type
					// used for the value check.
					XMLDataContentNode xmlContentNode = (XMLDataContentNode) output.getObject();
					XMLTypeNode xmlTypeNode = (XMLTypeNode) xmlContentNode.getType();

					// The value check runs only on this simple-node path. validateAssignValue
					// checks the type node for complexity again because it is also public and can
					// be called directly.
					validateAssignValue(assignValue, xmlTypeNode, mapping, mappingFile, problems);
				}

			}
		}
	}



	/**
	 * Works out the rule to apply from the target type node rather than from the designator.
	 * Messages still take their inserts from the mapping's first output designator, which is
	 * fetched separately below.
	 */
	public static void validateAssignValue(String fromString, XMLTypeNode toTypeNode, Mapping mapping, IResource mappingFile,
			List<IValidationProblem> problems) {

	    MappingDesignator toDesignator  = (MappingDesignator)ListUtilz.getFirstMember(mapping.getOutputs());

		// use the toType to determine the fromString is valid.
		if (toTypeNode.isComplex()) {
			// E.g. "Assign Hello world to Address. Field 1, Address. Field 1 is complexType
			problems.add(new ZosConnectMappingValidationProblem(2,
				      Xlat.error("ERROR_ASSIGN_VALUE_COMPOSITE", new String[] { ZosConnectMappingUtil.getTypeNameForMsgInsert(toDesignator), ZosConnectMappingUtil.getRefNameForMsgInsert(toDesignator), ZosConnectMappingUtil.getRefNameForMsgInsert(toDesignator)}),
						Xlat.error("IMPORT_EXISTING_SERVICE_INVALID_DEFAULT_VALUE"), mapping, mappingFile.getLocation()));
		} else {
			// we have a simple type.
			fromString = (fromString == null) ? "" : fromString;

			// A null assign value is replaced by an empty string just before this, so the
			// type-specific checks below always receive a non-null string.
			XSDSimpleTypeDefinition toXsdType = ZosConnectMappingUtil.getXsdSimpleType(toTypeNode);

			// Assume the object at this point is a simple type
			if (simpleTypes.isStringType(toXsdType)) {
				// String-typed targets only get a length check, and no attempt is made to parse
				// the value.
				validateAssignValueToStringType(fromString, toXsdType, mapping, mappingFile, problems);

			} else {

				// For non-string simple types the numeric ID chosen by the shared helper selects a
				// check below.
				int toXsdTypeID = simpleTypes.getBuiltInOrDerivedTypeID(toXsdType);

				// Only the IDs listed in the cases get a value check; any other ID leaves the
				// switch without adding a problem, so such assignments pass unchecked here.
				switch (toXsdTypeID) {

				// These three IDs share the decimal check, which looks at bounds and fraction
				// digits.
				case 2:
				case 15:
				case 16:
					validateAssignValueToDecimalType(fromString, toXsdType, mapping, mappingFile, problems);
					break;

				// This ID gets the integer check, which rejects fractional values and checks
				// bounds but not fraction digits.
				case 32:

					validateAssignValueToIntegerType(fromString, toXsdType, mapping, mappingFile, problems);
					break;
				}
			}
		}
	}

	/**
	 * Compares the length of the assigned string with the target type's minLength and maxLength
	 * facets and adds at most one problem.
	 */
	private static void validateAssignValueToStringType(String fromString, XSDSimpleTypeDefinition toXsdType,
			Mapping mapping, IResource mappingFile, List<IValidationProblem> problems) {


		MappingDesignator toDesignator  = (MappingDesignator)ListUtilz.getFirstMember(mapping.getOutputs());

		// Null is treated as the empty string, so its length is 0; it then fails only when a
		// minLength above 0 is declared.
		fromString = (fromString == null) ? "" : fromString;
		int fromStringLen = fromString.length();

		XSDMinLengthFacet minLengthFacet = toXsdType.getMinLengthFacet();
		XSDMaxLengthFacet maxLengthFacet = toXsdType.getMaxLengthFacet();

		// With no minLength facet the minimum is 0, and since no length is below 0 the minimum
		// check cannot fire.
		Integer minLength = (minLengthFacet != null) ? minLengthFacet.getValue() : 0;
		// Minus one stands for no maxLength facet and turns the maximum check off. For example,
		// with maxLength 5, "Hello!" has length 6, so a MAX_LENGTH problem is added with insert
		// "5".
		Integer maxLength = (maxLengthFacet != null) ? maxLengthFacet.getValue() : -1;

		// Simple string, validate the min and max lengths
		if (fromStringLen < minLength) {
			// The minimum and maximum checks are chained with else, so only one of them can be
			// reported per value; the facet value becomes the last message insert.
			problems.add(new ZosConnectMappingValidationProblem(2,
				      Xlat.error("ERROR_ASSIGN_VALUE_MIN_LENGTH", new String[] { ZosConnectMappingUtil.getTypeNameForMsgInsert(toDesignator),  ZosConnectMappingUtil.getRefNameForMsgInsert(toDesignator), minLength.toString()}),
						Xlat.error("IMPORT_EXISTING_SERVICE_INVALID_DEFAULT_VALUE"), mapping, mappingFile.getLocation()));
		}
		else if (fromStringLen > maxLength && (maxLength != -1)) {
			problems.add(new ZosConnectMappingValidationProblem(2,
				      Xlat.error("ERROR_ASSIGN_VALUE_MAX_LENGTH", new String[] { ZosConnectMappingUtil.getTypeNameForMsgInsert(toDesignator), ZosConnectMappingUtil.getRefNameForMsgInsert(toDesignator), maxLength.toString()}),
						Xlat.error("IMPORT_EXISTING_SERVICE_INVALID_DEFAULT_VALUE"), mapping, mappingFile.getLocation()));
		}
	}

	/**
	 * Accepts a value only if it parses as a BigDecimal with no fractional part, then checks it
	 * against the type's lower and upper bound facets.
	 */
	private static void validateAssignValueToIntegerType(String fromString, XSDSimpleTypeDefinition toXsdType,
			Mapping mapping, IResource mappingFile, List<IValidationProblem> problems) {


		MappingDesignator toDesignator  = (MappingDesignator)ListUtilz.getFirstMember(mapping.getOutputs());

		// Handle XSD int/integer and its derived types.
		fromString = (fromString == null) ? "" : fromString;
		BigDecimal fromValue = null;
		try {
			// An empty string (the null case) throws here, so a missing assign value is reported
			// as not numeric instead of being treated as zero. Exponent forms such as "1E3" parse
			// and are accepted for integer types when whole; a fractional part is rejected.
			fromValue = new BigDecimal(fromString);
			// Trailing zeros are removed before the scale test, so "12.0" becomes 12 with scale 0
			// and is accepted, while "1.50" becomes 1.5 with scale 1 and is rejected. Zero is
			// exempted before the scale is looked at, so a value such as "0.00" passes.
			if (fromValue.signum() != 0 && fromValue.stripTrailingZeros().scale() > 0) {
				throw new NumberFormatException();
			}
		} catch (NumberFormatException e) {
			problems.add(new ZosConnectMappingValidationProblem(2,
				      Xlat.error("ERROR_ASSIGN_VALUE_NOT_NUMERIC", new String[] { ZosConnectMappingUtil.getTypeNameForMsgInsert(toDesignator),  ZosConnectMappingUtil.getRefNameForMsgInsert(toDesignator)}),
						Xlat.error("IMPORT_EXISTING_SERVICE_INVALID_DEFAULT_VALUE"), mapping, mappingFile.getLocation()));

			// A non-numeric value stops the method, because the bound checks below need a parsed
			// number.
			return;
		}

		// For integer simple types we only validate minimum and maximum values.
		XSDMinFacet minFacet = toXsdType.getMinFacet();
		// All six facet kinds are read so that whichever bound the type declares is found.
		XSDMaxFacet maxFacet = toXsdType.getMaxFacet();

		XSDMinInclusiveFacet minIFacet = toXsdType.getMinInclusiveFacet();
		XSDMaxInclusiveFacet maxIFacet = toXsdType.getMaxInclusiveFacet();

		XSDMinExclusiveFacet minEFacet = toXsdType.getMinExclusiveFacet();
		XSDMaxExclusiveFacet maxEFacet = toXsdType.getMaxExclusiveFacet();

		// Each assignment below overwrites the earlier one when its facet exists, so the last
		// non-null facet wins in the order generic, inclusive, exclusive. For example, with
		// minInclusive 1 and minExclusive 5 the minimum used is 5.
		BigDecimal minimum = null;
		minimum = (minFacet != null) ? (BigDecimal) minFacet.getValue() : minimum;
		minimum = (minIFacet != null) ? (BigDecimal) minIFacet.getValue() : minimum;
		minimum = (minEFacet != null) ? (BigDecimal) minEFacet.getValue() : minimum;

		// The maximum is chosen the same way, in the same override order as the minimum.
		BigDecimal maximum = null;
		maximum = (maxFacet != null) ? (BigDecimal) maxFacet.getValue() : maximum;
		maximum = (maxIFacet != null) ? (BigDecimal) maxIFacet.getValue() : maximum;
		maximum = (maxEFacet != null) ? (BigDecimal) maxEFacet.getValue() : maximum;

		// compareTo works on numeric value and ignores scale, so "1E3" equals a bound of 1000. A
		// value equal to the chosen bound is not reported, and an undeclared bound (null) is
		// skipped.
		if (minimum != null && fromValue.compareTo(minimum) < 0) {
			problems.add(new ZosConnectMappingValidationProblem(2,
				      Xlat.error("ERROR_ASSIGN_VALUE_MIN_QUANTITY", new String[] { ZosConnectMappingUtil.getTypeNameForMsgInsert(toDesignator),  ZosConnectMappingUtil.getRefNameForMsgInsert(toDesignator), minimum.toString()}),
						Xlat.error("IMPORT_EXISTING_SERVICE_INVALID_DEFAULT_VALUE"), mapping, mappingFile.getLocation()));

		}
		else if (maximum != null && fromValue.compareTo(maximum) > 0) {
			// Only checked when the minimum passed, so a value gets at most one bound problem.
			problems.add(new ZosConnectMappingValidationProblem(2,
				      Xlat.error("ERROR_ASSIGN_VALUE_MAX_QUANTITY", new String[] { ZosConnectMappingUtil.getTypeNameForMsgInsert(toDesignator),  ZosConnectMappingUtil.getRefNameForMsgInsert(toDesignator), maximum.toString()}),
						Xlat.error("IMPORT_EXISTING_SERVICE_INVALID_DEFAULT_VALUE"), mapping, mappingFile.getLocation()));
		}
	}

	/**
	 * Parses the value as a BigDecimal, then checks it against the lower bound, upper bound and
	 * fractionDigits facets, adding at most one problem.
	 */
	private static void validateAssignValueToDecimalType(String fromString, XSDSimpleTypeDefinition toXsdType,
			Mapping mapping, IResource mappingFile, List<IValidationProblem> problems) {

		MappingDesignator toDesignator  = (MappingDesignator)ListUtilz.getFirstMember(mapping.getOutputs());

		// Handle XSD float/double/decimal and its derived types.
		fromString = (fromString == null) ? "" : fromString;
		BigDecimal fromValue = null;
		try {
			// Unlike the integer check, any fractional part is allowed here; the empty string from
			// a null value fails to parse and is reported as not numeric.
			fromValue = new BigDecimal(fromString);
		} catch (NumberFormatException e) {
			// After this problem is added the method returns, so facet checks never see an
			// unparsed value.
			problems.add(new ZosConnectMappingValidationProblem(2,
				      Xlat.error("ERROR_ASSIGN_VALUE_NOT_NUMERIC", new String[] { ZosConnectMappingUtil.getTypeNameForMsgInsert(toDesignator),  ZosConnectMappingUtil.getRefNameForMsgInsert(toDesignator)}),
						Xlat.error("IMPORT_EXISTING_SERVICE_INVALID_DEFAULT_VALUE"), mapping, mappingFile.getLocation()));

			return;
		}

		// For decimal types we validate minimum and maximum values.
		// We also validate the fractionDigits (sometimes called scale)

		XSDMinFacet minFacet = toXsdType.getMinFacet();
		XSDMaxFacet maxFacet = toXsdType.getMaxFacet();

		XSDMinInclusiveFacet minIFacet = toXsdType.getMinInclusiveFacet();
		XSDMaxInclusiveFacet maxIFacet = toXsdType.getMaxInclusiveFacet();

		XSDMinExclusiveFacet minEFacet = toXsdType.getMinExclusiveFacet();
		XSDMaxExclusiveFacet maxEFacet = toXsdType.getMaxExclusiveFacet();

		XSDFractionDigitsFacet scaleFacet = toXsdType.getFractionDigitsFacet();

		// Minimum and maximum use the same last-non-null-wins order as the integer check: generic,
		// then inclusive, then exclusive.
		BigDecimal minimum = null;
		minimum = (minFacet != null) ? (BigDecimal) minFacet.getValue() : minimum;
		minimum = (minIFacet != null) ? (BigDecimal) minIFacet.getValue() : minimum;
		minimum = (minEFacet != null) ? (BigDecimal) minEFacet.getValue() : minimum;

		BigDecimal maximum = null;
		maximum = (maxFacet != null) ? (BigDecimal) maxFacet.getValue() : maximum;
		maximum = (maxIFacet != null) ? (BigDecimal) maxIFacet.getValue() : maximum;
		maximum = (maxEFacet != null) ? (BigDecimal) maxEFacet.getValue() : maximum;

		Integer scale = null;
		// Stays null when the type has no fractionDigits facet, which turns the scale check off.
		scale = (scaleFacet != null) ? Integer.valueOf(scaleFacet.getValue()) : null;

		// The minimum is shown with toPlainString in the message, so a bound such as 1E+3 appears
		// as 1000.
		if (minimum != null && fromValue.compareTo(minimum) < 0) {
			problems.add(new ZosConnectMappingValidationProblem(2,
				      Xlat.error("ERROR_ASSIGN_VALUE_MIN_QUANTITY", new String[] { ZosConnectMappingUtil.getTypeNameForMsgInsert(toDesignator),  ZosConnectMappingUtil.getRefNameForMsgInsert(toDesignator), minimum.toPlainString()}),
						Xlat.error("IMPORT_EXISTING_SERVICE_INVALID_DEFAULT_VALUE"), mapping, mappingFile.getLocation()));

		}
		else if (maximum != null && fromValue.compareTo(maximum) > 0) {
			problems.add(new ZosConnectMappingValidationProblem(2,
				      Xlat.error("ERROR_ASSIGN_VALUE_MAX_QUANTITY", new String[] { ZosConnectMappingUtil.getTypeNameForMsgInsert(toDesignator), ZosConnectMappingUtil.getRefNameForMsgInsert(toDesignator), maximum.toString()}),
						Xlat.error("IMPORT_EXISTING_SERVICE_INVALID_DEFAULT_VALUE"), mapping, mappingFile.getLocation()));
		}
		else if (scale != null && fromValue.scale() > scale) {
			// The scale is the one the literal was written with, so trailing zeros count: with
			// fractionDigits 1, "1.50" has scale 2 and is reported, while "1.5" passes. This check
			// runs only when both bound checks pass.
			problems.add(new ZosConnectMappingValidationProblem(2,
				      Xlat.error("ERROR_ASSIGN_VALUE_MAX_SCALE", new String[] { ZosConnectMappingUtil.getTypeNameForMsgInsert(toDesignator), ZosConnectMappingUtil.getRefNameForMsgInsert(toDesignator), scale.toString()}),
						Xlat.error("IMPORT_EXISTING_SERVICE_INVALID_DEFAULT_VALUE"), mapping, mappingFile.getLocation()));
		}
	}

	 /**
	   * Validates a remove mapping. A Remove only affects the output designator, and only its Object is checked.
	   *
	   * @param mapping
	   * @param mappingFile
	   * @param problems
	   */
	 public static void validateRemoveMapping(Mapping mapping, IResource mappingFile,
				List<IValidationProblem> problems) {

		// As in the other validators, only the first output designator is examined.
		MappingDesignator output = (MappingDesignator)ListUtilz.getFirstMember(mapping.getOutputs());

		String outputRefName  = ZosConnectMappingUtil.getRefNameForMsgInsert(output);

		// A missing output ends the check with a single problem; the else branch runs whenever the
		// output is present.
		if (output == null) {
			problems.add(new ZosConnectMappingValidationProblem(2,  Xlat.error("ERROR_REMOVE_NO_OUTPUT"),
					Xlat.error("IMPORT_EXISTING_SERVICE_INVALID_MAPPING"), mapping, mappingFile.getLocation()));
		} else if (output != null) {
		    // if the object is null, then it is not bound and therefore has been broken.
			if (output.getObject() == null) {
				 // A remove needs only a bound target, so its message takes just the output
				 // reference name as insert, and no type shape is checked.
				 problems.add(new ZosConnectMappingValidationProblem(2,
				       Xlat.error("IMPORT_EXISTING_SERVICE_UNABLE_REMOVE", new String[] { outputRefName }),
						Xlat.error("IMPORT_EXISTING_SERVICE_BROKEN_MAP"), mapping, mappingFile.getLocation()));
				}
		}
	 }



	// The inputDesignator is the input and the outputDesignator is the output in the mapping.
	// e.g. Mapping source is the inputDesignator and mapping target is the outputDesignator

	/**
	 * Determine whether the inputDesignator has complex type and the outputDesgignator has a simple type
	 * @param inputDesignator
	 * @param outputDesignator
	 * @return true if inputDesignator is complex and outputDesignator is simple
	 */
	public static boolean isComplexToSimple(MappingDesignator inputDesignator, MappingDesignator outputDesignator) {
		boolean retVal = false;

		// A null designator on either side makes the predicate false without calling the node
		// helpers; the other three shape predicates below follow the same rule.
		if (inputDesignator != null && outputDesignator != null) {
			if (ZosConnectMappingUtil.isComplexNode(inputDesignator) && ZosConnectMappingUtil.isSimpleNode(outputDesignator)) {
				retVal = true;
			}
		}
		return retVal;
	}

	/**
	 * Determine whether the inputDesignator has simple type and the outputDesgignator has complex type
	 * @param inputDesignator
	 * @param outputDesignator
	 * @return true if inputDesignator is simple and outputDesignator is complex
	 */
	public static boolean isSimpleToComplex(MappingDesignator inputDesignator, MappingDesignator outputDesignator) {
		boolean retVal = false;

		// The move validator calls this predicate to report a simple source mapped into a complex
		// target.
		if (inputDesignator != null && outputDesignator != null) {
			if (ZosConnectMappingUtil.isSimpleNode(inputDesignator) && ZosConnectMappingUtil.isComplexNode(outputDesignator)) {
				retVal = true;
			}
		}
		return retVal;
	}

	/**
	 * Determine whether the inputDesignator and also the outputDesignator are both complex type
	 * @param inputDesignator
	 * @param outputDesignator
	 * @return true if inputDesignator and outputDesignator are complex
	 */
	public static boolean isComplexToComplex(MappingDesignator inputDesignator, MappingDesignator outputDesignator) {
		boolean retVal = false;

		// A true result here is itself reported as a problem by validateMoveMapping.
		if (inputDesignator != null && outputDesignator != null) {
			if (ZosConnectMappingUtil.isComplexNode(inputDesignator) && ZosConnectMappingUtil.isComplexNode(outputDesignator)) {
				retVal = true;
			}
		}
		return retVal;
	}

	/**
	 * Determine whether the inputDesignator and also the outputDesignator are both simple type
	 * @param inputDesignator
	 * @param outputDesignator
	 * @return true if inputDesignator and outputDesignator are simple
	 */
	public static boolean isSimpleToSimple(MappingDesignator inputDesignator, MappingDesignator outputDesignator) {
		boolean retVal = false;

		// The move validator does not call this predicate, so a simple-to-simple move adds no
		// shape problem there.
		if (inputDesignator != null && outputDesignator != null) {
			if (ZosConnectMappingUtil.isSimpleNode(inputDesignator) && ZosConnectMappingUtil.isSimpleNode(outputDesignator)) {
				retVal = true;
			}
		}
		return retVal;
	}

	/**
	 * Returns false for a null designator without asking PassthroughUtils; otherwise the result is
	 * whatever PassthroughUtils reports for the designator within the given root.
	 */
	public static boolean isDesignatorPassedThrough(MappingRoot mappingRoot, MappingDesignator designator) {
		boolean retVal = false;
		if (designator != null) {
			if (PassthroughUtils.doesDesignatorSpecifyDataPassedThrough(designator, mappingRoot)) {
				retVal = true;
			}
		}
		return retVal;
	}

}
