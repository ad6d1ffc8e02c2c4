// Stand-in for com.ibm.msl.mapping.validators.IValidationProblem of the mapping-editor framework: written from its callers, not the original.
package com.ibm.msl.mapping.validators;

import org.eclipse.emf.ecore.EObject;

/**
 * A problem found when validating a mapping object.
 */
public interface IValidationProblem {

    /**
     * @return the problem id
     */
    String getProblemID();

    /**
     * @return the severity ({@link org.eclipse.core.runtime.IStatus} codes)
     */
    int getSeverity();

    /**
     * @return the category
     */
    int getCategory();

    /**
     * @return the message
     */
    String getMessage();

    /**
     * @return the object the problem is about, or null
     */
    EObject getObject();
}
