package com.ibm.zosconnect.wv.gateway.models;

import java.util.Set;

/**
 * Interface for Configuration and Services Entities
 *
 */
public interface IGatewayEntity {
	/**
	 * Legal notice string; nothing reads it.
	 */
	static final String copyright_notice = "Licensed Materials - Property of Acme 5655-CE3 (c) Copyright Acme Corp. 2014, 2017 "
            + "All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted "
            + "by GSA ADP Schedule Contract with Acme Corp.";
	
	/**
	 * Joins namespace and entity name into a qualified name, so neither part should contain "::"
	 * or splitting the result becomes ambiguous.
	 */
	public static final String GATEWAYENTITYDELIMETER = "::";
	
    /**
     * return a set containing names of fields that correspond to subresources
     * @return required set of subresource fields
     */
    Set<String> shallowFields();
    /**
     * @param shallow   Indicate if the response should be shallow
     */
    void setShallow(boolean shallow);
	/**
	 * @return a unique name for this entity
	 */
	String getEntityName();
	/**
	 * @return the name of the last user to modify the object.
	 */
	String getModifiedBy();
	/**
	 * @param modifiedBy    the name of the user performing the act of modification
	 */
	void setModifiedBy(String modifiedBy);
    /**
     * @return True if the entity has since been removed upstream (e.g. in the registry)
     */
    boolean isMarkedForDelete();
    /**
     * @param markedForDelete   Impacts how gateway will process the entity in the event of conflicting data.
     */
    void markForDelete(boolean markedForDelete);
    /**
     * @return True if the entity has since been updated (e.g. in the registry)
     */
    boolean isMarkedForUpdate();
    /**
     * @param markedForUpdate   To indicate if the data has been updated by upstream (e.g. registry)
     *                           but only the metadata should be overridden.
     */
    void markForUpdate(boolean markedForUpdate);
}
