/*
 * Declares the model of a service as string properties: request and response SI names, connection,
 * PSB, SQL and metadata, plus an array-support flag. Each has a getter and a setter, and getValue
 * and setValue give key-based access. The model also exposes the workspace resource and the
 * project it belongs to.
 */
package com.ibm.zosconnect.ui.service.controllers.model.interfaces;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;

public interface IServiceModelController {

	public static final String COPYRIGHT = "Licensed Material - Property of IBM. 5655-CEE (C) Copyright IBM Corp. 2019. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	/******************************************/
	/* Accessor methods                       */
	/******************************************/
	public abstract String getServiceRequestSIName();

	public abstract String getServiceResponseSIName();

	public abstract String getServiceConnectionName();

	public abstract String getServicePSBName();

	public abstract String getServiceSQL();

	public abstract String getServiceMetadata();

	public abstract IResource getResource();

	public abstract IProject getServiceProject();

	/**
	 * Key-based counterpart to setValue, for reading a property by its key rather than through a
	 * named accessor.
	 */
	public String getValue(String key);
	
	/**
	 * Returns a boxed Boolean, so a caller must allow for null before unboxing, or a
	 * NullPointerException results.
	 */
	public Boolean getArraySupport();

	/******************************************/
	/* Mutator methods                        */
	/******************************************/
	public abstract void setServiceResponseSIName(String siName);

	public abstract void setServiceRequestSIName(String siName);

	public abstract void setServiceConnectionName(String connectionName);

	public abstract void setServicePSBName(String psbName);

	public abstract void setServiceSQL(String sql);

	public abstract void setServiceMetadata(String svcMetadata);
	
	public void setArraySupport(Boolean arraySupport);

	public abstract void setValue(String key, String value);

}
