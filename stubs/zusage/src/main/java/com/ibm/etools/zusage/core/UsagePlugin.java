// Stand-in for the usage-reporting plug-in's entry point (com.ibm.etools.zusage.core.UsagePlugin);
// it records nothing.
package com.ibm.etools.zusage.core;

import java.util.HashMap;
import java.util.Map;

import com.ibm.etools.zusage.core.model.IOfferingUsageRegistry;

/**
 * Entry point of the usage registry. The registry keeps the offerings registered in this session and
 * sends nothing anywhere.
 */
public class UsagePlugin {

    private static final Map<String, String> OFFERINGS = new HashMap<>();

    private static final IOfferingUsageRegistry REGISTRY = (offeringId, offeringName) -> {
        synchronized (OFFERINGS) {
            return OFFERINGS.computeIfAbsent(offeringId, id -> offeringName);
        }
    };

    /**
     * @return the offering registry
     */
    public static IOfferingUsageRegistry getOfferingRegistry() {
        return REGISTRY;
    }
}
