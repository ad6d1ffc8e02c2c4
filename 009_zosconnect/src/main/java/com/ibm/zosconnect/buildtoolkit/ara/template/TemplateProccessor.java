package com.ibm.zosconnect.buildtoolkit.ara.template;

import java.io.IOException;
import java.util.Map;

/**
 * Implementations fill a language template and write the result to a folder file or a PDS member.
 */
public interface TemplateProccessor {

	final static String copyright_notice = "Licensed Materials - Property of IBM 5655-CE3 (c) Copyright IBM Corp. 2017 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	/**
	 * 
	 * Pull the programming language template from resource, replace the
	 * placeholders with the values, finally generate the interface file.
	 * 
	 * @param map
	 *            : mappings of replacement
	 * @param library
	 *            : output folder or PDS library
	 * @param name
	 *            : name of the generated member or file
	 * @param generatedCodePage
	 *            : code page of the generated file
	 * @throws IOException
	 */
	public void replaceAndCreate(Map<String, String> map, String library, String name, String generatedCodePage) throws IOException;
	
	
}
