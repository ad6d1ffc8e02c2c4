package com.ibm.zosconnect.wv.metadata.transaction;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlType;

/**
 * <p> Java class for fieldType complex type.
 *
 * <p> The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="fieldType"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="startPos" type="{http://www.w3.org/2001/XMLSchema}int" minOccurs="0"/&gt;
 *         &lt;element name="relativeStart" type="{http://www.w3.org/2001/XMLSchema}int" minOccurs="0"/&gt;
 *         &lt;element name="startAfter" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/&gt;
 *         &lt;element name="bytes" type="{http://www.w3.org/2001/XMLSchema}int" minOccurs="0"/&gt;
 *         &lt;element name="maxBytes" type="{http://www.w3.org/2001/XMLSchema}int" minOccurs="0"/&gt;
 *         &lt;element name="remarks" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/&gt;
 *         &lt;element name="marshaller" type="marshallerType" minOccurs="0"/&gt;
 *         &lt;element name="applicationDatatype" type="applicationDatatypeType"/&gt;
 *         &lt;choice minOccurs="0"&gt;
 *           &lt;element name="booleanOverride" type="booleanOverrideType"/&gt;
 *           &lt;element name="dateOverride" type="dateOverrideType"/&gt;
 *           &lt;element name="dateOverride" type="dateOverrideType"/&gt;
 *           &lt;element name="dateTimeOverride" type="dateTimeOverrideType"/&gt;
 *         &lt;/choice&gt;
 *         &lt;element name="field" type="fieldType" maxOccurs="unbounded" minOccurs="0"/&gt;
 *       &lt;/sequence&gt;
 *       &lt;attribute name="name" type="{http://www.w3.org/2001/XMLSchema}string" /&gt;
 *       &lt;attribute name="originalName" type="{http://www.w3.org/2001/XMLSchema}string" /&gt;
 *       &lt;attribute name="included" type="yesnoType" /&gt;
 *       &lt;attribute name="defaultValue" type="{http://www.w3.org/2001/XMLSchema}string" /&gt;
 *       &lt;attribute name="isHex" type="{http://www.w3.org/2001/XMLSchema}boolean" /&gt;
 *       &lt;attribute name="path" type="{http://www.w3.org/2001/XMLSchema}string" /&gt;
 *       &lt;attribute name="dependsOn" type="{http://www.w3.org/2001/XMLSchema}string" /&gt;
 *       &lt;attribute name="dependsOnPath" type="{http://www.w3.org/2001/XMLSchema}string" /&gt;
 *       &lt;attribute name="dependedOn" type="{http://www.w3.org/2001/XMLSchema}boolean" /&gt;
 *       &lt;attribute name="redefines" type="{http://www.w3.org/2001/XMLSchema}string" /&gt;
 *       &lt;attribute name="minOccurs" type="{http://www.w3.org/2001/XMLSchema}int" /&gt;
 *       &lt;attribute name="maxOccurs" type="{http://www.w3.org/2001/XMLSchema}int" /&gt;
 *       &lt;attribute name="codepageConversion" type="yesnoType" /&gt;
 *       &lt;attribute name="counter" type="{http://www.w3.org/2001/XMLSchema}string" /&gt;
 *       &lt;attribute name="counterPath" type="{http://www.w3.org/2001/XMLSchema}string" /&gt;
 *       &lt;attribute name="isCounter" type="{http://www.w3.org/2001/XMLSchema}boolean" /&gt;
 *       &lt;attribute name="originalMinOccurs" type="{http://www.w3.org/2001/XMLSchema}int" /&gt;
 *       &lt;attribute name="userDefined" type="{http://www.w3.org/2001/XMLSchema}boolean" /&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "fieldType", propOrder = {
        "startPos", "relativeStart", "startAfter", "bytes", "maxBytes", "remarks", "marshaller", "applicationDatatype", "datatypeOverride", "field"
})
public class FieldType {
    // Uses the platform line separator, so toString output differs between systems.
    private static final String NL = System.getProperty("line.separator");

    protected Integer startPos;

    protected Integer relativeStart;

    protected String startAfter;

    protected Integer bytes;

    protected Integer maxBytes;

    protected String remarks;

    protected MarshallerType marshaller;

    // Required in the schema, but the setter does not enforce it, so the field can still be null
    // in memory.
    @XmlElement(required = true)
    protected ApplicationDatatypeType applicationDatatype;

    // Holds at most one override; the element name written out depends on the runtime subclass.
    @XmlElements({
            // dateOverride is listed twice, so a maintainer should keep both entries in step when
            // editing.
            @XmlElement(name = "booleanOverride", type = BooleanOverrideType.class), @XmlElement(name = "dateOverride", type = DateOverrideType.class),
            @XmlElement(name = "dateOverride", type = DateOverrideType.class), @XmlElement(name = "dateTimeOverride", type = DateTimeOverrideType.class)
    })
    protected DatatypeOverride datatypeOverride;

    // Nested child fields make this tree recursive, and the propOrder keeps them last in the
    // sequence.
    protected List<FieldType> field;

    @XmlAttribute(name = "name")
    protected String name;

    @XmlAttribute(name = "originalName")
    protected String originalName;

    @XmlAttribute(name = "included")
    protected YesnoType included;

    @XmlAttribute(name = "defaultValue")
    protected String defaultValue;

    // The boolean attributes below are boxed, so absent stays null; the is* getters return that
    // null, and unboxing it would throw.
    @XmlAttribute(name = "isHex")
    protected Boolean isHex;

    @XmlAttribute(name = "path")
    protected String path;

    @XmlAttribute(name = "dependsOn")
    protected String dependsOn;

    @XmlAttribute(name = "dependsOnPath")
    protected String dependsOnPath;

    @XmlAttribute(name = "dependedOn")
    protected Boolean dependedOn;

    @XmlAttribute(name = "redefines")
    protected String redefines;

    // Both occurrence bounds are optional and nothing here checks that minOccurs is at most
    // maxOccurs.
    @XmlAttribute(name = "minOccurs")
    protected Integer minOccurs;

    @XmlAttribute(name = "maxOccurs")
    protected Integer maxOccurs;

    @XmlAttribute(name = "codepageConversion")
    protected YesnoType codepageConversion;

    @XmlAttribute(name = "counter")
    protected String counter;

    @XmlAttribute(name = "counterPath")
    protected String counterPath;

    @XmlAttribute(name = "isCounter")
    protected Boolean isCounter;

    @XmlAttribute(name = "originalMinOccurs")
    protected Integer originalMinOccurs;

    @XmlAttribute(name = "userDefined")
    protected Boolean userDefined;

    /**
     * Gets the startPos value.
     *
     * @return The startPos value.
     */
    public Integer getStartPos() {
        return startPos;
    }

    /**
     * Sets the startPos value for this FieldType.
     *
     * @param startPos The startPos value.
     */
    public void setStartPos(Integer startPos) {
        this.startPos = startPos;
    }

    /**
     * Gets the relativeStart value.
     *
     * @return The relativeStart value.
     */
    public Integer getRelativeStart() {
        return relativeStart;
    }

    /**
     * Sets the relativeStart value for this FieldType.
     *
     * @param relativeStart The relativeStart value.
     */
    public void setRelativeStart(Integer relativeStart) {
        this.relativeStart = relativeStart;
    }

    /**
     * Gets the startAfter value.
     *
     * @return The startAfter value.
     */
    public String getStartAfter() {
        return startAfter;
    }

    /**
     * Sets the startAfter value for this FieldType.
     *
     * @param startAfter The startAfter value.
     */
    public void setStartAfter(String startAfter) {
        this.startAfter = startAfter;
    }

    /**
     * Gets the bytes value.
     *
     * @return The bytes value.
     */
    public Integer getBytes() {
        return bytes;
    }

    /**
     * Sets the bytes value for this FieldType.
     *
     * @param bytes The bytes value.
     */
    public void setBytes(Integer bytes) {
        this.bytes = bytes;
    }

    /**
     * Gets the maxBytes value.
     *
     * @return The maxBytes value.
     */
    public Integer getMaxBytes() {
        return maxBytes;
    }

    /**
     * Sets the maxBytes value for this FieldType.
     *
     * @param maxBytes The maxBytes value.
     */
    public void setMaxBytes(Integer maxBytes) {
        this.maxBytes = maxBytes;
    }

    /**
     * Gets the remarks value.
     *
     * @return The remarks value.
     */
    public String getRemarks() {
        return remarks;
    }

    /**
     * Sets the remarks value for this FieldType.
     *
     * @param remarks The remarks value.
     */
    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    /**
     * Gets the marshaller value.
     *
     * @return The marshaller value.
     */
    public MarshallerType getMarshaller() {
        return marshaller;
    }

    /**
     * Sets the marshaller value for this FieldType.
     *
     * @param marshaller The marshaller value.
     */
    public void setMarshaller(MarshallerType marshaller) {
        this.marshaller = marshaller;
    }

    /**
     * Gets the applicationDatatype value.
     *
     * @return The applicationDatatype value.
     */
    public ApplicationDatatypeType getApplicationDatatype() {
        return applicationDatatype;
    }

    /**
     * Sets the applicationDatatype value for this FieldType.
     *
     * @param applicationDatatype The applicationDatatype value.
     */
    public void setApplicationDatatype(ApplicationDatatypeType applicationDatatype) {
        this.applicationDatatype = applicationDatatype;
    }

    /**
     * Gets the field value.
     *
     * @return The field value.
     */
    public List<FieldType> getField() {
        // Created on first access, so this never returns null; there is no setter, so children are
        // added through this list.
        if (field == null) {
            field = new ArrayList<>();
        }
        return field;
    }

    /**
     * Gets the name value.
     *
     * @return The name value.
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the name value for this FieldType.
     *
     * @param name The name value.
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Gets the originalName value.
     *
     * @return The originalName value.
     */
    public String getOriginalName() {
        return originalName;
    }

    /**
     * Sets the originalName value for this FieldType.
     *
     * @param originalName The originalName value.
     */
    public void setOriginalName(String originalName) {
        this.originalName = originalName;
    }

    /**
     * Gets the included value.
     *
     * @return The included value.
     */
    public YesnoType getIncluded() {
        return included;
    }

    /**
     * Sets the included value for this FieldType.
     *
     * @param included The included value.
     */
    public void setIncluded(YesnoType included) {
        this.included = included;
    }

    /**
     * Gets the defaultValue value.
     *
     * @return The defaultValue value.
     */
    public String getDefaultValue() {
        return defaultValue;
    }

    /**
     * Sets the defaultValue value for this FieldType.
     *
     * @param defaultValue The defaultValue value.
     */
    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    /**
     * Gets the isHex value.
     *
     * @return The isHex value.
     */
    public Boolean isIsHex() {
        // Returns null when the attribute is absent, unlike the BooleanRequest getters, which
        // default to false.
        return isHex;
    }

    /**
     * Sets the isHex value for this FieldType.
     *
     * @param isHex The isHex value.
     */
    public void setIsHex(Boolean isHex) {
        this.isHex = isHex;
    }

    /**
     * Gets the path value.
     *
     * @return The path value.
     */
    public String getPath() {
        return path;
    }

    /**
     * Sets the path value for this FieldType.
     *
     * @param path The path value.
     */
    public void setPath(String path) {
        this.path = path;
    }

    /**
     * Gets the dependsOn value.
     *
     * @return The dependsOn value.
     */
    public String getDependsOn() {
        return dependsOn;
    }

    /**
     * Sets the dependsOn value for this FieldType.
     *
     * @param dependsOn The dependsOn value.
     */
    public void setDependsOn(String dependsOn) {
        this.dependsOn = dependsOn;
    }

    /**
     * Gets the dependsOnPath value.
     *
     * @return The dependsOnPath value.
     */
    public String getDependsOnPath() {
        return dependsOnPath;
    }

    /**
     * Sets the dependsOnPath value for this FieldType.
     *
     * @param dependsOnPath The dependsOnPath value.
     */
    public void setDependsOnPath(String dependsOnPath) {
        this.dependsOnPath = dependsOnPath;
    }

    /**
     * Gets the dependedOn value.
     *
     * @return The dependedOn value.
     */
    public Boolean isDependedOn() {
        return dependedOn;
    }

    /**
     * Sets the dependedOn value for this FieldType.
     *
     * @param dependedOn The dependedOn value.
     */
    public void setDependedOn(Boolean dependedOn) {
        this.dependedOn = dependedOn;
    }

    /**
     * Gets the redefines value.
     *
     * @return The redefines value.
     */
    public String getRedefines() {
        return redefines;
    }

    /**
     * Sets the redefines value for this FieldType.
     *
     * @param redefines The redefines value.
     */
    public void setRedefines(String redefines) {
        this.redefines = redefines;
    }

    /**
     * Gets the minOccurs value.
     *
     * @return The minOccurs value.
     */
    public Integer getMinOccurs() {
        return minOccurs;
    }

    /**
     * Sets the minOccurs value for this FieldType.
     *
     * @param minOccurs The minOccurs value.
     */
    public void setMinOccurs(Integer minOccurs) {
        this.minOccurs = minOccurs;
    }

    /**
     * Gets the maxOccurs value.
     *
     * @return The maxOccurs value.
     */
    public Integer getMaxOccurs() {
        return maxOccurs;
    }

    /**
     * Sets the maxOccurs value for this FieldType.
     *
     * @param maxOccurs The maxOccurs value.
     */
    public void setMaxOccurs(Integer maxOccurs) {
        this.maxOccurs = maxOccurs;
    }

    /**
     * Gets the codepageConversion value.
     *
     * @return The codepageConversion value.
     */
    public YesnoType getCodepageConversion() {
        return codepageConversion;
    }

    /**
     * Sets the codepageConversion value for this FieldType.
     *
     * @param codepageConversion The codepageConversion value.
     */
    public void setCodepageConversion(YesnoType codepageConversion) {
        this.codepageConversion = codepageConversion;
    }

    /**
     * Gets the counter value.
     *
     * @return The counter value.
     */
    public String getCounter() {
        return counter;
    }

    /**
     * Sets the counter value for this FieldType.
     *
     * @param counter The counter value.
     */
    public void setCounter(String counter) {
        this.counter = counter;
    }

    /**
     * Gets the counterPath value.
     *
     * @return The counterPath value.
     */
    public String getCounterPath() {
        return counterPath;
    }

    /**
     * Sets the counterPath value for this FieldType.
     *
     * @param counterPath The counterPath value.
     */
    public void setCounterPath(String counterPath) {
        this.counterPath = counterPath;
    }

    /**
     * Gets the isCounter value.
     *
     * @return The isCounter value.
     */
    public Boolean isCounter() {
        // May return null; code like if (f.isCounter()) throws NullPointerException when the
        // attribute is absent.
        return isCounter;
    }

    /**
     * Sets the isCounter value for this FieldType.
     *
     * @param isCounter The isCounter value.
     */
    public void setIsCounter(Boolean isCounter) {
        this.isCounter = isCounter;
    }

    /**
     * Gets the originalMinOccurs value.
     *
     * @return The originalMinOccurs value.
     */
    public Integer getOriginalMinOccurs() {
        return originalMinOccurs;
    }

    /**
     * Sets the originalMinOccurs value for this FieldType.
     *
     * @param originalMinOccurs The originalMinOccurs value.
     */
    public void setOriginalMinOccurs(Integer originalMinOccurs) {
        this.originalMinOccurs = originalMinOccurs;
    }

    /**
     * Gets the datatypeOverride value.
     *
     * @return The datatypeOverride value.
     */
    public DatatypeOverride getDatatypeOverride() {
        return datatypeOverride;
    }

    /**
     * Sets the datatypeOverride value for this FieldType.
     *
     * @param override The datatypeOverride value.
     */
    public void setDatatypeOverride(DatatypeOverride override) {
        // Any DatatypeOverride subclass not listed in the XmlElements mapping cannot be marshalled
        // from this field.
        this.datatypeOverride = override;
    }

    /**
     * Gets the userDefined value.
     *
     * @return The userDefined value.
     */
    public Boolean isUserDefined() {
        return userDefined;
    }

    /**
     * Sets the userDefined value for this FieldType.
     *
     * @param userDefined The userDefined value.
     */
    public void setUserDefined(Boolean userDefined) {
        this.userDefined = userDefined;
    }

    // Only scalar values and attributes are printed; marshaller, applicationDatatype,
    // datatypeOverride and child fields are left out, which keeps the output bounded for deep
    // trees.
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class FieldType {" + NL);

        sb.append("    startPos: ").append(toIndentedString(startPos)).append(NL);
        sb.append("    relativeStart: ").append(toIndentedString(relativeStart)).append(NL);
        sb.append("    startAfter: ").append(toIndentedString(startAfter)).append(NL);
        sb.append("    bytes: ").append(toIndentedString(bytes)).append(NL);
        sb.append("    maxBytes: ").append(toIndentedString(maxBytes)).append(NL);
        sb.append("    remarks: ").append(toIndentedString(remarks)).append(NL);
        sb.append("    name: ").append(toIndentedString(name)).append(NL);
        sb.append("    originalName: ").append(toIndentedString(originalName)).append(NL);
        sb.append("    included: ").append(toIndentedString(included)).append(NL);
        sb.append("    defaultValue: ").append(toIndentedString(defaultValue)).append(NL);
        sb.append("    isHex: ").append(toIndentedString(isHex)).append(NL);
        sb.append("    path: ").append(toIndentedString(path)).append(NL);
        sb.append("    dependsOn: ").append(toIndentedString(dependsOn)).append(NL);
        sb.append("    dependsOnPath: ").append(toIndentedString(dependsOnPath)).append(NL);
        sb.append("    dependedOn: ").append(toIndentedString(dependedOn)).append(NL);
        sb.append("    redefines: ").append(toIndentedString(redefines)).append(NL);
        sb.append("    minOccurs: ").append(toIndentedString(minOccurs)).append(NL);
        sb.append("    maxOccurs: ").append(toIndentedString(maxOccurs)).append(NL);
        sb.append("    codepageConversion: ").append(toIndentedString(codepageConversion)).append(NL);
        sb.append("    counter: ").append(toIndentedString(counter)).append(NL);
        sb.append("    counterPath: ").append(toIndentedString(counterPath)).append(NL);
        sb.append("    isCounter: ").append(toIndentedString(isCounter)).append(NL);
        sb.append("    originalMinOccurs: ").append(toIndentedString(originalMinOccurs)).append(NL);
        sb.append("    userDefined: ").append(toIndentedString(userDefined)).append(NL);
        sb.append("}");
        return sb.toString();
    }

    /**
     * Convert the given object to string with each line indented by 4 spaces (except the first line).
     */
    private static String toIndentedString(java.lang.Object o) {
        if (o == null) {
            return "null";
        }
        // Indents continuation lines of multi-line values; for "a" + NL + "b" it returns "a" + NL
        // + "    b", so nested output lines up under its label.
        return o.toString().replace(NL, NL + "    ");
    }

}
