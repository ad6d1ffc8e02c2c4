package com.ibm.zosconnect.ui.controllers.api;

import com.ibm.zosconnect.api.MethodType;
import com.ibm.zosconnect.api.mapping.service.ZosConnectServiceMapping;

import java.io.ByteArrayInputStream;

import org.eclipse.core.resources.IFile;

/**
 * Plain holder for one verb of a path, with its service mapping and the request and response map
 * files; the streams are used only when a map file is first created.
 */
public class PathMethodBean {
	
	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. All Rights Reserved.";
	
    /**
     * The type of method (verb)
     */
	public MethodType methodType;
	
	/**
	 * The service mapping model itself.
	 */
	public ZosConnectServiceMapping serviceMappingModel;

	/**
	 * The serviceMappings file
	 */
	public IFile serviceMappingFile;
	
	/**
	 * The reqMap.xml file
	 */
	public IFile requestMapFile;

	/**
	 * The bytes to initialize the reqMap file with when first created.
	 */
	public ByteArrayInputStream requestMapContents;
	/**
	 * The respMap.xml file
	 */
	public IFile responseMapFile;

	/**
	 * The bytes to initialize the respMap file with when first created.
	 */
	public ByteArrayInputStream responseMapContents;
	
}
