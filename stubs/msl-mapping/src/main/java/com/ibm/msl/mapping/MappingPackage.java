// Stand-in for com.ibm.msl.mapping.MappingPackage of the mapping-editor framework: written from its callers, not the original.
package com.ibm.msl.mapping;

import org.eclipse.emf.ecore.impl.EPackageImpl;

/**
 * The package of the mapping model; its namespace is the one of the {@code .map} document.
 */
public class MappingPackage extends EPackageImpl {

    /** Namespace of mapping documents. */
    public static final String NS_URI = "http://www.ibm.com/2008/ccl/Mapping";

    /** The single instance. */
    public static final MappingPackage eINSTANCE = new MappingPackage();

    /**
     * This stub package defines no model classes, unlike a generated EMF package, whose eINSTANCE
     * holds the model's classes.
     */
    private MappingPackage() {
        setName("mapping");
        setNsPrefix("map");
        setNsURI(NS_URI);
    }
}
