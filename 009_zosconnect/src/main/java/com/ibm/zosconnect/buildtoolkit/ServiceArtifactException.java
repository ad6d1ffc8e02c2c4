package com.ibm.zosconnect.buildtoolkit;

/**
 * Thrown when an artefact for a service archive cannot be produced. The exception message names
 * the artefact (or step) that failed together with the reason; {@link #getReason()} is the reason
 * alone, which the build toolkit prints.
 */
public class ServiceArtifactException extends Exception {

    private static final long serialVersionUID = 1L;

    private final String reason;

    /**
     * Creates the exception for an artefact with a textual reason.
     *
     * @param name the artefact or step that failed
     * @param details why it failed
     */
    public ServiceArtifactException(String name, String details) {
        super(describe(name, details));
        this.reason = details;
    }

    /**
     * Creates the exception for an artefact that failed because of another error; the reason is
     * that error's message, or the error itself when it has none.
     *
     * @param name the artefact or step that failed
     * @param cause the error that made it fail
     */
    public ServiceArtifactException(String name, Throwable cause) {
        // A cause's getMessage can be null. Its toString then gives at least the class name, so
        // the reason is never null here.
        this(name, cause.getMessage() != null ? cause.getMessage() : cause.toString());
        // initCause is called after this(...) because the delegated constructor takes no cause. A
        // second call on the same instance would throw.
        initCause(cause);
    }

    /**
     * Returns why the artefact could not be produced.
     *
     * @return the reason
     */
    public String getReason() {
        return reason;
    }

    private static String describe(String name, String reason) {
        // A null or empty name gives the reason alone: ("", "disk full") gives "disk full", and
        // ("wsbind", "disk full") gives "wsbind: disk full".
        return (name == null || name.isEmpty()) ? reason : name + ": " + reason;
    }
}
