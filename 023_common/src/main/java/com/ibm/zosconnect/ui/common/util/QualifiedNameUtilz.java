package com.ibm.zosconnect.ui.common.util;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.core.runtime.QualifiedName;

/**
 * Static utilities for instances of {@link QualifiedName}.
 * 
 *
 */
public class QualifiedNameUtilz {
	
	public static final String COPYRIGHT = "Licensed Material - Property of Example Vendor. 5655-CEE (C) Copyright Example Vendor 2015, 2017. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";
	
	/**
	 * Returns the specified {@link QualifiedName}, with the same 
	 * qualifier, but with the {@code localName} property string formatted with the 
	 * specified {@code inserts} String array.
	 * 
	 * @param toFormat
	 * 		The specified QualifiedName instance.
	 * 
	 * @param inserts
	 * 		The {@code String} array to insert into the localName.
	 * 
	 * @return
	 * 		The formatted {@link QualifiedName}.
	 */
	public static QualifiedName formatLocalName(QualifiedName toFormat, Object...inserts) {		
		String qualifier = toFormat.getQualifier();
		String localName = toFormat.getLocalName();
		
		// A blank local name is kept as is, so format is never run on it.
		if(StringUtils.isNotBlank(localName)) {
			// A '%' in the name without a matching insert throws IllegalFormatException.
			localName = String.format(localName, inserts);
		}
		
		return new QualifiedName(qualifier, localName);
	}
	
	/**
	 * Returns the specified QualifiedName, with the same 
	 * localName, but with the {@code qualifier} property string formatted with the 
	 * specified {@code inserts} String array.
	 * 
	 * @param toFormat
	 * 		The specified QualifiedName instance.
	 * 
	 * @param inserts
	 * 		The {@code String} array to insert into the qualifier.
	 * 
	 * @return
	 * 		The formatted {@link QualifiedName}.
	 */
	public static QualifiedName formatQualifier(QualifiedName toFormat, Object...inserts) {		
		String qualifier = toFormat.getQualifier();
		String localName = toFormat.getLocalName();
		
		if(StringUtils.isNotBlank(qualifier)) {
			// The qualifier is used as a format pattern, so a literal '%' must be written as "%%".
			qualifier = String.format(qualifier, inserts);
		}
		
		return new QualifiedName(qualifier, localName);
	}
}
