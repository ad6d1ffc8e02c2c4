package com.ibm.ims.jdbc.batch;

/**
 * A command of the command line processor: it runs once and then holds either its output or the
 * reason it failed.
 */
public abstract class Command {

    /**
     * Name of the command as shown to the user, for example "SELECT" or "COMMIT DDL".
     */
    protected String name;

    /**
     * Text of the command as entered.
     */
    protected String command;

    /**
     * Output of a successful run, or null when the command produced none.
     */
    protected StringBuilder result;

    /**
     * Reason of a failed run.
     */
    protected String error;

    /**
     * Runs the command.
     *
     * @return true on success, with the output in {@link #getResult()}; false on failure, with
     *         the reason in {@link #getError()}
     */
    public abstract boolean runCommand();

    /**
     * Returns the output of a successful run.
     *
     * @return the output, empty when the command produced none
     */
    public String getResult() {
        // Null means no output or no run yet; both read as an empty string, so this alone does not
        // tell whether the command succeeded.
        return result == null ? "" : result.toString();
    }

    /**
     * Returns the reason of a failed run.
     *
     * @return the reason
     */
    public String getError() {
        // Null unless a subclass has set it; read it only after runCommand returned false.
        return error;
    }
}
