package com.ibm.zosconnect.wv.gateway.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.HashSet;
import java.util.Set;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;

/**
 * This class represents the gateway entity, A root element of the entity object
 * model
 *
 */

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "entity")
@XmlRootElement(name="entity")
@JsonInclude(JsonInclude.Include.NON_NULL)
public abstract class GatewayEntity implements IGatewayEntity {

    @JsonIgnore
    @XmlTransient
    static final String copyright_notice = "Licensed Materials - Property of Acme 5655-CE3 (c) Copyright Acme Corp. 2014, 2017 "
            + "All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted "
            + "by GSA ADP Schedule Contract with Acme Corp.";

    /**
     * Package-private and may be null; when it is null the qualified name is just the entity name,
     * with no delimiter.
     */
    String namespace;

    /* There are multiple variations of the same resource, and the differences between them are the specific
       fields that they contain in their EntityResponse. Below are the different types of Resources */
    public static final String ALL_RESOURCES = "all"; //return all(deep) details of resource
    /**
     * These values name the resource variants a request can ask for, and each one selects which
     * fields appear in the EntityResponse.
     */
    public static final String SERVICE_RESOURCES = "services";
    public static final String CONNECTION_RESOURCES = "connections";
    public static final String PROPERTY_RESOURCES = "properties";
    public static final String TRANSACTIONMESSAGE_RESOURCES = "transactionMessages";
    public static final String TRANSACTION_RESOURCES = "transactions";
    /**
     * Same text as the discover action name, but the two constants are declared separately, so
     * changing one does not change the other.
     */
    public static final String DISCOVER_RESOURCES = "discover";

    public String getNamespace() {
        return namespace;
    }

    public void setNamespace(String namespace) {
        this.namespace = namespace;
    }

    /**
	 * Returns the qualified name of the entity.
	 * 
	 * @return The qualified name of an entity. 
	 */
  	@JsonIgnore
  	@XmlTransient
    public String getQualifiedName(){
    	// A null namespace gives the bare name; an empty namespace still gets the delimiter, for
    	// example "" becomes "::svc".
    	if(namespace == null){
    		return getEntityName();
    	} else {
    		// For example, namespace "ns" and name "svc" give "ns::svc".
    		return getNamespace() + GATEWAYENTITYDELIMETER + getEntityName();
    	}
    } 
    
    /**
	 * Returns the name of the entity.
	 * 
	 * @return The entity name
	 */    
  	@Override
  	@JsonIgnore
  	@XmlTransient
	public abstract String getEntityName();
	
    /**
	 * Get the key value for the entity.
	 * 
	 * @return The key value
	 */  
  	@JsonIgnore
  	@XmlTransient
    public abstract String getEntityKey();

	/** 
	 * Sets the user who was responsible for last modifying the object.
	 * 
	 * @param modifiedBy the name of the user
	 * 
	 */
    @Override
    public void setModifiedBy(String modifiedBy) {
        // Entities here do not track who modified them; a subclass must override this setter,
        // otherwise every call throws.
        throw new UnsupportedOperationException(this.getClass().getSimpleName() + " do not support this operation");
    }

    /**
	 * @return the name of the last user to modify the object.
	 */
    @Override
    public String getModifiedBy(){
        // Always null unless a subclass overrides it, and because of NON_NULL the field is left
        // out of JSON.
        return null;
    }

    // true by default; when set, only the base entity without sub resources is returned
    @XmlElement(required=true)
    private boolean shallow = true;

    /**
     * The entity serves as its own response body; subclasses can return a narrower view.
     */
    public Object entityResponse() {
    	return this;
    }

    /**
     * Indicates if this entity is shallow.
     * 
     * @param shallow
     * 
     **/
    @Override
    public void setShallow(boolean shallow) {
    	this.shallow = shallow;
    }
    
    /**
     * return a set containing names of fields that correspond to subresources
     * @return required set of subresource fields
     */
    @Override
    public Set<String> shallowFields() {
    	// Side effect: asking for the shallow field names also switches this entity to shallow.
    	setShallow(true);
        // A new mutable set on each call, so callers can add their subclass fields without
        // affecting other calls.
        Set<String> shallowFields = new HashSet<String>();
        shallowFields.add("modifiedTime");
        shallowFields.add("modifiedBy");
        shallowFields.add("shallow");
        shallowFields.add("namespace");
        return shallowFields;
    }

    
    /**
     * Indicate if the Entity is marked for deletion.
     */
    @JsonIgnore
    @XmlTransient
    private boolean markedForDelete = false;

    /**
     * Not serialized; this state exists only in memory while the gateway processes the entity.
     */
    @Override
    public boolean isMarkedForDelete() {
        return markedForDelete;
    }

    @Override
    public void markForDelete(boolean markedForDelete) {
        this.markedForDelete = markedForDelete;
    }

    /**
     * Indicate if the entity's metadata can be updated.
     */
    @JsonIgnore
    @XmlTransient
    private boolean markedForUpdate = false;

    /**
     * Not serialized; it says that only metadata should be replaced from upstream.
     */
    @Override
    public boolean isMarkedForUpdate() {
        return markedForUpdate;
    }

    @Override
    public void markForUpdate(boolean markedForUpdate) {
        this.markedForUpdate = markedForUpdate;
    }
}
