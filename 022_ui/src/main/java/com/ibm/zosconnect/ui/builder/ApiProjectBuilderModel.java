/*
 * Holds, for one project, the objects the builder's validators need: a project controller, the
 * package.xml file handle, a model controller over that file and a project validator. The
 * constructor wires them together at once through initialize, so a new instance reflects the
 * project as it is when created.
 */
package com.ibm.zosconnect.ui.builder;

import com.ibm.zosconnect.ui.controllers.api.ApiModelController;
import com.ibm.zosconnect.ui.controllers.api.ApiProjectController;
import com.ibm.zosconnect.ui.validation.ApiProjectValidator;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;

public class ApiProjectBuilderModel {
	
	public static final String COPYRIGHT = "Licensed Material - Property of Example Vendor. 5655-CEE (C) Copyright Example Vendor 2015, 2018. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";
	
	private IProject project;
	private ApiProjectController apiProjectController;
	private IFile packageXmlFile;
	private ApiModelController apiModelController;
	private ApiProjectValidator apiProjectValidator;

	/**
	 * The project must be non-null, because initialize calls getFile on it. Any exception thrown
	 * while the controllers are being built propagates to the caller.
	 */
	public ApiProjectBuilderModel(IProject project) throws Exception {
		this.project = project;
		initialize();
	}

	public void initialize() throws Exception {
		// The project controller is created first because the model controller needs it. It is
		// then linked back to the model controller, and the validator receives the same project
		// controller, so all of them share one instance.
		apiProjectController = new ApiProjectController(project);
		packageXmlFile = project.getFile("package.xml");
		apiModelController = new ApiModelController(packageXmlFile, apiProjectController);
		apiProjectController.setApiModelController(apiModelController);
		apiProjectValidator = new ApiProjectValidator(project, apiProjectController);
	}

	public IProject getProject() {
		return project;
	}

	/**
	 * Each setter replaces only its own field. Nothing is rewired unless initialize is called
	 * again, so changing the project alone leaves the old controllers in place.
	 */
	public void setProject(IProject project) {
		this.project = project;
	}

	public ApiProjectController getApiProjectController() {
		return apiProjectController;
	}

	public void setApiProjectController(ApiProjectController apiProjectController) {
		this.apiProjectController = apiProjectController;
	}

	public IFile getPackageXmlFile() {
		return packageXmlFile;
	}

	public void setPackageXmlFile(IFile packageXmlFile) {
		this.packageXmlFile = packageXmlFile;
	}

	public ApiModelController getApiModelController() {
		return apiModelController;
	}

	public void setApiModelController(ApiModelController apiModelController) {
		this.apiModelController = apiModelController;
	}

	public ApiProjectValidator getApiProjectValidator() {
		return apiProjectValidator;
	}

	public void setApiProjectValidator(ApiProjectValidator apiProjectValidator) {
		this.apiProjectValidator = apiProjectValidator;
	}
}
