package com.ibm.zosconnect.buildtoolkit.cli;

/**
 * Thrown when a command-line argument of the build toolkit cannot be read as a parameter or its
 * value.
 */
public class InvalidParameterException extends Exception {

    private static final long serialVersionUID = 1L;

    private final String parameter;

    /**
     * Creates the exception for the offending argument.
     *
     * @param parameter the argument that was refused
     */
    public InvalidParameterException(String parameter) {
        // The refused argument is also the message, so printing the exception shows it unchanged.
        super(parameter);
        this.parameter = parameter;
    }

    /**
     * Returns the argument that was refused.
     *
     * @return the argument
     */
    public String getParameter() {
        return parameter;
    }
}
