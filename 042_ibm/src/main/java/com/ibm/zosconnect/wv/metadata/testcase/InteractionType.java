package com.ibm.zosconnect.wv.metadata.testcase;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for interactionType complex type.
 * 
 */

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "interactionType")
public class InteractionType {

	/**
	 * Every property of this type is an XML attribute, so none of them can repeat and the order of
	 * propOrder does not apply.
	 */
	@XmlAttribute(name = "name")
	protected String name;
	@XmlAttribute(name = "imsDatastoreName")
	protected String imsDatastoreName;
	@XmlAttribute(name = "imsConnectUserMessageExitIdentifier")
	protected String imsConnectUserMessageExitIdentifier;
	/**
	 * The Boolean properties use the wrapper type so that null means the attribute was absent,
	 * which is distinct from an explicit false.
	 */
	@XmlAttribute(name = "inputMessageDataSegmentsIncludeLlzzAndTrancode")
	protected Boolean inputMessageDataSegmentsIncludeLlzzAndTrancode;
	@XmlAttribute(name = "outputMessageDataSegmentsIncludeLlzz")
	protected Boolean outputMessageDataSegmentsIncludeLlzz;
	@XmlAttribute(name = "responseIncludesLlll")
	protected Boolean responseIncludesLlll;
	/**
	 * Byte binds an attribute value in the range -128 to 127; a value outside that range cannot be
	 * stored in this field.
	 */
	@XmlAttribute(name = "ackNakProvider")
	protected Byte ackNakProvider;
	/**
	 * BigInteger places no upper bound on the attribute value, so a value such as 99999999999
	 * unmarshals without overflow.
	 */
	@XmlAttribute(name = "inputMessageOptions")
	protected BigInteger inputMessageOptions;
	@XmlAttribute(name = "resumeTpipeProcessing")
	protected BigInteger resumeTpipeProcessing;
	@XmlAttribute(name = "returnMfsModname")
	protected Boolean returnMfsModname;
	@XmlAttribute(name = "commitMode")
	protected Byte commitMode;
	@XmlAttribute(name = "syncLevel")
	protected Byte syncLevel;
	@XmlAttribute(name = "useCM0AckNoWait")
	protected Boolean useCM0AckNoWait;
	@XmlAttribute(name = "interactionTypeDescription")
	protected String interactionTypeDescription;
	@XmlAttribute(name = "ltermOverrideName")
	protected String ltermOverrideName;
	@XmlAttribute(name = "purgeUndeliverableOutput")
	protected Boolean purgeUndeliverableOutput;
	@XmlAttribute(name = "rerouteName")
	protected String rerouteName;
	@XmlAttribute(name = "rerouteUndeliverableOutput")
	protected Boolean rerouteUndeliverableOutput;
	@XmlAttribute(name = "resumeTpipeAlternateClientId")
	protected String resumeTpipeAlternateClientId;
	@XmlAttribute(name = "racfUserId")
	protected String racfUserId;
	@XmlAttribute(name = "racfGroupName")
	protected String racfGroupName;
	@XmlAttribute(name = "racfApplName")
	protected String racfApplName;
	/**
	 * The timeout values are kept as BigInteger, so a caller that narrows them to int or long must
	 * handle values too large for that type.
	 */
	@XmlAttribute(name = "imsConnectTimeout")
	protected BigInteger imsConnectTimeout;
	@XmlAttribute(name = "interactionTimeout")
	protected BigInteger interactionTimeout;
	@XmlAttribute(name = "imsConnectCodepage")
	protected String imsConnectCodepage;
	/**
	 * The explicit null matches the default and marks this as an optional flag with no default
	 * value.
	 */
	@XmlAttribute(name = "tranExpiration")
	protected Boolean tranExpiration = null;

	/**
	 * Gets the value of the name property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getName() {
		return name;
	}

	/**
	 * Sets the value of the name property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setName(String value) {
		this.name = value;
	}

	/**
	 * Gets the value of the imsDatastoreName property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getImsDatastoreName() {
		return imsDatastoreName;
	}

	/**
	 * Sets the value of the imsDatastoreName property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setImsDatastoreName(String value) {
		this.imsDatastoreName = value;
	}

	/**
	 * Gets the value of the imsConnectUserMessageExitIdentifier property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getImsConnectUserMessageExitIdentifier() {
		return imsConnectUserMessageExitIdentifier;
	}

	/**
	 * Sets the value of the imsConnectUserMessageExitIdentifier property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setImsConnectUserMessageExitIdentifier(String value) {
		this.imsConnectUserMessageExitIdentifier = value;
	}

	/**
	 * Gets the value of the inputMessageDataSegmentsIncludeLlzzAndTrancode property.
	 * 
	 * @return possible object is {@link Boolean }
	 * 
	 */
	public Boolean isInputMessageDataSegmentsIncludeLlzzAndTrancode() {
		return inputMessageDataSegmentsIncludeLlzzAndTrancode;
	}

	/**
	 * Sets the value of the inputMessageDataSegmentsIncludeLlzzAndTrancode property.
	 * 
	 * @param value
	 *            allowed object is {@link Boolean }
	 * 
	 */
	public void setInputMessageDataSegmentsIncludeLlzzAndTrancode(Boolean value) {
		this.inputMessageDataSegmentsIncludeLlzzAndTrancode = value;
	}

	/**
	 * Gets the value of the outputMessageDataSegmentsIncludeLlzz property.
	 * 
	 * @return possible object is {@link Boolean }
	 * 
	 */
	public Boolean isOutputMessageDataSegmentsIncludeLlzz() {
		return outputMessageDataSegmentsIncludeLlzz;
	}

	/**
	 * Sets the value of the outputMessageDataSegmentsIncludeLlzz property.
	 * 
	 * @param value
	 *            allowed object is {@link Boolean }
	 * 
	 */
	public void setOutputMessageDataSegmentsIncludeLlzz(Boolean value) {
		this.outputMessageDataSegmentsIncludeLlzz = value;
	}

	/**
	 * Gets the value of the responseIncludesLlll property.
	 * 
	 * @return possible object is {@link Boolean }
	 * 
	 */
	public Boolean isResponseIncludesLlll() {
		return responseIncludesLlll;
	}

	/**
	 * Sets the value of the responseIncludesLlll property.
	 * 
	 * @param value
	 *            allowed object is {@link Boolean }
	 * 
	 */
	public void setResponseIncludesLlll(Boolean value) {
		this.responseIncludesLlll = value;
	}

	/**
	 * Gets the value of the ackNakProvider property.
	 * 
	 * @return possible object is {@link Byte }
	 * 
	 */
	public Byte getAckNakProvider() {
		return ackNakProvider;
	}

	/**
	 * Sets the value of the ackNakProvider property.
	 * 
	 * @param value
	 *            allowed object is {@link Byte }
	 * 
	 */
	public void setAckNakProvider(Byte value) {
		this.ackNakProvider = value;
	}

	/**
	 * Gets the value of the inputMessageOptions property.
	 * 
	 * @return possible object is {@link BigInteger }
	 * 
	 */
	public BigInteger getInputMessageOptions() {
		return inputMessageOptions;
	}

	/**
	 * Sets the value of the inputMessageOptions property.
	 * 
	 * @param value
	 *            allowed object is {@link BigInteger }
	 * 
	 */
	public void setInputMessageOptions(BigInteger value) {
		this.inputMessageOptions = value;
	}

	/**
	 * Gets the value of the resumeTpipeProcessing property.
	 * 
	 * @return possible object is {@link BigInteger }
	 * 
	 */
	public BigInteger getResumeTpipeProcessing() {
		return resumeTpipeProcessing;
	}

	/**
	 * Sets the value of the resumeTpipeProcessing property.
	 * 
	 * @param value
	 *            allowed object is {@link BigInteger }
	 * 
	 */
	public void setResumeTpipeProcessing(BigInteger value) {
		this.resumeTpipeProcessing = value;
	}

	/**
	 * Gets the value of the returnMfsModname property.
	 * 
	 * @return possible object is {@link Boolean }
	 * 
	 */
	public Boolean isReturnMfsModname() {
		return returnMfsModname;
	}

	/**
	 * Sets the value of the returnMfsModname property.
	 * 
	 * @param value
	 *            allowed object is {@link Boolean }
	 * 
	 */
	public void setReturnMfsModname(Boolean value) {
		this.returnMfsModname = value;
	}

	/**
	 * Gets the value of the commitMode property.
	 * 
	 * @return possible object is {@link Byte }
	 * 
	 */
	public Byte getCommitMode() {
		return commitMode;
	}

	/**
	 * Sets the value of the commitMode property.
	 * 
	 * @param value
	 *            allowed object is {@link Byte }
	 * 
	 */
	public void setCommitMode(Byte value) {
		this.commitMode = value;
	}

	/**
	 * Gets the value of the syncLevel property.
	 * 
	 * @return possible object is {@link Byte }
	 * 
	 */
	public Byte getSyncLevel() {
		return syncLevel;
	}

	/**
	 * Sets the value of the syncLevel property.
	 * 
	 * @param value
	 *            allowed object is {@link Byte }
	 * 
	 */
	public void setSyncLevel(Byte value) {
		this.syncLevel = value;
	}

	/**
	 * Gets the value of the useCM0AckNoWait property.
	 * 
	 * @return possible object is {@link Boolean }
	 * 
	 */
	public Boolean isUseCM0AckNoWait() {
		return useCM0AckNoWait;
	}

	/**
	 * Sets the value of the useCM0AckNoWait property.
	 * 
	 * @param value
	 *            allowed object is {@link Boolean }
	 * 
	 */
	public void setUseCM0AckNoWait(Boolean value) {
		this.useCM0AckNoWait = value;
	}

	/**
	 * Gets the value of the interactionTypeDescription property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getInteractionTypeDescription() {
		return interactionTypeDescription;
	}

	/**
	 * Sets the value of the interactionTypeDescription property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setInteractionTypeDescription(String value) {
		this.interactionTypeDescription = value;
	}

	/**
	 * Gets the value of the ltermOverrideName property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getLtermOverrideName() {
		return ltermOverrideName;
	}

	/**
	 * Sets the value of the ltermOverrideName property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setLtermOverrideName(String value) {
		this.ltermOverrideName = value;
	}

	/**
	 * Gets the value of the purgeUndeliverableOutput property.
	 * 
	 * @return possible object is {@link Boolean }
	 * 
	 */
	public Boolean isPurgeUndeliverableOutput() {
		return purgeUndeliverableOutput;
	}

	/**
	 * Sets the value of the purgeUndeliverableOutput property.
	 * 
	 * @param value
	 *            allowed object is {@link Boolean }
	 * 
	 */
	public void setPurgeUndeliverableOutput(Boolean value) {
		this.purgeUndeliverableOutput = value;
	}

	/**
	 * Gets the value of the rerouteName property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getRerouteName() {
		return rerouteName;
	}

	/**
	 * Sets the value of the rerouteName property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setRerouteName(String value) {
		this.rerouteName = value;
	}

	/**
	 * Gets the value of the rerouteUndeliverableOutput property.
	 * 
	 * @return possible object is {@link Boolean }
	 * 
	 */
	public Boolean isRerouteUndeliverableOutput() {
		return rerouteUndeliverableOutput;
	}

	/**
	 * Sets the value of the rerouteUndeliverableOutput property.
	 * 
	 * @param value
	 *            allowed object is {@link Boolean }
	 * 
	 */
	public void setRerouteUndeliverableOutput(Boolean value) {
		this.rerouteUndeliverableOutput = value;
	}

	/**
	 * Gets the value of the resumeTpipeAlternateClientId property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getResumeTpipeAlternateClientId() {
		return resumeTpipeAlternateClientId;
	}

	/**
	 * Sets the value of the resumeTpipeAlternateClientId property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setResumeTpipeAlternateClientId(String value) {
		this.resumeTpipeAlternateClientId = value;
	}

	/**
	 * Gets the value of the racfUserId property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getRacfUserId() {
		return racfUserId;
	}

	/**
	 * Sets the value of the racfUserId property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setRacfUserId(String value) {
		this.racfUserId = value;
	}

	/**
	 * Gets the value of the racfGroupName property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getRacfGroupName() {
		return racfGroupName;
	}

	/**
	 * Sets the value of the racfGroupName property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setRacfGroupName(String value) {
		this.racfGroupName = value;
	}

	/**
	 * Gets the value of the racfApplName property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getRacfApplName() {
		return racfApplName;
	}

	/**
	 * Sets the value of the racfApplName property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setRacfApplName(String value) {
		this.racfApplName = value;
	}

	/**
	 * Gets the value of the imsConnectTimeout property.
	 * 
	 * @return possible object is {@link BigInteger }
	 * 
	 */
	public BigInteger getImsConnectTimeout() {
		return imsConnectTimeout;
	}

	/**
	 * Sets the value of the imsConnectTimeout property.
	 * 
	 * @param value
	 *            allowed object is {@link BigInteger }
	 * 
	 */
	public void setImsConnectTimeout(BigInteger value) {
		this.imsConnectTimeout = value;
	}

	/**
	 * Gets the value of the interactionTimeout property.
	 * 
	 * @return possible object is {@link BigInteger }
	 * 
	 */
	public BigInteger getInteractionTimeout() {
		return interactionTimeout;
	}

	/**
	 * Sets the value of the interactionTimeout property.
	 * 
	 * @param value
	 *            allowed object is {@link BigInteger }
	 * 
	 */
	public void setInteractionTimeout(BigInteger value) {
		this.interactionTimeout = value;
	}

	/**
	 * Gets the value of the imsConnectCodepage property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getImsConnectCodepage() {
		return imsConnectCodepage;
	}

	/**
	 * Sets the value of the imsConnectCodepage property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setImsConnectCodepage(String value) {
		this.imsConnectCodepage = value;
	}

    /**
     * Unlike the other Boolean properties, this accessor uses the get prefix, so bean tools that
     * only look for is on Boolean still find it.
     */
    public Boolean getTranExpiration() {
        return tranExpiration;
    }

    public void setTranExpiration(Boolean tranExpiration) {
        this.tranExpiration = tranExpiration;
    }

}
