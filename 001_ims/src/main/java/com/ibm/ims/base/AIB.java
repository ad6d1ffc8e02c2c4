package com.ibm.ims.base;

/**
 * The codes of an application interface block that an {@link IMSException} reports: the resource
 * the call named and the return, reason and error extension codes IMS set.
 */
public interface AIB {

    /**
     * Returns the resource (PCB) name of the call.
     *
     * @return the resource name
     */
    String getResourceName();

    /**
     * Returns the AIB return code (AIBRETRN).
     *
     * @return the return code
     */
    int getReturnCode();

    /**
     * Returns the AIB reason code (AIBREASN).
     *
     * @return the reason code
     */
    int getReasonCode();

    /**
     * Returns the AIB error code extension (AIBERRXT).
     *
     * @return the error code extension
     */
    int getErrorCodeExtension();
}
