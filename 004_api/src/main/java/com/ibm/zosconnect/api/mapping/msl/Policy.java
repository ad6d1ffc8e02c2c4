package com.ibm.zosconnect.api.mapping.msl;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * Java class for Policy complex type. How a mapping treats missing, empty and nil sources and unmapped targets, and its default values.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Policy", propOrder = { "missingSource", "emptySource", "nilSource", "unmappedTarget", "defaultValues" })
public class Policy {

    // propOrder fixes the written order as missingSource, emptySource, nilSource, unmappedTarget,
    // then defaultValues. Renaming a field without updating propOrder stops the JAXB context from
    // building.
    protected Policy.MissingSource missingSource;
    // Each setting is a small wrapper object. A null wrapper means the element is absent. A
    // wrapper whose value is null writes the element without a value attribute.
    protected Policy.EmptySource emptySource;
    protected Policy.NilSource nilSource;
    protected Policy.UnmappedTarget unmappedTarget;
    protected Policy.DefaultValues defaultValues;

    /**
     * Gets the missingSource element.
     *
     * @return the value, or null if unset
     */
    public Policy.MissingSource getMissingSource() {
        return missingSource;
    }

    /**
     * Sets the missingSource element.
     *
     * @param value the value, or null to unset
     */
    public void setMissingSource(Policy.MissingSource value) {
        this.missingSource = value;
    }

    /**
     * Gets the emptySource element.
     *
     * @return the value, or null if unset
     */
    public Policy.EmptySource getEmptySource() {
        return emptySource;
    }

    /**
     * Sets the emptySource element.
     *
     * @param value the value, or null to unset
     */
    public void setEmptySource(Policy.EmptySource value) {
        this.emptySource = value;
    }

    /**
     * Gets the nilSource element.
     *
     * @return the value, or null if unset
     */
    public Policy.NilSource getNilSource() {
        return nilSource;
    }

    /**
     * Sets the nilSource element.
     *
     * @param value the value, or null to unset
     */
    public void setNilSource(Policy.NilSource value) {
        this.nilSource = value;
    }

    /**
     * Gets the unmappedTarget element.
     *
     * @return the value, or null if unset
     */
    public Policy.UnmappedTarget getUnmappedTarget() {
        return unmappedTarget;
    }

    /**
     * Sets the unmappedTarget element.
     *
     * @param value the value, or null to unset
     */
    public void setUnmappedTarget(Policy.UnmappedTarget value) {
        this.unmappedTarget = value;
    }

    /**
     * Gets the defaultValues element.
     *
     * @return the value, or null if unset
     */
    public Policy.DefaultValues getDefaultValues() {
        return defaultValues;
    }

    /**
     * Sets the defaultValues element.
     *
     * @param value the value, or null to unset
     */
    public void setDefaultValues(Policy.DefaultValues value) {
        this.defaultValues = value;
    }

    /**
     * What is done when a source is missing.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class MissingSource {

        /**
         * Because of name = "", this is an anonymous type bound only to its enclosing element. It
         * cannot be referred to as a named type elsewhere.
         */
        @XmlAttribute(name = "value")
        protected String value;

        /**
         * Gets the value attribute.
         *
         * @return the value, or null if unset
         */
        public String getValue() {
            // The value is a free String, and nothing here limits it to a fixed set of choices. It
            // returns null when the attribute is missing.
            return value;
        }

        /**
         * Sets the value attribute.
         *
         * @param value the value, or null to unset
         */
        public void setValue(String value) {
            // The this. prefix is needed because the parameter shadows the field. The same holds
            // in every nested setter of this class.
            this.value = value;
        }
    }

    /**
     * What is done when a source is empty.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class EmptySource {

        @XmlAttribute(name = "value")
        protected String value;

        /**
         * Gets the value attribute.
         *
         * @return the value, or null if unset
         */
        public String getValue() {
            return value;
        }

        /**
         * Sets the value attribute.
         *
         * @param value the value, or null to unset
         */
        public void setValue(String value) {
            this.value = value;
        }
    }

    /**
     * What is done when a source is nil.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class NilSource {

        @XmlAttribute(name = "value")
        protected String value;

        /**
         * Gets the value attribute.
         *
         * @return the value, or null if unset
         */
        public String getValue() {
            return value;
        }

        /**
         * Sets the value attribute.
         *
         * @param value the value, or null to unset
         */
        public void setValue(String value) {
            this.value = value;
        }
    }

    /**
     * What is done with a target that nothing maps.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class UnmappedTarget {

        @XmlAttribute(name = "value")
        protected String value;

        /**
         * Gets the value attribute.
         *
         * @return the value, or null if unset
         */
        public String getValue() {
            return value;
        }

        /**
         * Sets the value attribute.
         *
         * @param value the value, or null to unset
         */
        public void setValue(String value) {
            this.value = value;
        }
    }

    /**
     * Whether default values are written.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class DefaultValues {

        /**
         * Like the other settings, this is held as an unparsed String, with null when the
         * attribute is absent.
         */
        @XmlAttribute(name = "value")
        protected String value;

        /**
         * Gets the value attribute.
         *
         * @return the value, or null if unset
         */
        public String getValue() {
            return value;
        }

        /**
         * Sets the value attribute.
         *
         * @param value the value, or null to unset
         */
        public void setValue(String value) {
            this.value = value;
        }
    }

}
