// Stand-in for com.ibm.msl.mapping.MappingDeclaration of the mapping-editor framework: written from its callers, not the original.
package com.ibm.msl.mapping;

/**
 * A named top-level mapping of a mapping root.
 */
public class MappingDeclaration extends Mapping {

    private String name;

    /**
     * @return the declaration name
     */
    public String getName() {
        return name;
    }

    /**
     * @param name the declaration name
     */
    public void setName(String name) {
        this.name = name;
    }
}
