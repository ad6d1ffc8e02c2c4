/*
 * Declares how a service project is built from a ServiceProjectController. It also reports the
 * folder names a new project needs and the paths where build output is written.
 */
package com.ibm.zosconnect.ui.service.controllers.model.interfaces;

import com.ibm.zosconnect.ui.service.controllers.model.ServiceProjectController;

import java.util.List;
import java.util.Set;

import org.eclipse.core.runtime.IPath;

public interface IServiceBuilder {

	public static final String COPYRIGHT = "Licensed Material - Property of IBM. 5655-CEE (C) Copyright IBM Corp. 2019. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	Set<String> getNewProjectFolderNames();

	List<IPath> getBuildOutputFolderPaths();

	void build(ServiceProjectController c);

}
