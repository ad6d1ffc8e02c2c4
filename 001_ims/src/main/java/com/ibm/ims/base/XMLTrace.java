package com.ibm.ims.base;

/**
 * The trace chosen when XML tracing is switched on. Its records are the same tagged lines as
 * {@link IMSTrace}, but the version information is written as bare records, not wrapped in an
 * entry and exit pair, so that the output nests as one XML document.
 */
public class XMLTrace extends IMSTrace {

    /**
     * Creates the trace; {@link IMSTrace#currentTrace()} creates the one shared instance.
     */
    protected XMLTrace() {
        // All behaviour comes from IMSTrace; this class adds none of its own.
        super();
    }
}
