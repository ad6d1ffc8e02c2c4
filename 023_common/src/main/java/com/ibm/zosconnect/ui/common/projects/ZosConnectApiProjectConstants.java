package com.ibm.zosconnect.ui.common.projects;

import com.ibm.zosconnect.ui.common.util.SWTResourceManager;

import org.eclipse.core.runtime.QualifiedName;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;

/**
 * Folder names, file names, archive extensions and editor ids for an API project. Changing a value
 * stops existing projects, archives or editor registrations from being found.
 */
public interface ZosConnectApiProjectConstants {

	/**
	 * Constants class which defines various constants used by a ZosConnect Api project
	 */

	public static final String COPYRIGHT  = "Licensed Material - Property of IBM. " //$NON-NLS-1$
			+ "5655-CEE (C) Copyright IBM Corp. 2015, 2016. All Rights Reserved. " //$NON-NLS-1$
			+ "US Government Users Restricted Rights - Use, duplication " //$NON-NLS-1$
			+ "or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

	/** Id of the zos connect project API Editor */
	public static final String API_EDITOR_ID = "com.ibm.zosconnect.ui.apieditor"; //$NON-NLS-1$

	/**  Id of the datamapper mapping editor */
	public static final String MAPPING_EDITOR_ID = "com.ibm.msl.mapping.internal.ui.editor.MappingEditor"; //$NON-NLS-1$

	//-----------------------------------------------------------------------------------------------
	// API Project constants
	//-----------------------------------------------------------------------------------------------

	/** The swagger docs folder name */
	public static final String API_DFLT_API_DOCS_FOLDER_NAME = "api-docs"; //$NON-NLS-1$

	/** The services folder name */
	public static final String API_DFLT_SERVICES_FOLDER_NAME = "services"; //$NON-NLS-1$

	/** The api folder name */
	public static final String API_DFLT_API_FOLDER_NAME = "api"; //$NON-NLS-1$

	/** The default mapping file name */
	public static final String API_DFLT_MAPPING_FILE_NAME = "mapping.xml"; //$NON-NLS-1$

	/** The default request mapping inline file name */
	public static final String API_DFLT_MAPPING_INLINE_REQUEST_FILE_NAME = "request.map"; //$NON-NLS-1$

	/** The default response mapping inline file name */
	public static final String API_DFLT_MAPPING_INLINE_RESPONSE_FILE_NAME = "response.map"; //$NON-NLS-1$

	/** The default swagger file name */
	public static final String API_DFLT_SWAGGER_FILE_NAME = "swagger.json"; //$NON-NLS-1$

	/** The API archive package file name */
	public static final String API_DFLT_PACKAGE_FILE_NAME = "package.xml"; //$NON-NLS-1$

	/** The zos connect service archive file extension */
	public static final String SERVICE_ARCHIVE_FILE_EXTENSION = "sar"; //$NON-NLS-1$

	/** The zos connect api archive file extension */
	public static final String API_ARCHIVE_FILE_EXTENSION = "aar"; //$NON-NLS-1$

	/** Query parameter color */
	public static final Color COLOR_QUERY_PARAMETER = SWTResourceManager.getColor(SWT.COLOR_DARK_MAGENTA);

	/** Path parameter color */
	public static final Color COLOR_PATH_PARAMETER = SWTResourceManager.getColor(SWT.COLOR_DARK_CYAN);

	/** Path separator color */
	public static final Color COLOR_PATH_SEPARATOR = SWTResourceManager.getColor(SWT.COLOR_DARK_GRAY);

	/** Environment promotion variable color */
	public static final Color COLOR_ENV_PROMOTION_VARIABLE = SWTResourceManager.getColor(SWT.COLOR_BLUE);

	/** Api exists on server */
	public static final QualifiedName PROP_API_EXISTS_ON_SERVER = new QualifiedName("com.ibm.zosconnect.ui", "api.exists.on.server"); //$NON-NLS-1$ //$NON-NLS-2$

}
