/*
 * Models a named set of interaction properties, with each bound field written as an XML attribute
 * and nulls left out of JSON. As in the connection model, the profile name is the entity name and
 * PROFILE_NAME is the fixed entity key. The network credential flag stays out of both XML and JSON
 * and defaults to true. Fields are protected, so subclasses can change them without going through
 * the setters.
 */
package com.ibm.zosconnect.wv.gateway.rest.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.ibm.zosconnect.wv.gateway.models.GatewayEntity;
import com.ibm.zosconnect.wv.metadata.testcase.InteractionType;

import java.sql.Timestamp;
import java.util.Set;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "serviceProperties")
@JsonInclude(JsonInclude.Include.NON_NULL)
public class GatewayProperties extends GatewayEntity {

	@XmlTransient
	final static String copyright_notice = "Licensed Materials - Property of Example Corp. All Rights Reserved.";

	/**
	 * Key strings; PROPERTY_TYPE_DB and PROPERTY_TYPE_TRAN are the two type values given here, but
	 * setPropertyType accepts any string.
	 */
	public static final String PROFILE_NAME = "PROFILE_NAME";
	public static final String PROPERTY_TYPE = "PROPERTY_TYPE";
	public static final String INTERACTION_PROPERTIES = "INTERACTION_PROPERTIES";
	/**
	 * Unlike the connection model, the modifier key here is "MODIFY_USER", not "MODIFY_USERID".
	 */
	public static final String MODIFY_USER = "MODIFY_USER";
	public static final String MODIFY_TIME = "MODIFY_TIME";
	public static final String COMMENTS = "COMMENTS";
	public static final String PROPERTY_VERSION = "PROPERTY_VERSION";
	public static final String PROPERTY_TYPE_DB = "DB";
	public static final String PROPERTY_TYPE_TRAN = "TRAN";

	
	@XmlAttribute(name="profileName",required=true)
	protected String profileName; 

	@XmlAttribute(name="propertyType",required=true)
	protected String propertyType; 

	/**
	 * The attribute name differs from the field name, so XML carries this value as
	 * interactionProfiles.
	 */
	@XmlAttribute(name="interactionProfiles",required=true)
	protected InteractionType interactionProperties;
	
	@XmlAttribute(name="modifiedBy",required=true)
	protected String modifiedBy;
	
	/**
	 * JSON takes its property name from the getter, so this appears as modifyTime, whereas the
	 * connection model uses modifiedTime.
	 */
	@XmlAttribute(name="modifyTime",required=true)
	protected Timestamp modifyTime;
	
	@XmlAttribute(name="comments")
	protected String comments;

	@XmlAttribute(name="version")
	protected Integer version;
	
	/**
	 * Boxed and defaulting to true; setting it to null makes the getter return null rather than
	 * any default.
	 */
	@JsonIgnore
	@XmlTransient
	protected Boolean propagateNetworkSecurityCred = true;
	
	public String getProfileName() {
		return profileName;
	}
	
	public String getPropertyType() {
		return propertyType;
	}
	
	public InteractionType getInteractionProperties() {
		return interactionProperties;
	}
	
	@Override
	public String getModifiedBy() {
		return modifiedBy;
	}
	
	public Timestamp getModifyTime() {
		return modifyTime;
	}
	
	public String getComments() {
		return comments;
	}
	
	public Integer getVersion() {
		return version;
	}

	@Override
	@JsonIgnore
	public String getEntityName() {
		// Null until setProfileName runs.
		return profileName;
	}
	
	@Override
	@JsonIgnore
	public String getEntityKey() {
		return PROFILE_NAME;
	}
	
	public void setProfileName(String profileName) {
		this.profileName = profileName;
	}

	public void setPropertyType(String propertyType) {
		this.propertyType = propertyType;
	}

	public void setInteractionProperties(InteractionType interactionProperties) { 
		this.interactionProperties = interactionProperties;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	@Override
	public void setModifiedBy(String modifiedBy) {
		this.modifiedBy = modifiedBy;
	}
  
	public void setModifyTime(Timestamp modifyTime) {
		this.modifyTime = modifyTime;
	}

	public void setVersion(Integer version) {
		this.version = version;
	}

	@Override
    public String toString() {
        // Lists every bound field but leaves out propagateNetworkSecurityCred.
        return "GatewayProperties [profileName=" + profileName 
        		+ ",comments=" + comments
        		+ ",interactionProperties=" + interactionProperties
                + ",modifiedBy=" + modifiedBy
                + ",modifyTime=" + modifyTime
                + ",propertyType=" + propertyType
                + ",version=" + version
                + "]";
    }

    @Override
    public Set<String> shallowFields() {
        // Adds both the profile name and the property type to the parent's field names, so this
        // set carries two names where the connection model adds one.
        Set<String> ret = super.shallowFields();

        ret.add("profileName");
        ret.add("propertyType");

        return ret;
    }
    
    public Boolean getPropagateNetworkSecurityCred() {
    		return propagateNetworkSecurityCred;
    } 
    
    public void setPropagateNetworkSecurityCred(Boolean propagateNetworkSecurityCred) {
    		this.propagateNetworkSecurityCred = propagateNetworkSecurityCred;
	}
}
