/*
 * Holds one connection profile as a REST model. XML binding goes through its fields, and JSON
 * output leaves out null values. The profile name serves as the entity name, while the entity key
 * is always the fixed PROFILE_NAME label. Every setter stores its value as given except
 * setPassword, which keeps a Base64 form. The passwordExist and passwordChanged flags move only
 * through their own setters. toString hides the password.
 */
package com.ibm.zosconnect.wv.gateway.rest.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.ibm.zosconnect.wv.gateway.models.GatewayEntity;

import java.sql.Timestamp;
import java.util.Base64;
import java.util.Set;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "serviceConnection")
@JsonInclude(JsonInclude.Include.NON_NULL)
public class GatewayConnection extends GatewayEntity {

	@XmlTransient
	final static String copyright_notice = "Licensed Materials - Property of Example Corp. All Rights Reserved.";

	/**
	 * Key strings for the profile's attributes; some values differ from their constant names, for
	 * example LAST_MODIFY_USERID holds "MODIFY_USERID" and IMSCONNECT_VERSION holds "VERSION", so
	 * match on the value.
	 */
	public static final String PROFILE_NAME = "PROFILE_NAME";
	public static final String CONNECTION_TYPE = "CONNECTION_TYPE";
	public static final String HOSTNAME = "HOSTNAME";
	public static final String IMSPLEXNAME = "IMSPLEXNAME";
	public static final String IMSNAME = "IMSNAME";
	public static final String PORT = "PORT";
	public static final String DATASTORE = "DATASTORE";
	public static final String CLIENTID = "CLIENTID";
	public static final String SOCKET_TYPE="SOCKET_TYPE";
	public static final String USES_SSL = "USES_SSL";
	public static final String KEYSTORE="KEYSTORE";
	public static final String KEYSTORE_PASS="KEYSTORE_PASS";
	public static final String KEYSTORE_TYPE="KEYSTORE_TYPE";
	public static final String TRUSTSTORE="TRUSTSTORE";
	public static final String TRUSTSTORE_PASS="TRUSTSTORE_PASS";
	public static final String CONNECTION_TIMEOUT="CONNECTION_TIMEOUT";
	public static final String USES_TRACE = "USES_TRACE";
	public static final String TRACE_DIRECTORY = "TRACE_DIRECTORY";
	public static final String TRACE_FILE = "TRACE_FILE";
	public static final String TRACE_LEVEL = "TRACE_LEVEL";
	public static final String IDLE_TIMEOUT="IDLE_TIMEOUT";
	public static final String MINIMAL_COUNT="MINIMAL_COUNT";
	public static final String TRACE_APPEND="TRACE_APPEND";
	public static final String PROPERTY_LIST="PROPERTY_LIST";
	public static final String LAST_MODIFY_USERID = "MODIFY_USERID";
	public static final String LAST_MODIFY_TIME = "MODIFY_TIME";
	public static final String COMMENTS = "COMMENTS";
	public static final String IMSCONNECT_VERSION = "VERSION";
	/**
	 * Unlike the surrounding string keys, this is a byte value.
	 */
	public static final byte Persistent_Socket = 0x10; 
	public static final String CONNECTION_TYPE_IMS_CONNECT = "IMSCONNECT";
	public static final String IMSCONNECT_USERMSGEXITID = "IMSCONNECT_USERMSGEXITID";
	public static final String USERNAME = "USERNAME";
	public static final String PASSWORD_EXIST = "PASSWORD_EXIST";
	/**
	 * A boxed Integer, so it stays null until setPriority runs. The class uses field access, so it
	 * is still bound as an XML element without an annotation.
	 */
	private Integer priority;
	@XmlElement(required = true)
	private String profileName;
	@XmlElement(required = true)
	private String hostname;
	@XmlElement(required = false)
	private String imsplexname;
	@XmlElement(required = false)
	private String imsname;
	@XmlElement(required = true)
	private Integer port;
	@XmlElement
	private String username;
	@XmlElement
	private String password;
	
	public String getProfileName() {
		return profileName;
	}

	/**
	 * Can return null when no priority has been set, even though setPriority only takes a
	 * primitive int.
	 */
	public Integer getPriority() {
		return priority;
	}

	public String getHostname() {
		return hostname;
	}
	public Integer getPort() {
		return port;
	}
	public String getUsername(){
		return username;
	}
	/**
	 * Returns what setPassword stored, the Base64 form, so "abc" reads back as "YWJj". JAXB
	 * unmarshalling fills the field directly and skips that encoding.
	 */
	public String getPassword(){
		return password;
	}

	@Override
	public String getModifiedBy() {
		return modifiedBy;
	}

	public Timestamp getModifiedTime() {
		return modifiedTime;
	}
	
	/**
	 * Primitive, so it defaults to false and is never null, even though its accessors use Boolean.
	 */
	@XmlElement(required = false)
	private  boolean pingIMSConnectOnInvoke = false;

	public boolean isPasswordExist() {
		return passwordExist;
	}

	public void setPasswordExist(boolean passwordExist) {
		this.passwordExist = passwordExist;
	}

	/**
	 * Both flags default to false and neither follows changes to the password field.
	 */
	private boolean passwordExist =  false;
	private boolean passwordChanged = false;

	/**
	 * Backs the overridden getModifiedBy and setModifiedBy, so the value lives in this class's
	 * private field.
	 */
	@XmlElement(required = true)
	private String modifiedBy;
	private Timestamp modifiedTime;
	private String comments; 

	/**
	 * These two fields have no XmlElement annotation, but field access still binds them.
	 */
	private String connectionFactoryId;
	private String connectionManagerRefId;
	private String propertyList;
	public boolean isPasswordChanged() {
		return passwordChanged;
	}

	public void setPasswordChanged(boolean passwordChanged) {
		this.passwordChanged = passwordChanged;
	}

	public String getComments() {
		return comments;
	}
      public String getPropertyList() {
		return propertyList;
	}

	@Override
	@JsonIgnore
	@XmlTransient
	public String getEntityName() {
		// Null until setProfileName runs.
		return profileName;
	}

	@Override
	@JsonIgnore
	@XmlTransient
	public String getEntityKey() {
		// Returns the key label, not a profile value, so every instance reports the same key.
		return PROFILE_NAME;
	}
	
	public void setProfileName(String profileName) {
		this.profileName = profileName;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public void setHostname(String hostname) {
		this.hostname = hostname;
	}
	public void setPort(Integer port) {
		this.port = port;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setPassword(String password) {
		// Encodes the password's bytes in the platform default charset with the standard Base64
		// alphabet. A null argument throws NullPointerException from getBytes, and an already
		// encoded value gets encoded a second time.
		this.password = Base64.getEncoder().encodeToString(password.getBytes());  
	}

	@Override
	public void setModifiedBy(String modifiedBy) {
		this.modifiedBy = modifiedBy;
	}
  
	public void setModifiedTime(Timestamp modifiedTime) {
		this.modifiedTime = modifiedTime;
	}
	
	public void setComments(String comments) {
		this.comments = comments;
	}

	public void setPropertyList(String propertyList) {
		this.propertyList = propertyList;
	}
	 
	/**
	 * Writes the same field as setPropertyList.
	 */
	@Deprecated
	public void setProperty_list(String propertyList) {
		this.propertyList = propertyList;
	}
	
	public String getIMSPlexname() {
		return imsplexname;
	}

	public void setIMSPlexname(String imsplexname) {
		this.imsplexname = imsplexname;
	}

	public String getIMSname() {
		return imsname;
	}

	public void setIMSname(String imsname) {
		this.imsname = imsname;
	}

	public  Boolean isPingIMSConnectOnInvoke() {
		return pingIMSConnectOnInvoke;
	}

	/**
	 * Unboxes into the primitive field, so a null argument throws NullPointerException.
	 */
	public void setPingIMSConnectOnInvoke(Boolean pingIMSConnectOnInvoke) {
		this.pingIMSConnectOnInvoke = pingIMSConnectOnInvoke;
	}
	
	public void setConnectionFactoryId(String connectionFactoryId) {
		this.connectionFactoryId = connectionFactoryId;
	}

	public String getConnectionFactoryId() {
		return connectionFactoryId;
	}

	public void setConnectionManagerRefId(String connectionManagerRefId) {
		this.connectionManagerRefId = connectionManagerRefId;
	}

	public String getConnectionManagerRefId() {
		return connectionManagerRefId;
	}

	@Override
	public String toString() {
		// Null fields print as "null" except the two guarded ones. A non-empty password prints as
		// ten asterisks, and a null or empty connectionManagerRefId prints as nothing.
		// pingIMSConnectOnInvoke and both password flags are left out.
		return "GatewayConnection [profileName=" + profileName
				+ ",comments=" + comments + ",connectionFactoryId=" + connectionFactoryId
				+ ",connectionManagerRefId=" + ((connectionManagerRefId!=null && !connectionManagerRefId.isEmpty()) ? connectionManagerRefId : "")
				+ ",hostname=" + hostname + ",imsplexname=" + imsplexname + ",imsname=" + imsname
				+ ",modifiedBy=" + modifiedBy + ",modifiedTime="
				+ modifiedTime + ",password=" + ((password!=null && !password.isEmpty()) ? "**********" : "")
				+ ",port=" + port 
				+ ",priority=" + priority 
				+ ",propertyList=" + propertyList
				+ ",username=" + username + "]";
	}

	@Override
	public Set<String> shallowFields() {
		// Adds profileName to the parent's set of field names and returns that same set.
		Set<String> ret = super.shallowFields();
		
		ret.add("profileName");
		
		return ret;
	}
}
