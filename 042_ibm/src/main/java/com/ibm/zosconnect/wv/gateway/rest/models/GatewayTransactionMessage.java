/*
 * Data model for a transaction message, exchanged as XML through JAXB and as JSON through Jackson,
 * wrapping a metadata Message. Each getter fills its own field from the wrapped message the first
 * time it finds the field unset, and keeps that copy. Each setter updates the field and also
 * writes the value into the message when one is attached. Call setMessage before the setters if
 * their values should reach the message. copyAttrsToMessageType and copyAttrsFromMessageType push
 * all fields to the message or pull them from it in one call.
 */
package com.ibm.zosconnect.wv.gateway.rest.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.ibm.zosconnect.wv.gateway.models.GatewayEntity;
import com.ibm.zosconnect.wv.metadata.transaction.Message;
import com.ibm.zosconnect.wv.metadata.transaction.MessageType;

import java.math.BigInteger;
import java.util.Set;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "transactionMessage")
@XmlRootElement(name = "transactionMessage")
@JsonInclude(JsonInclude.Include.NON_NULL)
public class GatewayTransactionMessage extends GatewayEntity {
    @XmlTransient
    static final String copyright_notice = "Licensed Materials - Property of IBM "
            + "5655-CE3 (c) Copyright IBM Corp. 2014, 2017 All Rights Reserved. "
            + "US Government Users Restricted Rights - Use, duplication or disclosure restricted "
            + "by GSA ADP Schedule Contract with IBM Corp.";

    /**
     * Each constant's value is its own name; TRANSACTION_CODE and MESSAGE_NAME are the two that
     * getEntityKey lists.
     */
    public static final String TRANSACTION_CODE = "TRANSACTION_CODE";
    public static final String MESSAGE_NAME = "MESSAGE_NAME";
    public static final String MESSAGE_DIRECTION = "MESSAGE_DIRECTION";
    public static final String MESSAGE = "MESSAGE";
    public static final String MODIFY_USER = "MODIFY_USER";
    public static final String MODIFY_TIME = "MODIFY_TIME";
    public static final String MESSAGE_VERSION = "MESSAGE_VERSION";
    public static final String VERSION = "VERSION";

    @XmlAttribute(required = true)
    private String transactionCode;

    @XmlAttribute(required = true)
    private String messageName;

    @XmlAttribute(required = false)
    private Integer direction;

    @XmlElement(required = false)
    private Message message;

    @XmlAttribute(required = false)
    private Integer messageVersion;

    /**
     * Unset until a caller sets them, so getModifiedBy and getModifiedTime fall back to the message.
     */
    @XmlAttribute(required = false)
    private String modifiedBy;

    @XmlAttribute(required = false)
    private Long modifiedTime;

    @XmlAttribute(required = false)
    private Integer version;

    /**
     * Fills the code from the message when unset and trims it. When a namespace is set the
     * prefixed value is returned and the field is left unprefixed: with namespace "ns" and code
     * "T1", every call returns "ns::T1".
     */
    public String getTransactionCode() {
        if (this.transactionCode != null) {
            this.transactionCode = this.transactionCode.trim();
        } else if (this.message != null) {
            // After this copy the field is set, so later changes to the message's code are not
            // seen by this getter.
            this.transactionCode = this.message.getTransactionCode().trim();
        }
        if (getNamespace() != null) {
            return getNamespace() + "::" + this.transactionCode;
        }
        return transactionCode;
    }

    /**
     * Null passes through untrimmed and clears both this field and the message's code.
     */
    public void setTransactionCode(String transactionCode) {
        if (transactionCode != null) {
            transactionCode = transactionCode.trim();
        }
        this.transactionCode = transactionCode;
        if (this.message != null) {
            this.message.setTransactionCode(transactionCode);
        }
    }

    public String getMessageName() {
        if (this.messageName != null) {
            this.messageName = this.messageName.trim();
        } else if (this.message != null) {
            // A copied value is not trimmed on this call; the next call trims it in the branch
            // above.
            this.messageName = this.message.getMessageName();
        }
        // Skipped when the message is null, so a null name with no message returns
        // null.
        if (this.messageName == null && this.message != null) {
            this.messageName = this.message.getMessage().getName().trim();
        }
        return messageName;
    }

    /**
     * Writes the name into both the message and its MessageType, so both fallbacks in
     * getMessageName see the same value.
     */
    public void setMessageName(String messageName) {
        if (messageName != null) {
            messageName = messageName.trim();
        }
        this.messageName = messageName;
        if (this.message != null) {
            this.message.setMessageName(messageName);
            MessageType messageType = this.message.getMessage();
            if (messageType != null) {
                messageType.setName(messageName);
            }
        }
    }

    /**
     * Once filled, the field keeps its value. intValue keeps only the low 32 bits of a larger
     * BigInteger.
     */
    public Integer getDirection() {
        if (this.direction == null && this.message != null) {
            this.direction = this.message.getDirection().intValue();
        }
        return this.direction;
    }

    public void setDirection(Integer direction) {
        this.direction = direction;
        if (this.message != null) {
            this.message.setDirection(BigInteger.valueOf(direction));
        }

    }

    public Message getMessage() {
        return message;
    }

    /**
     * Only the reference changes: fields already pulled from an earlier message keep their values
     * until set again.
     */
    public void setMessage(Message message) {
        this.message = message;
    }

    public Integer getMessageVersion() {
        if (this.messageVersion == null && this.message != null) {
            this.messageVersion = this.message.getMessageVersion().intValue();
        }
        return this.messageVersion;
    }

    public void setMessageVersion(Integer messageVersion) {
        this.messageVersion = messageVersion;
        if (this.message != null) {
            this.message.setMessageVersion(BigInteger.valueOf(messageVersion));
        }
    }

    /**
     * Works like the other getters: it copies from the message once and returns the stored copy
     * afterwards.
     */
    @Override
    public String getModifiedBy() {
        if (this.modifiedBy == null && this.message != null) {
            this.modifiedBy = this.message.getModifiedBy();
        }
        return modifiedBy;
    }

    @Override
    public void setModifiedBy(String modifiedBy) {
        this.modifiedBy = modifiedBy;
        if (this.message != null) {
            this.message.setModifiedBy(modifiedBy);
        }
    }

    /**
     * Returns a primitive, so 0 is returned rather than null when neither this nor the message
     * holds a time.
     */
    public long getModifiedTime() {
        if (this.modifiedTime == null && this.message != null) {
            this.modifiedTime = this.message.getModifiedTime();
        }
        return this.modifiedTime == null ? 0L : this.modifiedTime;
    }

    public void setModifiedTime(long modify_time) {
        this.modifiedTime = modify_time;
        if (this.message != null) {
            this.message.setModifiedTime(modify_time);
        }
    }

    /**
     * Unlike getDirection and getMessageVersion, this checks for a null version on the message and
     * leaves the field null.
     */
    public Integer getVersion() {
        if (this.version == null && this.message != null) {
            BigInteger v = this.message.getVersion();
            if (v != null) {
                this.version = v.intValue();
            }
        }
        return this.version;
    }

    public void setVersion(Integer version) {
        this.version = version;
        if (this.message != null) {
            this.message.setVersion(BigInteger.valueOf(version));
        }
    }

    /**
     * Built from the getters, so the namespace prefix and the message fallbacks apply. With
     * namespace "ns", code "T1" and name "IN" it returns "ns::T1.IN"; a null name gives
     * "ns::T1.null".
     */
    @Override
    @JsonIgnore
    public String getEntityName() {
        String code = this.getTransactionCode();
        String name = this.getMessageName();
        return code + '.' + name;
    }

    @Override
    @JsonIgnore
    public String getEntityKey() {
        return ("TRANSACTION_CODE, MESSAGE_NAME");
    }

    /**
     * The message must be set first. Code, name and modifiedBy are copied even when null, which
     * overwrites the message's values. Direction and the two versions are copied only when set.
     * The MessageType name is not updated here, unlike in setMessageName.
     */
    public void copyAttrsToMessageType() {
        message.setTransactionCode(transactionCode);
        message.setMessageName(messageName);
        if (direction != null) {
            message.setDirection(BigInteger.valueOf(direction));
        }
        if (messageVersion != null) {
            message.setMessageVersion(BigInteger.valueOf(messageVersion));
        }
        if (version != null) {
            message.setVersion(BigInteger.valueOf(version));
        }
        message.setModifiedBy(modifiedBy);
        message.setModifiedTime(modifiedTime);
    }

    /**
     * Calls the getters only for their side effect of filling unset fields from the message.
     * Message name is not pulled here, and the namespace prefix is not stored in the field.
     */
    public void copyAttrsFromMessageType() {
        this.getTransactionCode();
        this.getDirection();
        this.getMessageVersion();
        this.getVersion();
        this.getModifiedBy();
        this.getModifiedTime();
    }

    @Override
    public Set<String> shallowFields() {
        // Adds the two identifying fields to the set returned by the superclass.
        Set<String> sFields = super.shallowFields();
        sFields.add("transactionCode");
        sFields.add("messageName");
        return sFields;
    }

    /**
     * Reads the raw fields rather than the getters, so it shows no namespace prefix and does not
     * fill fields from the message.
     */
    public String toString() {
        return "GatewayTransactionMessage [transactionCode=" + transactionCode + ",messageVersion=" + messageVersion
                + ",direction=" + direction + ",message=" + message + ",messageName=" + messageName + ",modifiedBy="
                + modifiedBy + ",modifiedTime=" + modifiedTime + ",version=" + version + "]";
    }

}
