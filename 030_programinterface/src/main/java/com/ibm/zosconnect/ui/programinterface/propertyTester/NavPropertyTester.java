package com.ibm.zosconnect.ui.programinterface.propertyTester;

import com.ibm.zosconnect.ui.programinterface.controllers.model.utilities.EclipseLogger;

import org.eclipse.core.expressions.PropertyTester;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectNature;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;

/*
 * The NavPropertyTester class tests what type of Selection is made on the Project Explorer
 */
public class NavPropertyTester extends PropertyTester {
  /**
   * NavPropertyTester answers the isTranProject and isTestCaseFolder properties; any other
   * property name returns false.
   */
  public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. " + "5655-CEE (C) Copyright Example Corp. 2015, 2017. " + "All Rights Reserved. "
         + "US Government Users Restricted Rights - "
         + "Use, duplication or disclosure restricted by GSA ADP "
         + "Schedule Contract with Example Corp.";

	/**
	 * PropertyTester subclasses are created through a public no-argument constructor.
	 */
	public NavPropertyTester() {
		// Do nothing
	}

	/**
	 * The test function for the NavPropertyTester Class.
	 * 
	 * @see org.eclipse.core.expressions.IPropertyTester#test(java.lang.Object, java.lang.String, java.lang.Object[], java.lang.Object)
	 */
	@Override
	public boolean test(Object receiver, String property, Object[] args, Object expectedValue) {
		// Initialize return value in case of an unexpected exception
		boolean retVal = false;
		// retVal starts as false, so a CoreException yields false once it has been logged.
		try {
			// ===================================================
	        // Look for a Selection that points to a resource
	        // in a transaction Project.
	        // ===================================================
			if (property.equals("isTranProject"))
			{
				// Any resource type qualifies; only the nature of the project that owns it is
				// checked.
				if (receiver instanceof IResource) {

					// The workspace root is a resource whose project is null, which the null check
					// below covers.
					IProject proj = ((IResource)receiver).getProject();

					// Natures can only be read from open projects, so a closed project counts as a
					// non-match.
					if (proj != null && proj.isOpen()) {  
						// See if it's a transaction type Project.
						IProjectNature nature = proj.getNature("com.ibm.im.ims.workbench.transaction.nature");
						// getNature returns null when the nature is not present, which leaves the
						// result false.
						if (nature != null) {
							retVal = true;
						}
					}
				}
			}
			// ===================================================
	        // Look for a Test Cases folder selection in a
	        // transaction Project.
	        // ===================================================
			else if (property.equals("isTestCaseFolder")) {
				// The folder name must be exactly "Test Cases", compared with case sensitivity,
				// and any folder with that name in a matching project qualifies at any depth.
				if (receiver instanceof IFolder && ((IFolder) receiver).getName().equals("Test Cases")) {

					// The cast to IResource is valid because IFolder extends IResource.
					IProject proj = ((IResource)receiver).getProject();

					// Open-project and nature checks match the isTranProject branch.
					if (proj != null && proj.isOpen()) {  
						// See if it's a transaction type Project.
						IProjectNature nature = proj.getNature("com.ibm.im.ims.workbench.transaction.nature");
						if (nature != null) {
							retVal = true;
						}
					}
				}
			}
        // Catch to handle unexpected conditions
		} catch(CoreException e) {
			// getNature throws CoreException when the nature cannot be read; the test answers
			// false in that case.
			EclipseLogger.logError(e);
		}
		// Return with the correct value.
		return retVal;
	}
}
