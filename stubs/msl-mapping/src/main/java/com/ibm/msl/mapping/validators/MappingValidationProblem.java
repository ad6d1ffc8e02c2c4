// Stand-in for com.ibm.msl.mapping.validators.MappingValidationProblem of the mapping-editor framework: written from its callers, not the original.
package com.ibm.msl.mapping.validators;

import org.eclipse.emf.ecore.EObject;

/**
 * A validation problem with a severity, category, message and object.
 */
public class MappingValidationProblem implements IValidationProblem {

    private final int severity;
    private final int category;
    private final String message;
    private final EObject object;

    /**
     * @param severity the severity
     * @param category the category
     * @param message the message
     * @param object the object the problem is about, or null
     */
    public MappingValidationProblem(int severity, int category, String message, EObject object) {
        this.severity = severity;
        this.category = category;
        this.message = message;
        this.object = object;
    }

    @Override
    public String getProblemID() {
        return getClass().getName();
    }

    @Override
    public int getSeverity() {
        return severity;
    }

    @Override
    public int getCategory() {
        return category;
    }

    @Override
    public String getMessage() {
        return message;
    }

    @Override
    public EObject getObject() {
        return object;
    }
}
