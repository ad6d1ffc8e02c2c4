/*
 * Wraps a list of any element type as a gateway entity named "list", leaving null values out of
 * JSON. The list is created on first access, and asking for an entity key fails.
 */
package com.ibm.zosconnect.wv.gateway.rest.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.ibm.zosconnect.wv.gateway.models.GatewayEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name="list")
@JsonInclude(JsonInclude.Include.NON_NULL)
public class GatewayGenericList<T> extends GatewayEntity{
	
	@XmlTransient
	final static String copyright_notice = "Licensed Materials - Property of Example Corp. All Rights Reserved.";

	private List<T> list = null;

	/**
	 * Keeps the caller's list itself, not a copy, so changes on either side are seen by both.
	 */
	public GatewayGenericList(List<T> list){
		this.list = list;
	}

	public GatewayGenericList( ){
		;
	}
	
	public List<T> getList(){
		// Creates an empty list on first call, so callers never get null and can add to the
		// returned list directly; before that call, toString prints list=null.
		if (this.list == null) {
			this.list = new ArrayList<T>();
		}
		return this.list;
	}
	
	@JsonIgnore
	@Override
	public String getEntityKey() {
		// Always throws UnsupportedOperationException.
		throw new UnsupportedOperationException(getClass().getSimpleName() + " do not support this operation");
	}

	@JsonIgnore
	@Override
	public String getEntityName() {
		return "list";
	}

	public boolean addList(GatewayGenericList<String> langlist) {
		return false;
	}
	@Override
    public String toString() {
        return "GatewayGenericList [list=" + list + "]";
    }
	
    @Override
    public Set<String> shallowFields() {
        Set<String> ret = super.shallowFields();

        ret.add("list");

        return ret;
    }
}
