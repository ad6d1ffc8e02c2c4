package com.ibm.ims.dli.tm;

/**
 * The assembler call interface of an application.
 */
public class AssemblerCallImpl implements AssemblerCall {

    /**
     * The application this call interface belongs to; it is set once in the constructor.
     */
    private final ApplicationImpl application;

    /**
     * Creates the assembler call interface of an application.
     *
     * @param application the application
     */
    public AssemblerCallImpl(ApplicationImpl application) {
        this.application = application;
    }
}
