// Stand-in for the usage-reporting registry interface (com.ibm.etools.zusage.core.model); records nothing.
package com.ibm.etools.zusage.core.model;

/**
 * Registry of offerings whose usage would be reported.
 */
public interface IOfferingUsageRegistry {

    /**
     * Registers an offering unless it is known already.
     *
     * @param offeringId   the offering id
     * @param offeringName the offering's display name
     * @return the name under which the offering is registered
     */
    String findOrRegisterOffering(String offeringId, String offeringName);
}
