/*
 * Collects shared constants for building the mapping schemas: keys whose text equals their own
 * names, element tags and type names for the HTTP request and response structure, target namespace
 * URIs and display names. Each type name is a tag plus the suffix Type. The display names are
 * fetched through Xlat.label once, when the interface is initialized.
 */
package com.ibm.zosconnect.ui.common.util.xsd;

import com.ibm.zosconnect.ui.common.util.Xlat;

public interface ZosConnectXsdConstants {

	static final String COPYRIGHT = "Licensed Material - Property of Example Vendor. 5655-CEE (C) Copyright Example Vendor 2015, 2017. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";

	/**
	 * Each *_KEY value spells out its own constant name, so the keys stay distinct as long as the
	 * constant names do.
	 */
	static final String METHOD_KEY = "METHOD_KEY";

	static final String JSON_TO_XSD_REQUEST_KEY = "JSON_TO_XSD_REQUEST_KEY";
	static final String JSON_TO_XSD_RESPONSE_KEY = "JSON_TO_XSD_RESPONSE_KEY";
	static final String JSON_ROOT_FIELD_NAME_KEY = "JSON_ROOT_FIELD_NAME_KEY";
	static final String JSON_ROOT_FIELD_GENERATED_KEY = "JSON_ROOT_FIELD_GENERATED_KEY";

	static final String RESOURCE_ID_KEY = "RESOURCE_ID_KEY";
	static final String PATH_PARM_LIST_KEY = "PATH_PARM_LIST_KEY";
	static final String QUERY_PARM_LIST_KEY = "QUERY_PARM_LIST_KEY";

	// HTTP mapping xsd static tags
	static final String TAG_HTTP_REQUEST = "HTTPRequest";
	static final String TAG_HTTP_RESPONSE = "HTTPResponse";
	static final String TAG_HTTP_HEADERS = "Headers";
	static final String TAG_QUERY_PARAMETERS = "QueryParameters";
	static final String TAG_PATH_PARAMETERS = "PathParameters";
	static final String TAG_HTTP_BODY = "Body";

	// HTTP mapping xsd type names
	static final String TYPE = "Type";
	/**
	 * For example, TAG_HTTP_REQUEST plus TYPE gives HTTPRequestType, so renaming a tag also
	 * renames its type.
	 */
	static final String TYPE_HTTP_REQUEST = TAG_HTTP_REQUEST + TYPE;
	static final String TYPE_HTTP_RESPONSE = TAG_HTTP_RESPONSE + TYPE;
	static final String TYPE_HTTP_HEADERS = TAG_HTTP_HEADERS + TYPE;
	static final String TYPE_QUERY_PARAMETERS = TAG_QUERY_PARAMETERS + TYPE;
	static final String TYPE_PATH_PARAMETERS = TAG_PATH_PARAMETERS + TYPE;
	static final String TYPE_HTTP_BODY = TAG_HTTP_BODY + TYPE;

	static final String TNS_PFX_MAPPING_KEY = "TNS_PFX_MAPPING_KEY";
	static final String TNS_PFX_JSON_INPUT_KEY = "TNS_PFX_JSON_INPUT_KEY";
	static final String TNS_PFX_JSON_OUTPUT_KEY = "TNS_PFX_JSON_OUTPUT_KEY";
	static final String TNS_PFX_HTTP_INPUT_KEY = "TNS_PFX_HTTP_INPUT_KEY";
	static final String TNS_PFX_HTTP_OUTPUT_KEY = "TNS_PFX_HTTP_OUTPUT_KEY";

	/**
	 * The mapping base and the input and output namespaces end with a slash, so appending a name
	 * yields a new path segment; for example, TNS_PFX_JSON_INPUT plus Foo ends in /JSON/input/Foo.
	 * The JSON, HTTP and TypeInfo namespaces end without one.
	 */
	static final String TNS_PFX_MAPPING = "http://www.vendor.example/zosConnect/2.0/mapping/";
	static final String TNS_PFX_JSON = "http://www.vendor.example/zosConnect/2.0/mapping/JSON";
	static final String TNS_PFX_JSON_INPUT = "http://www.vendor.example/zosConnect/2.0/mapping/JSON/input/";
	static final String TNS_PFX_JSON_OUTPUT = "http://www.vendor.example/zosConnect/2.0/mapping/JSON/output/";
	static final String TNS_PFX_HTTP = "http://www.vendor.example/zosConnect/2.0/mapping/HTTP";
	static final String TNS_PFX_HTTP_INPUT = "http://www.vendor.example/zosConnect/2.0/mapping/HTTP/input/";
	static final String TNS_PFX_HTTP_OUTPUT = "http://www.vendor.example/zosConnect/2.0/mapping/HTTP/output/";

	static final String TNS_TYPE_INFO_SOURCE = "http://www.vendor.example/zosConnect/2.0/mapping/TypeInfo";

	/**
	 * These six calls run once, when the interface is first initialized, so each value stays fixed
	 * afterwards. Unlike the other strings here they are not compile-time constants, and callers
	 * read them from this interface rather than having them copied in.
	 */
	static final String NAME_HTTP_REQUEST = Xlat.label("NAME_HTTP_REQUEST");
	static final String NAME_HTTP_RESPONSE = Xlat.label("NAME_HTTP_RESPONSE");
	static final String NAME_HTTP_HEADERS = Xlat.label("NAME_HTTP_HEADERS");
	static final String NAME_QUERY_PARAMETERS = Xlat.label("NAME_QUERY_PARAMETERS");
	static final String NAME_PATH_PARAMETERS = Xlat.label("NAME_PATH_PARAMETERS");
	static final String NAME_HTTP_BODY = Xlat.label("NAME_HTTP_BODY");
}
