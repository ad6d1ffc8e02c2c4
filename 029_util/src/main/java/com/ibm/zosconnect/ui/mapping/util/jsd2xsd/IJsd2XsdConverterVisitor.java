package com.ibm.zosconnect.ui.mapping.util.jsd2xsd;

/**
 * Lets a caller give the converter the name of the object that wraps the generated content.
 */
public interface IJsd2XsdConverterVisitor {
	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-CEE (C) Copyright Example Corp. 2015, 2017. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	/**
	 * <p>
	 * Get the object wrapper name, a name given to wrap back the XSD with.
	 * </p>
	 * 
	 * <p>
	 * For example a typical wrapper object:
	 * </p>
	 * <p>
	 * <code>
	 * {
	 *  "objectName" : 
	 *  {
	 *   ....
	 *  }
	 * }
	 * </code>
	 * </p>
	 * 
	 * @return wrapper object name
	 */
	String getWrapperObjectName();
}
