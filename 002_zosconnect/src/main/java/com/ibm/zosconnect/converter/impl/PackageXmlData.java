/*
 * Holds the three results of parsing package.xml: mapping file paths taken from httpXformFile
 * attributes, the set of non-blank service references, and every operation that has both a path
 * and a method type. The constructor stores the collections as given, without copying them.
 */
package com.ibm.zosconnect.converter.impl;

import java.util.List;
import java.util.Set;

public class PackageXmlData {

    private final List<String> mappingXmlFiles;
    private final Set<String> serviceReferences;
    private final List<Operation> operations;

    public PackageXmlData(List<String> mappingXmlFiles, Set<String> serviceReferences, List<Operation> operations) {
        this.mappingXmlFiles = mappingXmlFiles;
        this.serviceReferences = serviceReferences;
        this.operations = operations;
    }

    public List<String> getMappingXmlFiles() {
        return mappingXmlFiles;
    }

    public Set<String> getServiceReferences() {
        return serviceReferences;
    }

    public List<Operation> getOperations() {
        return operations;
    }

}
