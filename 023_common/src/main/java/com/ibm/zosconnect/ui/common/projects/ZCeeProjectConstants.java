package com.ibm.zosconnect.ui.common.projects;

import com.ibm.zosconnect.ui.common.util.SWTResourceManager;

import org.eclipse.core.runtime.QualifiedName;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;

/**
 * IBM z Connect Enterprise Edition (zOS Connect) project constants.
 *
 */
public interface ZCeeProjectConstants {

	/**
	 * Interface fields are implicitly public, static and final, so any class that implements this
	 * interface inherits this string and every constant below.
	 */
	public final static String COPYRIGHT = "Licensed Material - Property of IBM. " + //$NON-NLS-1$
			"5655-CEE (C) Copyright IBM Corp. 2015, 2017. All Rights Reserved. " + //$NON-NLS-1$
			"US Government Users Restricted Rights - Use, duplication or disclosure " + //$NON-NLS-1$
			"restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

	/**
	 * The APIEditor ID.
	 */
	public static final String API_EDITOR_ID = "com.ibm.zosconnect.ui.apieditor"; //$NON-NLS-1$
	
	/**
	 * The Mapping Editor ID.
	 */
	public static final String MAPPING_EDITOR_ID = "com.ibm.msl.mapping.internal.ui.editor.MappingEditor"; //$NON-NLS-1$
	
	/**
	 * The default API documentation folder name
	 */
	public static final String API_DFLT_API_DOCS_FOLDER_NAME = "api-docs"; //$NON-NLS-1$

	/**
	 * The default Services folder name
	 */
	public static final String API_DFLT_SERVICES_FOLDER_NAME = "services"; //$NON-NLS-1$

	/**
	 * The default API folder name
	 */
	public static final String API_DFLT_API_FOLDER_NAME = "api"; //$NON-NLS-1$

	/**
	 * The default mapping file name
	 */
	public static final String API_DFLT_MAPPING_FILE_NAME = "mapping.xml"; //$NON-NLS-1$

	/**
	 * The default inline request mapping file name
	 */
	public static final String API_DFLT_MAPPING_INLINE_REQUEST_FILE_NAME = "request.map"; //$NON-NLS-1$

	/**
	 * The default inline response mapping file name
	 */
	public static final String API_DFLT_MAPPING_INLINE_RESPONSE_FILE_NAME = "response.map"; //$NON-NLS-1$

	/**
	 * The default inline response mapping file name format - use when more than
	 * one inline response file needed
	 */
	public static final String API_DFLT_MAPPING_INLINE_RESPONSE_FILE_FORMAT = "response_%d.map"; //$NON-NLS-1$

	/**
	 * The default inline response mapping file name regex - use to find all
	 * response files.
	 */
	public static final String API_DFLT_MAPPING_INLINE_RESPONSE_FILE_REGEX = "response_[0-9]+.map"; //$NON-NLS-1$

	/**
	 * The default Swagger file name
	 */
	public static final String API_DFLT_SWAGGER_FILE_NAME = "swagger.json"; //$NON-NLS-1$

	/**
	 * The default package file name
	 */
	public static final String API_DFLT_PACKAGE_FILE_NAME = "package.xml"; //$NON-NLS-1$

	/**
	 * The SAR file extension for Service archive file
	 */
	public static final String SERVICE_ARCHIVE_FILE_EXTENSION = "sar"; //$NON-NLS-1$

	/**
	 * The AAR file extension for API archive file
	 */
	public static final String API_ARCHIVE_FILE_EXTENSION = "aar"; //$NON-NLS-1$

	/**
	 * The Service interface file extension for Service interface file
	 */
	public static final String SERVICE_INTERFACE_FILE_EXTENSION = "si"; //$NON-NLS-1$
	
	/**
	 * The SQL file extension for SQL file
	 */
	public static final String SQL_FILE_EXTENSION = "sql"; //$NON-NLS-1$

	
	// Constants for some syntax highlighting
	
	/**
	 * The color that query parameter variables are displayed in.
	 */
	public static final Color COLOR_QUERY_PARAMETER = SWTResourceManager.getColor(SWT.COLOR_DARK_MAGENTA);
	
	/**
	 * The color that path parameter variables are displayed in.
	 */
	public static final Color COLOR_PATH_PARAMETER = SWTResourceManager.getColor(SWT.COLOR_DARK_CYAN);
	
	/**
	 * The color that path separator is displayed in.
	 */
	public static final Color COLOR_PATH_SEPARATOR = SWTResourceManager.getColor(SWT.COLOR_DARK_GRAY);
	
	/**
	 * The color that promotion variables are displayed in.
	 */
	public static final Color COLOR_ENV_PROMOTION_VARIABLE = SWTResourceManager.getColor(SWT.COLOR_BLUE);

	
	/**
	 * Every property in this group uses the same qualifier, so only the local name tells them
	 * apart; two entries with the same local name would share one stored value.
	 */
	public final static QualifiedName PROP_API_EXISTS_ON_SERVER  = new QualifiedName("com.ibm.zosconnect.ui", "api.exists.on.server");  //$NON-NLS-1$ //$NON-NLS-2$
	/**
	 * This is the service counterpart of PROP_API_EXISTS_ON_SERVER, and its local name must stay
	 * distinct from the API one so the two flags do not overwrite each other.
	 */
	public final static QualifiedName PROP_SERVICE_EXISTS_ON_SERVER  = new QualifiedName("com.ibm.zosconnect.ui", "service.exists.on.server");  //$NON-NLS-1$ //$NON-NLS-2$
	/**
	 * The API and service export properties come in three forms, local, workspace and workspace
	 * OS, and each form has its own local name so they are stored separately.
	 */
	public final static QualifiedName PROP_API_EXPORT_LOCAL_FILEPATH = new QualifiedName("com.ibm.zosconnect.ui", "api.export.local.filepath"); //$NON-NLS-1$ //$NON-NLS-2$
	public final static QualifiedName PROP_API_EXPORT_WORKSPACE_FILEPATH = new QualifiedName("com.ibm.zosconnect.ui", "api.export.workspace.filepath"); //$NON-NLS-1$ //$NON-NLS-2$
	/**
	 * This name differs from the workspace path property only by its added "os" part, so the two
	 * paths are kept under separate entries.
	 */
	public final static QualifiedName PROP_API_EXPORT_WORKSPACE_OS_FILEPATH = new QualifiedName("com.ibm.zosconnect.ui", "api.export.workspace.os.filepath"); //$NON-NLS-1$ //$NON-NLS-2$
	/**
	 * The service export names mirror the API export names, with the "service" prefix keeping the
	 * two sets apart.
	 */
	public final static QualifiedName PROP_SERVICE_EXPORT_LOCAL_FILEPATH = new QualifiedName("com.ibm.zosconnect.ui", "service.export.local.filepath"); //$NON-NLS-1$ //$NON-NLS-2$
	public final static QualifiedName PROP_SERVICE_EXPORT_WORKSPACE_FILEPATH = new QualifiedName("com.ibm.zosconnect.ui", "service.export.workspace.filepath"); //$NON-NLS-1$ //$NON-NLS-2$
	public final static QualifiedName PROP_SERVICE_EXPORT_WORKSPACE_OS_FILEPATH = new QualifiedName("com.ibm.zosconnect.ui", "service.export.workspace.os.filepath"); //$NON-NLS-1$ //$NON-NLS-2$
	/**
	 * This is the only import path property shown; its local name is built the same dotted way as
	 * the export names.
	 */
	public final static QualifiedName PROP_API_IMPORT_SERVICE_LOCAL_FILEPATH = new QualifiedName("com.ibm.zosconnect.ui", "api.import.service.local.filepath"); //$NON-NLS-1$ //$NON-NLS-2$
}
