package com.ibm.zosconnect.api.mapping.msl;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * Java class for MappingRoot complex type. The root of a mapping file: the inputs and outputs of the whole map, its namespaces and its mapping declarations.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MappingRoot", propOrder = { "input", "output", "namespaces", "generation", "imports", "variables", "mappingDeclaration", "policy" })
public class MappingRoot {

    // Field names are the element names, and each must match its entry in propOrder. Renaming a
    // field without updating the annotation stops the JAXB context from building. propOrder also
    // fixes the order in which these elements are written.
    protected List<MappingDesignator> input;
    protected List<MappingDesignator> output;
    // A null value writes no namespaces element. A non-null Namespaces object is written as an
    // element even when its list is empty.
    protected Namespaces namespaces;
    protected Generation generation;
    protected Imports imports;
    protected Variables variables;
    // Each entry is written as one repeated mappingDeclaration element, in list order.
    protected List<MappingDeclaration> mappingDeclaration;
    protected Policy policy;
    @XmlAttribute(name = "domainID")
    protected String domainID;
    @XmlAttribute(name = "domainIDExtension")
    protected String domainIDExtension;
    @XmlAttribute(name = "mainMap")
    protected String mainMap;
    @XmlAttribute(name = "targetNamespace")
    protected String targetNamespace;
    @XmlAttribute(name = "version")
    protected String version;
    // Null means the attribute is absent, so isJsonWrapped can return null. Check before unboxing.
    @XmlAttribute(name = "jsonWrapped")
    protected Boolean jsonWrapped;

    /**
     * Gets the live list of the input elements; it is created empty on first use, so items are
     * added to it directly.
     *
     * @return the list, never null
     */
    public List<MappingDesignator> getInput() {
        // Created on first use, so this getter never returns null. There is no setter, so
        // replacing the inputs means calling clear and addAll on the returned instance.
        if (input == null) {
            input = new ArrayList<MappingDesignator>();
        }
        return this.input;
    }

    /**
     * Gets the live list of the output elements; it is created empty on first use, so items are
     * added to it directly.
     *
     * @return the list, never null
     */
    public List<MappingDesignator> getOutput() {
        // Follows the same rule as getInput: a root with no output elements gives an empty list
        // here, never null.
        if (output == null) {
            output = new ArrayList<MappingDesignator>();
        }
        return this.output;
    }

    /**
     * Gets the namespaces element.
     *
     * @return the value, or null if unset
     */
    public Namespaces getNamespaces() {
        return namespaces;
    }

    /**
     * Sets the namespaces element.
     *
     * @param value the value, or null to unset
     */
    public void setNamespaces(Namespaces value) {
        this.namespaces = value;
    }

    /**
     * Gets the generation element.
     *
     * @return the value, or null if unset
     */
    public Generation getGeneration() {
        return generation;
    }

    /**
     * Sets the generation element.
     *
     * @param value the value, or null to unset
     */
    public void setGeneration(Generation value) {
        this.generation = value;
    }

    /**
     * Gets the imports element.
     *
     * @return the value, or null if unset
     */
    public Imports getImports() {
        return imports;
    }

    /**
     * Sets the imports element.
     *
     * @param value the value, or null to unset
     */
    public void setImports(Imports value) {
        this.imports = value;
    }

    /**
     * Gets the variables element.
     *
     * @return the value, or null if unset
     */
    public Variables getVariables() {
        return variables;
    }

    /**
     * Sets the variables element.
     *
     * @param value the value, or null to unset
     */
    public void setVariables(Variables value) {
        this.variables = value;
    }

    /**
     * Gets the live list of the mappingDeclaration elements; it is created empty on first use, so items are
     * added to it directly.
     *
     * @return the list, never null
     */
    public List<MappingDeclaration> getMappingDeclaration() {
        // A root with no declarations gives an empty list here. Entries keep the order in which
        // they were read or added.
        if (mappingDeclaration == null) {
            mappingDeclaration = new ArrayList<MappingDeclaration>();
        }
        return this.mappingDeclaration;
    }

    /**
     * Gets the policy element.
     *
     * @return the value, or null if unset
     */
    public Policy getPolicy() {
        return policy;
    }

    /**
     * Sets the policy element.
     *
     * @param value the value, or null to unset
     */
    public void setPolicy(Policy value) {
        this.policy = value;
    }

    /**
     * Gets the domainID attribute.
     *
     * @return the value, or null if unset
     */
    public String getDomainID() {
        return domainID;
    }

    /**
     * Sets the domainID attribute.
     *
     * @param value the value, or null to unset
     */
    public void setDomainID(String value) {
        this.domainID = value;
    }

    /**
     * Gets the domainIDExtension attribute.
     *
     * @return the value, or null if unset
     */
    public String getDomainIDExtension() {
        return domainIDExtension;
    }

    /**
     * Sets the domainIDExtension attribute.
     *
     * @param value the value, or null to unset
     */
    public void setDomainIDExtension(String value) {
        this.domainIDExtension = value;
    }

    /**
     * Gets the mainMap attribute.
     *
     * @return the value, or null if unset
     */
    public String getMainMap() {
        return mainMap;
    }

    /**
     * Sets the mainMap attribute.
     *
     * @param value the value, or null to unset
     */
    public void setMainMap(String value) {
        this.mainMap = value;
    }

    /**
     * Gets the targetNamespace attribute.
     *
     * @return the value, or null if unset
     */
    public String getTargetNamespace() {
        return targetNamespace;
    }

    /**
     * Sets the targetNamespace attribute.
     *
     * @param value the value, or null to unset
     */
    public void setTargetNamespace(String value) {
        this.targetNamespace = value;
    }

    /**
     * Gets the version attribute.
     *
     * @return the value, or null if unset
     */
    public String getVersion() {
        return version;
    }

    /**
     * Sets the version attribute.
     *
     * @param value the value, or null to unset
     */
    public void setVersion(String value) {
        this.version = value;
    }

    /**
     * Gets the jsonWrapped attribute.
     *
     * @return the value, or null if unset
     */
    public Boolean isJsonWrapped() {
        // May return null when the attribute is absent. Unboxing it directly in a condition throws
        // NullPointerException.
        return jsonWrapped;
    }

    /**
     * Sets the jsonWrapped attribute.
     *
     * @param value the value, or null to unset
     */
    public void setJsonWrapped(Boolean value) {
        this.jsonWrapped = value;
    }

}
