package com.ibm.zosconnect.ui.editors.listeners;

import com.ibm.zosconnect.api.MethodValues;
import com.ibm.zosconnect.api.PathType;

import org.eclipse.core.resources.IFile;

/**
 * An observer interface for listening to service mapping changes within the
 * API Project.
 * <p>
 * This class works in conjunction with the {@link ApiProjectChangeReporter}.
 */
public interface ApiProjectChangeListener {

	/**
	 * Called when a service mapping is created
	 * @param resource   The mapping.xml file (never <code>null</code>)
	 * @param pathType   The path type
	 * @param value		 The method value
	 */
	public void serviceMappingCreated(IFile resource, PathType pathType, MethodValues value);

	/**
	 * Called when a service mapping is changed
	 * @param resource   The mapping.xml file (never <code>null</code>)
	 * @param pathType   The path type
	 * @param value		 The method value
	 */
	public void serviceMappingChanged(IFile resource, PathType pathType, MethodValues value);

	/**
	 * Called when a service mapping is deleted
	 * @param resource   The mapping.xml file (never <code>null</code>)
	 * @param pathType   The path type
	 * @param value		 The method value
	 */
	public void serviceMappingDeleted(IFile resource, PathType pathType, MethodValues value);

}
