package com.ibm.ims.dli;

/**
 * Creates the connection specifications an application fills in (datastore, server, port,
 * metadata URL, user, driver type, ...) before it asks {@link PSBFactory} for a PSB.
 */
public class IMSConnectionSpecFactory {

    /**
     * Never instantiated; the class holds only a static factory method.
     */
    private IMSConnectionSpecFactory() {
    }

    /**
     * Creates an empty connection specification.
     *
     * @return a new connection specification
     */
    public static IMSConnectionSpec createIMSConnectionSpec() {
        // Each call returns a new, separate specification.
        return new IMSConnectionSpecImpl();
    }
}
