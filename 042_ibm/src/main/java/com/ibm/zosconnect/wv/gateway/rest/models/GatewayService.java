/*
 * Holds one gateway service definition as a model bound by both JAXB and Jackson. It carries
 * naming and resource fields, per-service override strings, formatting flags seeded from
 * GatewayServerConfig defaults, and live execution statistics. XML binding reads the fields
 * directly, while Jackson reads through the public getters. As a result, side effects in a getter,
 * such as trimming the resource name, appear in JSON output but not necessarily in XML.
 * incTotalCount and incFailedCount update the counters and their timestamps in place, and
 * resetExecCount clears the counters.
 */
package com.ibm.zosconnect.wv.gateway.rest.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.ibm.zosconnect.wv.gateway.models.GatewayEntity;
import com.ibm.zosconnect.wv.gateway.models.GatewayServerConfig;
import com.ibm.zosconnect.wv.transaction.tools.TransactionToolsLogger;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * FIELD access makes JAXB bind fields rather than getters, so the XmlElement and XmlTransient
 * marks on fields decide the XML shape. NON_NULL makes Jackson omit any property whose value is
 * null.
 */
@XmlRootElement(name = "service")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "service")
@JsonInclude(JsonInclude.Include.NON_NULL)
public class GatewayService extends GatewayEntity implements Cloneable {

    private static final String TAG = GatewayService.class.getName();
    
    private static final TransactionToolsLogger logger = new TransactionToolsLogger (GatewayService.class.getName());
    
    /**
     * Attribute key names. The constant name and its text do not always match: SERVICE_VERSION
     * holds VERSION, and the two wrapper keys hold SERVICE_INPUT and SERVICE_OUTPUT. getEntityKey
     * returns SERVICE_NAME.
     */
    public final static String SERVICE_NAME = "SERVICE_NAME";
    public final static String RESOURCE_NAME = "RESOURCE_NAME";
    public final static String SERVICE_TYPE = "SERVICE_TYPE";
    public final static String RESOURCE_TYPE = "RESOURCE_TYPE";
    public final static String PROPERTIES_NAME = "PROPERTIES_NAME";
    public final static String STATUS = "STATUS";
    public final static String CONVERSION_TYPE = "CONVERSION_TYPE";
    public final static String DATA_PROTOCOL = "DATA_PROTOCOL";    
    public final static String MODIFY_USER = "MODIFY_USER";
    public final static String MODIFY_TIME = "MODIFY_TIME";
    public final static String SERVICE_VERSION = "VERSION";
    public final static String COMMENTS = "COMMENTS";
    public final static String SERVICE_INPUT_WRAPPER = "SERVICE_INPUT";
    public final static String SERVICE_OUTPUT_WRAPPER = "SERVICE_OUTPUT";
    
    /**
     * Codes stored in conversionType, which starts as CONVERSION_TYPE_INOUT.
     */
    @XmlTransient
    public static final int CONVERSION_TYPE_NONE = 0;
    @XmlTransient
    public static final int CONVERSION_TYPE_IN = 1;
    @XmlTransient
    public static final int CONVERSION_TYPE_OUT = 2;
    @XmlTransient
    public static final int CONVERSION_TYPE_INOUT = 3;
    
     /**
      * Codes stored in status, which starts as STATE_STARTED.
      */
     @XmlTransient
    public static final int STATE_STARTED = 1;
    
    @XmlTransient
    public static final int STATE_STOPPED = 2;

    /**
     * Values for resourceType, which starts as RESOURCE_TRAN.
     */
    @XmlTransient
    public static final String RESOURCE_TRAN = "TRAN";
    
    @XmlTransient
    public static final String RESOURCE_DB = "DB";
    
    /**
     * Default value of serviceType.
     */
    @XmlTransient
    public static final String TYPE_IMSREST = "ims-rest";

    /**
     * Codes stored in dataProtocol, which starts as PROTOCOL_REST (0).
     */
    @XmlTransient
	public static final int PROTOCOL_REST = 0;

    @XmlTransient
	public static final int PROTOCOL_XML = 1;

    @XmlTransient
	public static final int PROTOCOL_SOAP = 2;

    @XmlTransient
	public static final int PROTOCOL_NON_XML = 3;

    //application data specific to the actual gateway entity type 
    @XmlElement(required = true)
    private String serviceName;
    @XmlElement(required = true)
    private String serviceType = TYPE_IMSREST;
    @XmlElement(required = true)
    private String resourceType = RESOURCE_TRAN;
    /**
     * These carry no XmlElement mark, but under field access JAXB still binds them as optional
     * elements. Their setters accept null, which replaces the default.
     */
    private Integer status = STATE_STARTED;
    private Integer conversionType = CONVERSION_TYPE_INOUT; 
    private Integer dataProtocol = PROTOCOL_REST;
    @XmlElement(required = true)
    private String resourceName;
    /**
     * Excluded from XML and defaulting to false. Its getter returns the boxed Boolean, so a null
     * set here comes back as null rather than false.
     */
    @XmlTransient
    private Boolean trancodeSpaceDelimited = false;
    @XmlElement(required = true)
    private String modifiedBy;
    @XmlElement(required = true)
    private String comments;
    
    /**
     * Converted to and from XML text by TimestampAdapter instead of being bound as a
     * java.sql.Timestamp directly.
     */
    @XmlJavaTypeAdapter(TimestampAdapter.class)
    private Timestamp modifiedTime;
    
    @XmlElement(required = true)
    private Integer version;
    @XmlElement(required = true)
    private String servicePropertyName;
    /**
     * A single input interface, whereas the output side is a list that its getter creates lazily.
     */
    @XmlElement(required = true)
    private GatewayMetadataInterface serviceInputInterface;
    @XmlElement(required = true)
    private List<GatewayMetadataInterface> serviceOutputInterface;
    @XmlElement(required = true)
    private List<String> serviceConnections;
   
    private String applicationDataStructureType;
    private String channelName;
	private String messageVisitorRuntimeType;
    private String ccsid;
    private String bidiConfigRef;
    
    /**
     * Both counts start at 0. The last-time fields stay null until the first increment and then
     * hold epoch milliseconds from System.currentTimeMillis.
     */
    private Long totalExecCount = 0l;
    private Long lastExecTime;
    private Long failedCount = 0l;
    private Long lastFailedTime;
    private String trancodePolicyOverride;
    private String tranExpirationPolicyOverride;
    private String interactionTimeoutPolicyOverride;
    
	/**
	 * The override strings are optional in the XML schema and are stored and returned exactly as
	 * given, with no checks here.
	 */
	@XmlElement(required=false)
    private String trancodeOverride;
    @XmlElement(required=false)
    private String datastoreOverride;

    @XmlElement(required=false)
    private String ltermPolicyOverride;

    /**
     * Stamps lastExecTime first, then post-increments the counter, so the result is the count
     * before this call. For example, with totalExecCount at 5 it returns 5 and leaves 6. If the
     * setter stored null, the unboxing here throws NullPointerException.
     */
    @JsonIgnore
    public long incTotalCount() {
    	this.lastExecTime = System.currentTimeMillis();
    	return totalExecCount++;
    }

    public void setTotalExecCount(Long totalExecCount) {
		this.totalExecCount = totalExecCount;
	}

	public Long getTotalExecCount() {
    	return this.totalExecCount;
    }
    
    /**
     * Returns the same value as getTotalExecCount but as a primitive. JsonIgnore stops Jackson
     * from emitting a second property with the same value.
     */
    @JsonIgnore
    @Deprecated
    public long getExecCount() {
    	return this.totalExecCount;
    }
    
    /**
     * Zeroes both counters but leaves lastExecTime and lastFailedTime untouched, so the time
     * getters still report the last run or failure.
     */
    public void resetExecCount() {
    	this.totalExecCount = 0L;
    	this.failedCount = 0L;
    }
    
    /**
     * Follows the same order as incTotalCount. It stamps lastFailedTime, then returns the failure
     * count from before the increment, so 2 becomes 3 and the call returns 2.
     */
    public long incFailedCount() {
    	this.lastFailedTime = System.currentTimeMillis();
    	return failedCount++;
    }
    
    public Long getFailedCount() {
    	return this.failedCount;
    }

    public void setFailedCount(Long failedCount) {
		this.failedCount = failedCount;
	}

	/**
	 * Returns the same value as getFailedCount as a primitive. JsonIgnore prevents an extra JSON
	 * property.
	 */
	@JsonIgnore
    @Deprecated
    public long getFaledCount() {
    	return this.failedCount;
    }

    /**
     * Builds a new Timestamp on every call. When no failure has been recorded the field is null,
     * and the method returns Timestamp(0), the epoch, instead of null.
     */
    public Timestamp getLastFailedTime() {
    	return lastFailedTime == null ? new Timestamp(0L) : new Timestamp(this.lastFailedTime);
	}

	public void setLastFailedTime(Long lastFailedTime) {
		this.lastFailedTime = lastFailedTime;
	}

	/**
	 * Follows the same rule as getLastFailedTime: with no recorded execution it yields the epoch,
	 * not null.
	 */
	public Timestamp getLastExecTime() {
    	return lastExecTime == null ? new Timestamp(0L) : new Timestamp(this.lastExecTime);
	}

	public void setLastExecTime(Long lastExecTime) {
		this.lastExecTime = lastExecTime;
	}
    
    /**
     * The final accessors cannot be overridden by subclasses. The statistics, override and flag
     * accessors are not final.
     */
    @Override
    public final String getModifiedBy() {
        return modifiedBy;
    }

    public final Timestamp getModifiedTime() {
        return modifiedTime;
    }
    
    public final String getServiceType() {
        return serviceType;
    }

    public final String getResourceType() {
        return resourceType;
    }

    /**
     * Trims the stored value in place when read, so after the first call the field itself holds
     * the trimmed text: "  ABC " becomes "ABC". Jackson goes through this getter and emits trimmed
     * text. JAXB field access and toString read the field and show whatever was last stored.
     */
    public final String getResourceName() {
    	if (resourceName != null) {
    		this.resourceName = this.resourceName.trim();
    	}
        return resourceName;
    }

    public Boolean isTrancodeSpaceDelimited() {
		return this.trancodeSpaceDelimited;		
	}
    
    public final Integer getVersion() {
        return version;
    }

    public final void setVersion(Integer version) {
        this.version = version;
    }

    public final GatewayMetadataInterface getServiceInputInterface() {
        return serviceInputInterface;
    }

    public final void setServiceInputInterface(GatewayMetadataInterface serviceInputInterface) {
        this.serviceInputInterface = serviceInputInterface;
    }

    /**
     * Creates and stores an empty list when none is set, so callers can add to the returned list
     * and the additions stay on this object. A null passed to the setter is replaced on the next
     * read.
     */
    public final List<GatewayMetadataInterface> getServiceOutputInterface() {
    	if (this.serviceOutputInterface == null) {
    		this.serviceOutputInterface = new ArrayList<GatewayMetadataInterface>();
    	}
        return serviceOutputInterface;
    }

    public final void setServiceOutputInterface(List<GatewayMetadataInterface> serviceOutputInterface) {
        this.serviceOutputInterface = serviceOutputInterface;
    }

    public final String getServiceName() {
        return serviceName;
    }

    public final String getServicePropertyName() {
        return servicePropertyName;
    }

    /**
     * Uses the same lazy creation as getServiceOutputInterface, so this never returns null.
     */
    public List<String> getServiceConnections() {
    	if(this.serviceConnections == null) {
    		this.serviceConnections = (List<String>) new ArrayList<String>();
    	}
    	return this.serviceConnections;
    }
    
    public final void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public final void setServicePropertyName(String servicePropertyName) {
        this.servicePropertyName = servicePropertyName;
    }
    
    public void setServiceConnections(List<String> serviceConnections) {
        this.serviceConnections = serviceConnections;
    }
    
    public final void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public final void setResourceType(String resourceType) {
        this.resourceType = resourceType;
    }

    public final void setResourceName(String resourceName) {
        this.resourceName = resourceName;
    }

    @Override
    public final void setModifiedBy(String modifiedBy) {
        this.modifiedBy = modifiedBy;
    }

    public final void setModifiedTime(Timestamp modifiedTime) {
        this.modifiedTime = modifiedTime;
    }

    public final void setComments(String comments) {
        this.comments = comments;
    }

    public final String getComments() {
        return comments;
    }

    public Integer getConversionType() {
		return conversionType;
	}

	public void setConversionType(Integer conversionType) {
		this.conversionType = conversionType;
	}

	public Integer getDataProtocol() {
		return dataProtocol;
	}

	public void setDataProtocol(Integer dataProtocol) {
		this.dataProtocol = dataProtocol;
	}

	/**
	 * The isLoggable check means the message, including hashCode, is built only when FINER is
	 * enabled. TAG names this class as the log source.
	 */
	public void setStatus(Integer status){
    	this.status = status;
    	if (logger.logger.isLoggable(Level.FINER)){ 
    		logger.finer(TAG, "setStatus to: " + status + " for GatewayService HC: " + hashCode()); 
		}
    }
    
    public Integer getStatus(){
    	return this.status;
    }

    @Override
    @JsonIgnore
    public final String getEntityName(){
    	return this.serviceName;
    }

    /**
     * getEntityName supplies the service name as the identity value, while this method returns the
     * key name SERVICE_NAME itself, not a value.
     */
    @Override
    @JsonIgnore
    public String getEntityKey() {
    	return GatewayService.SERVICE_NAME;
    }

	/**
	 * Reads the fields directly, so resourceName appears as stored rather than trimmed, and
	 * sarDroppedIn prints as false when unset. It prefixes hashCode in hex. It leaves out the
	 * statistics, the metadata interfaces, comments and several strings such as ccsid, channelName
	 * and trancodePolicyOverride.
	 */
	@Override
	public String toString() {
		return 	"HC: " + Integer.toHexString (hashCode()) + " GatewayService [serviceName=" + serviceName + ", serviceType=" + serviceType
				+ ", resourceType=" + resourceType + ", status=" + status + ", conversionType=" + conversionType + ", sarDroppedIn=" + isSarDroppedIn() + ", sarVersion=" + sarVersion +
				", dataProtocol=" + dataProtocol + ", resourceName=" + resourceName + ", modifiedBy=" + modifiedBy
				+ ", modifiedTime=" + modifiedTime + ", version=" + version + ", servicePropertyName="
				+ servicePropertyName + ", serviceConnections=" + serviceConnections + ", trancodeOverride="
				+ trancodeOverride + ", imsTranCodeSpaceDelimited=" + trancodeSpaceDelimited + 
				", datastoreOverride=" + datastoreOverride + ", trimOutputLeadingWhitespace="
				+ trimOutputLeadingWhitespace + ", trimOutputTrailingWhitespace=" + trimOutputTrailingWhitespace
				+ ", escapeOutputControlCharacters=" + escapeOutputControlCharacters + ", initializeInputFields="
				+ initializeInputFields + ", omitOutputFieldsByValue=" + omitOutputFieldsByValue
				+ ", omitOutputFieldsByValueByte=" + omitOutputFieldsByValueByte + ", omitOutputEmptyTags="
				+ omitOutputEmptyTags + ", enforceMinArrayOccurrence=" + enforceMinArrayOccurrence
				+ ", enforceMinArrayOccurrenceResponse=" + enforceMinArrayOccurrenceResponse
				+ ", ldsStartsWithLLZZTRANCODE=" + ldsStartsWithLLZZTRANCODE + ", ldsStartsWithLLZZ="
				+ ldsStartsWithLLZZ+ ", ltermPolicyOverride=" + ltermPolicyOverride +
				", interactionTimeoutPolicyOverride=" + interactionTimeoutPolicyOverride +
				", tranExpirationPolicyOverride=" + tranExpirationPolicyOverride +
				", truncateInputLastCharField=" + truncateInputLastCharField+ "]";
	}

    /**
     * Adds three names directly to the set that super.shallowFields() returns, so that set must
     * accept additions.
     */
    @Override
    public Set<String> shallowFields() {
    	Set<String> set = super.shallowFields();
    	set.add("serviceName");
    	set.add("serviceType");
    	set.add("status");
    	return set;
    }

	public String getTrancodeOverride() {
		return this.trancodeOverride;
	}

	public String getTrancodePolicyOverride() {
		return trancodePolicyOverride;
	}

	public String getDatastoreOverride() {
		return this.datastoreOverride;
	}

	/**
	 * Logs the value at FINER on every read, as the setter does on every write, with no isLoggable
	 * guard, so the message text is built on each call.
	 */
	public String getLTermPolicyOverride() {
		logger.finer ("returning ltermPolicyOverride: " + this.ltermPolicyOverride);
		return this.ltermPolicyOverride;
	}

	public void setInteractionTimeoutPolicyOverride(String interactionTimeoutPolicyOverride) {
		this.interactionTimeoutPolicyOverride = interactionTimeoutPolicyOverride;
	}

	public void setTranExpirationPolicyOverride(String tranExpirationPolicyOverride) {
		this.tranExpirationPolicyOverride = tranExpirationPolicyOverride;
	}

	public String getInteractionTimeoutPolicyOverride() {
		return this.interactionTimeoutPolicyOverride;
	}

	public String getTranExpirationPolicyOverride() {
		return this.tranExpirationPolicyOverride;
	}

	public void setTrancodeSpaceDelimited(Boolean trancodeSpaceDelimited) {
		this.trancodeSpaceDelimited = trancodeSpaceDelimited;
	}

	public void setTrancodeOverride(String trancodeOverride) {
		this.trancodeOverride = trancodeOverride;
	}

	public void setTrancodePolicyOverride(String trancodePolicyOverride) {
		this.trancodePolicyOverride = trancodePolicyOverride;
	}

	public void setDatastoreOverride(String datastoreOverride) {
		this.datastoreOverride = datastoreOverride;
	}

	public void setLTermPolicyOverride(String ltermPolicyOverride) {
		logger.finer ("setting ltermPolicyOverride to " + ltermPolicyOverride);
		this.ltermPolicyOverride = ltermPolicyOverride;
	}	
	
	/**
	 * Each instance seeds these flags from the GatewayServerConfig defaults when it is built. The
	 * is-getters return a primitive boolean, so setting any flag to null makes its getter throw
	 * NullPointerException on unboxing.
	 */
	private 	Boolean trimOutputLeadingWhitespace = GatewayServerConfig.DEFAULT_TRIM_OUTPUT_LEADING_WHITESPACES;
	private 	Boolean trimOutputTrailingWhitespace = GatewayServerConfig.DEFAULT_TRIM_OUTPUT_TRAILING_WHITESPACES;
	private 	Boolean escapeOutputControlCharacters = GatewayServerConfig.DEFAULT_ESCAPE_OUTPUT_CONTROL_CHARACTERS;
	private 	Boolean initializeInputFields = GatewayServerConfig.DEFAULT_INITIALIZE_INPUT_FIELDS;
	private 	Boolean omitOutputFieldsByValue = GatewayServerConfig.DEFAULT_OMIT_OUTPUT_FIELDS_BY_VALUE;
	/**
	 * Unlike its neighbours, this default is a literal string rather than a GatewayServerConfig
	 * value, and it is returned exactly as stored.
	 */
	private 	String  omitOutputFieldsByValueByte = "0x00";
	private 	Boolean omitOutputEmptyTags = GatewayServerConfig.DEFAULT_OMIT_OUTPUT_EMPTY_TAGS;
	private		Boolean enforceMinArrayOccurrence  = GatewayServerConfig.DEFAULT_ENFORCE_MIN_ARRAY_OCCURRENCE;
	private		Boolean enforceMinArrayOccurrenceResponse = GatewayServerConfig.DEFAULT_ENFORCE_MIN_ARRAY_OCCURRENCE_RESPONSE;
	private		Boolean ldsStartsWithLLZZTRANCODE = GatewayServerConfig.DEFAULT_LDS_STARTS_WITH_LLZZTRANCODE;
	private		Boolean ldsStartsWithLLZZ = GatewayServerConfig.DEFAULT_LDS_STARTS_WITH_LLZZ;
	private     Boolean truncateInputLastCharField = GatewayServerConfig.DEFAULT_TRUNCATE_INPUT_LAST_CHAR_FIELD;

	/**
	 * sarDroppedIn and sarVersion are hidden from JSON but lack XmlTransient, so field access
	 * still binds them to XML. inputMsg and outputMsg are hidden from both.
	 */
	@JsonIgnore
	private Boolean sarDroppedIn;
	
	@JsonIgnore
	@XmlTransient
	private GatewayTransactionMessage inputMsg;
	
	@JsonIgnore
	@XmlTransient
	private GatewayTransactionMessage outputMsg;
	
	@JsonIgnore
	private String sarVersion;
	
	public boolean isTrimOutputLeadingWhitespace() {
		return this.trimOutputLeadingWhitespace;
	}
	
	public void 	setTrimOutputLeadingWhitespace ( Boolean value) {
		trimOutputLeadingWhitespace = value;
	}
	
	public boolean  isTrimOutputTrailingWhitespace() {
		return this.trimOutputTrailingWhitespace;
	}
	
	public void setTrimOutputTrailingWhitespace ( Boolean value) {
		trimOutputTrailingWhitespace = value;
	}
	
	public boolean isEscapeOutputControlCharacters() {
		return this.escapeOutputControlCharacters;
	}
	
	public void setEscapeOutputControlCharacters(Boolean bool) {
		this.escapeOutputControlCharacters = bool;
	}

	public void setOmitOutputFieldsByValue(Boolean bool) {
		this.omitOutputFieldsByValue = bool;
	}

	public boolean isOmitOutputFieldsByValue() {
		return this.omitOutputFieldsByValue;
	}

	public String getOmitOutputFieldsByValueByte() {
		return this.omitOutputFieldsByValueByte;
	}
	
	public void setOmitOutputFieldsByValueByte(String byteValue) {
		this.omitOutputFieldsByValueByte = byteValue;
	}
	
	public boolean isInitializeInputFields() {
		return this.initializeInputFields;
	}

	public void  setInitializeInputFields (Boolean bool ) {
		this.initializeInputFields = bool;
	}

	public boolean isOmitOutputEmptyTags( ) {
		return this.omitOutputEmptyTags;
	}

	public void setOmitOutputEmptyTags(Boolean omitOutputEmptyTags) {
		this.omitOutputEmptyTags = omitOutputEmptyTags;
	}

	public void setEnforceMinArrayOccurrence(Boolean enforce) {
		this.enforceMinArrayOccurrence = enforce;
	}

	public void setEnforceMinArrayOccurrenceResponse(Boolean enforce) {
		this.enforceMinArrayOccurrenceResponse = enforce;
	}

	public boolean  isEnforceMinArrayOccurrence() {
		return this.enforceMinArrayOccurrence;
	}

	public boolean  isEnforceMinArrayOccurrenceResponse() {
		return this.enforceMinArrayOccurrenceResponse;
	}

	public boolean isLdsStartsWithLLZZTRANCODE() {
		return this.ldsStartsWithLLZZTRANCODE ;
	}

	public void  setLdsStartsWithLLZZTRANCODE(Boolean ldsStartsWithLLZZTRANCODE) {
		this.ldsStartsWithLLZZTRANCODE = ldsStartsWithLLZZTRANCODE;
	}

	public boolean isLdsStartsWithLLZZ() {
		return this.ldsStartsWithLLZZ;
	}

	public void setLdsStartsWithLLZZ(Boolean  ldsStartsWithLLZZ) {
		this.ldsStartsWithLLZZ = ldsStartsWithLLZZ;
	}

	public boolean  isTruncateInputLastCharField( ) {
		return this.truncateInputLastCharField;
	}

	public void setTruncateInputLastCharField(Boolean  truncateInputLastCharField) {
		this.truncateInputLastCharField = truncateInputLastCharField;
	}

	/**
	 * Treats an unset (null) flag as false, so callers and toString always get a definite answer.
	 */
	public boolean isSarDroppedIn() {
		if (this.sarDroppedIn != null){
			return this.sarDroppedIn.booleanValue();
		}
		return false;
	}

	public void setSarDroppedIn(Boolean in) {
		this.sarDroppedIn = in;
	}

	public String getSarVersion() {
		return this.sarVersion;
	}

	public String getApplicationDataStructureType() {
		return applicationDataStructureType;
	}

	public void setApplicationDataStructureType(String applicationDataStructureType) {
		this.applicationDataStructureType = applicationDataStructureType;
	}

	public String getChannelName() {
		return channelName;
	}

	public void setChannelName(String channelName) {
		this.channelName = channelName;
	}

	public void setSarVersion(String in) {
		this.sarVersion = in;
	}

	public String getMessageVisitorRuntimeType() {
		return this.messageVisitorRuntimeType;
	}

	public void setMessageVisitorRuntimeType(String messageVisitorRuntimeType) {
		this.messageVisitorRuntimeType = messageVisitorRuntimeType;
	}

	public String getCcsid() {
		return ccsid;
	}

	public void setCcsid(String ccsid) {
		this.ccsid = ccsid;
	}

	public GatewayTransactionMessage getInputMsg() {
		if (!this.isSarDroppedIn()){
		}
		return this.inputMsg;
	}

	public GatewayTransactionMessage getOutputMsg() {
		if (!this.isSarDroppedIn()){
		}
		return this.outputMsg;
	}
	
	/**
	 * Exposes clone publicly by delegating to the superclass. Because this class implements
	 * Cloneable, Object.clone proceeds instead of throwing. Nothing here copies the list or
	 * interface fields beyond what super.clone() does.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
	
	public String getBidiConfigRef() {
		return bidiConfigRef;
	}

	public void setBidiConfigRef(String bidiConfigRef) {
		this.bidiConfigRef = bidiConfigRef;
	}
	
	
}
