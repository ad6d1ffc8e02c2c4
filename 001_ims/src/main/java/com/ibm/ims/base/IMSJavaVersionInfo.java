package com.ibm.ims.base;

/**
 * Version information of the driver, written at the start of a trace.
 */
public class IMSJavaVersionInfo {

    /**
     * Build number of the driver, as also logged when the first PSB is created.
     */
    public static final String BUILD_NUMBER = "12040";

    /**
     * The class holds only static members, so no instance is made.
     */
    private IMSJavaVersionInfo() {
    }

    /**
     * Writes the driver's build number and the Java runtime it runs on to the trace.
     *
     * @param trace the trace to write to
     */
    public static void logVersion(IMSTrace trace) {
        trace.logData("BuildNumber", BUILD_NUMBER);
        // These describe the runtime the driver runs on, read at the time of the call.
        trace.logData("JavaVersion", System.getProperty("java.version"));
        trace.logData("JavaVendor", System.getProperty("java.vendor"));
    }
}
