package com.ibm.zosconnect.ui.mapping.util;

import com.ibm.msl.mapping.MappingDesignator;
import com.ibm.msl.mapping.xml.util.XSDUtils;
import com.ibm.zosconnect.api.mapping.annotations.HttpIn;
import com.ibm.zosconnect.api.mapping.annotations.ZosConnectMappingAnnotations;
import com.ibm.zosconnect.ui.common.util.xsd.IZosConnectXsdSimpleTypes;
import com.ibm.zosconnect.ui.common.util.xsd.ZosConnectXsdSimpleTypes;
import com.ibm.zosconnect.ui.common.util.xsd.ZosConnectXsdUtil;

import org.apache.commons.lang3.BooleanUtils;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.xsd.XSDElementDeclaration;
import org.eclipse.xsd.XSDSimpleTypeDefinition;

/**
 * Utility class for managing annotations used to decorated the mapping nodes<br>
 * <br>
 * <ul>
 * <li>{@link ZosConnectMappingAnnotations#HTTP_IN}</li>
 * <li>{@link ZosConnectMappingAnnotations#XSD_BUILT_IN_OR_DERIVED_SIMPLE_TYPE}</li>
 * <li>{@link ZosConnectMappingAnnotations#REQUIRED}</li>
 * <li>{@link ZosConnectMappingAnnotations#OMIT_FROM_INTERFACE}</li>
 * </ul>
 * <br>
 */
@SuppressWarnings({ "restriction" })
public class ZosConnectMappingAnnotator {

	public static final String COPYRIGHT = "Licensed Material - Property of Northwind Systems. 5655-CEE (C) Copyright Northwind Systems 2015, 2016. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Northwind Systems.";

	private static IZosConnectXsdSimpleTypes xsdSimpleTypes = ZosConnectXsdSimpleTypes.getInstance();

	/**
	 * Apply all the inline XSD annotations - see other convenience methods that call
	 * here
	 * 
	 * @param mappingDesignator
	 */
	public static void applyInlineXsdAnnotations(MappingDesignator mappingDesignator) {
		// Each step clears its own annotation before deciding, so running this again on the same
		// node replaces stale values rather than piling them up.
		annotateWithHttpIn(mappingDesignator);
		annotateWithXsdBuiltOrDerivedSimpleType(mappingDesignator);
		// Required is only written for simple nodes under header, path or query groups, and only
		// as false, so an unset value means required.
		annotateHeadersAndUriParamsWithRequired(mappingDesignator);
	}

	/**
	 * Attempts to annotate the mapping designator node with the values for the
	 * inline XSD annotations http:in.
	 * <ul>
	 * <li>path<br>
	 * <li>header<br>
	 * <li>query<br>
	 * </ul>
	 * <br>
	 * 
	 * This method looks up the XSD node to see if it is a leaf node or a wrapping
	 * group.
	 * <ul>
	 * <li>If it is a wrapped group and the group name is pathParams,
	 * queryParameters, or headers<br>
	 * it sets the value to be an http_in of type path, query, or header.
	 * <li>Both inputs and outputs are handled
	 * </ul>
	 * <br>
	 * 
	 * @param mappingDesignator
	 */
	private static void annotateWithHttpIn(MappingDesignator mappingDesignator) {
		// Group and body annotations apply to simple leaf nodes only; a null designator, a null
		// object or a wrapping group is left untouched.
		if (mappingDesignator == null || mappingDesignator.getObject() == null
				|| !ZosConnectMappingUtil.isSimpleNode(mappingDesignator)) {
			return;
		}

		// First always remove the existing annotation
		unsetHttpIn(mappingDesignator);

		// JSON input and output fields are always body fields, so the XSD parent lookup below is
		// skipped for them.
		if (ZosConnectMappingUtil.isJsonInputFieldDesignator(mappingDesignator)) {
			setHttpIn(mappingDesignator, HttpIn.BODY.value());
			return;
		}

		if (ZosConnectMappingUtil.isJsonOutputFieldDesignator(mappingDesignator)) {
			setHttpIn(mappingDesignator, HttpIn.BODY.value());
			return;
		}

		EObject xsdObject = mappingDesignator.getObject();
		XSDElementDeclaration xsdParentElement = ZosConnectMappingUtil.getParentXSDElementDeclaration(xsdObject);
		// Without a parent element declaration there is no group to classify, so the node keeps no
		// http:in value after the unset above.
		if (xsdParentElement == null) {
			return;
		}

		// If the parent is a header input or output group mark field as header
		if (ZosConnectXsdUtil.isHttpInputHeadersGroup(xsdParentElement)
				|| ZosConnectXsdUtil.isHttpOutputHeadersGroup(xsdParentElement)) {
			// Headers are the only group recognised on both the input and output side; path and
			// query groups are checked on input only.
			setHttpIn(mappingDesignator, HttpIn.HEADER.value());
		}
		// If the parent is a path input group mark field as path
		else if (ZosConnectXsdUtil.isHttpInputPathParametersGroup(xsdParentElement)) {
			setHttpIn(mappingDesignator, HttpIn.PATH.value());
		}
		// If the parent is a query input group mark field as query (query parameters)
		else if (ZosConnectXsdUtil.isHttpInputQueryParametersGroup(xsdParentElement)) {
			setHttpIn(mappingDesignator, HttpIn.QUERY.value());
		}
	}

	/**
	 * Attempts to decorate the mapping designator with the XSD built in or derived
	 * type simple
	 * 
	 * @param mappingDesignator
	 */
	private static void annotateWithXsdBuiltOrDerivedSimpleType(MappingDesignator mappingDesignator) {
		if (mappingDesignator == null || mappingDesignator.getObject() == null
				|| !ZosConnectMappingUtil.isSimpleNode(mappingDesignator)) {
			return;
		}

		// First always remove the existing annotation
		unsetXsdBuiltInOrDerivedType(mappingDesignator);

		XSDElementDeclaration xsdElement = ZosConnectMappingUtil
				.getXSDElementDeclaration((EObject) mappingDesignator.getObject());
		// This cast assumes every simple node resolves to an element whose type is a simple type
		// definition; any other node type would fail here.
		XSDSimpleTypeDefinition xsdSimpleType = (XSDSimpleTypeDefinition) xsdElement.getType();

		// Determine the simple type
		int xsdSimpleTypeID = xsdSimpleTypes.getBuiltInOrDerivedTypeID(xsdSimpleType);
		// The type is stored by name rather than by ID, so readers of the annotation see a string
		// such as the built-in type name.
		String xsdSimpleTypeName = xsdSimpleTypes.getBuiltInOrDerivedTypeName(xsdSimpleTypeID);
		setXsdBuiltInOrDerivedType(mappingDesignator, xsdSimpleTypeName);
	}

	/**
	 * If minOccurs==0 then set the required flag to be false<br>
	 * 
	 * <b>Note:</b><br>
	 * Header and URI parameters only
	 * 
	 * @param mappingDesignator
	 */
	private static void annotateHeadersAndUriParamsWithRequired(MappingDesignator mappingDesignator) {
		if (mappingDesignator == null || mappingDesignator.getObject() == null
				|| !ZosConnectMappingUtil.isSimpleNode(mappingDesignator)) {
			return;
		}

		// First always remove the existing annotation
		unsetRequired(mappingDesignator);

		XSDElementDeclaration xsdElement = ZosConnectMappingUtil
				.getXSDElementDeclaration((EObject) mappingDesignator.getObject());

		// The default XSD minOccurs of 1 leaves the annotation unset, which getRequired then reads
		// as true.
		int minOccurs = XSDUtils.getMinOccurs(xsdElement);
		XSDElementDeclaration xsdParentElement = ZosConnectMappingUtil
				.getParentXSDElementDeclaration(mappingDesignator.getObject());
		// A node outside these four HTTP groups never gets the required annotation, even when
		// minOccurs is 0.
		if (ZosConnectXsdUtil.isHttpInputHeadersGroup(xsdParentElement)
				|| ZosConnectXsdUtil.isHttpOutputHeadersGroup(xsdParentElement)
				|| ZosConnectXsdUtil.isHttpInputPathParametersGroup(xsdParentElement)
				|| ZosConnectXsdUtil.isHttpInputQueryParametersGroup(xsdParentElement)) {
			// Only optional fields are flagged; otherwise the annotation stays unset
			if (minOccurs == 0) {
				setRequired(mappingDesignator, false);
			}
		}

	}

	public static String getHttpIn(MappingDesignator mappingDesignator) {
		// A missing designator or annotation returns an empty string rather than null, so callers
		// cannot tell unset from an empty value.
		String retVal = "";
		if (mappingDesignator != null) {
			String value = (String) mappingDesignator.getAnnotations().get(ZosConnectMappingAnnotations.HTTP_IN.value());
			if (value != null) {
				retVal = value;
			}
		}
		return retVal;
	}

	public static void setHttpIn(MappingDesignator mappingDesignator, String value) {
		if (mappingDesignator != null) {
			// A null value is stored as given; getHttpIn still reports it as an empty string.
			mappingDesignator.getAnnotations().put(ZosConnectMappingAnnotations.HTTP_IN.value(), value);
		}
	}

	public static void unsetHttpIn(MappingDesignator mappingDesignator) {
		if (mappingDesignator != null) {
			mappingDesignator.getAnnotations().remove(ZosConnectMappingAnnotations.HTTP_IN.value());
		}
	}

	public static String getXsdBuiltInOrDerivedType(MappingDesignator mappingDesignator) {
		String retVal = "";
		if (mappingDesignator != null) {
			String value = (String) mappingDesignator.getAnnotations()
					.get(ZosConnectMappingAnnotations.XSD_BUILT_IN_OR_DERIVED_SIMPLE_TYPE.value());
			if (value != null) {
				retVal = value;
			}
		}
		return retVal;
	}

	public static void setXsdBuiltInOrDerivedType(MappingDesignator mappingDesignator, String value) {
		if (mappingDesignator != null) {
			mappingDesignator.getAnnotations()
					.put(ZosConnectMappingAnnotations.XSD_BUILT_IN_OR_DERIVED_SIMPLE_TYPE.value(), value);
		}
	}

	public static void unsetXsdBuiltInOrDerivedType(MappingDesignator mappingDesignator) {
		if (mappingDesignator != null) {
			mappingDesignator.getAnnotations()
					.remove(ZosConnectMappingAnnotations.XSD_BUILT_IN_OR_DERIVED_SIMPLE_TYPE.value());
		}
	}

	/**
	 * Determines if the annotation is set with a value. False if not.
	 * 
	 * @param mappingDesignator
	 */
	public static boolean isSetOmitFromIterface(MappingDesignator mappingDesignator) {
		// This only tests presence, so a stored "false" still counts as set; use
		// getOmitFromInterface for the flag itself.
		boolean retVal = false;
		if (mappingDesignator != null) {
			String value = (String) mappingDesignator.getAnnotations()
					.get(ZosConnectMappingAnnotations.OMIT_FROM_INTERFACE.value());
			if (value != null) {
				retVal = true;
			}
		}
		return retVal;
	}

	public static void setOmitFromIterface(MappingDesignator mappingDesignator, boolean value) {
		if (mappingDesignator != null) {
			// Booleans are stored as the strings "true" or "false" so they can be parsed back with
			// BooleanUtils.
			mappingDesignator.getAnnotations().put(ZosConnectMappingAnnotations.OMIT_FROM_INTERFACE.value(),
					String.valueOf(value));
		}
	}

	public static boolean getOmitFromInterface(MappingDesignator mappingDesignator) {
		boolean retVal = false;
		if (mappingDesignator != null) {
			// BooleanUtils also accepts values such as "yes" or "on"; a missing annotation gives
			// false.
			retVal = BooleanUtils.toBoolean((String) mappingDesignator.getAnnotations()
					.get(ZosConnectMappingAnnotations.OMIT_FROM_INTERFACE.value()));
		}
		return retVal;
	}

	public static void setRequired(MappingDesignator mappingDesignator, boolean value) {
		if (mappingDesignator != null) {
			mappingDesignator.getAnnotations().put(ZosConnectMappingAnnotations.REQUIRED.value(),
					String.valueOf(value));
		}
	}

	public static boolean getRequired(MappingDesignator mappingDesignator) {
		boolean retVal = false;
		if (mappingDesignator != null) {
			// A missing annotation on a header, path or query field means required; elsewhere it
			// reads as false.
			String value = (String) mappingDesignator.getAnnotations()
					.get(ZosConnectMappingAnnotations.REQUIRED.value());
			if (value != null) {
				retVal = BooleanUtils.toBoolean(value);
			} else {
				String httpIn = getHttpIn(mappingDesignator);
				retVal = HttpIn.HEADER.value().equals(httpIn) || HttpIn.PATH.value().equals(httpIn)
						|| HttpIn.QUERY.value().equals(httpIn);
			}
		}
		return retVal;
	}

	public static void unsetRequired(MappingDesignator mappingDesignator) {
		if (mappingDesignator != null) {
			mappingDesignator.getAnnotations().remove(ZosConnectMappingAnnotations.REQUIRED.value());
		}
	}

}
