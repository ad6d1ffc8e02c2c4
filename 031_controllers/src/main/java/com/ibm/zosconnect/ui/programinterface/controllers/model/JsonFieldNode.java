/*
 * Represents one leaf field of a test-case tree whose value lives in the map of its enclosing
 * object rather than in the node. The node's name and the lookup key are both the name of the
 * field type associated with its InterfaceFieldType. For array leaves the caller sets leafArrayIx
 * so that getValue picks a single list element.
 */
package com.ibm.zosconnect.ui.programinterface.controllers.model;

import com.ibm.zosconnect.wv.metadata.message.overlay.InterfaceFieldType;

import java.util.List;
import java.util.Map;

public class JsonFieldNode extends TestCaseNode {
	public static final String COPYRIGHT = "Licensed Material - Property of IBM. 5655-CEE (C) Copyright IBM Corp. 2015, 2017. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	
	private InterfaceFieldType interfaceFieldType;
	/**
	 * Holds this field and its siblings, keyed by field name; getValue reads it on every call, so
	 * changes to the map show up without touching the node.
	 */
	private Map<String,Object> parentComposite;
	private String fullPathString;
	private String arrayIxStr;
	/**
	 * Zero by default, so an array leaf reads the first element until setLeafArrayIx is called.
	 */
	private int leafArrayIx;

	public JsonFieldNode(InterfaceFieldType interfaceFieldType, TestCaseNode parentNode, Map<String,Object> parentComposite, String fullPathString) {
		super(interfaceFieldType.getAssociatedFieldType().getName(), parentNode);
		this.interfaceFieldType = interfaceFieldType;
		this.parentComposite = parentComposite;
		this.fullPathString = fullPathString;
	}

	@Override
	public List<TestCaseNode> getChildren(){
		//Leaf nodes return null, not an empty list
	    return null;
	}
	
	public InterfaceFieldType getInterfaceFieldType() {
		return interfaceFieldType;
	}

	public String toString() {
		return interfaceFieldType.getAssociatedFieldType().getName();
	}

	public Map<String, Object> getParentComposite() {
		return parentComposite;
	}
	
	public String getFullPathString() {
		return fullPathString;
	}

	public String getArrayIxStr() {
		return arrayIxStr;
	}

	public void setArrayIxStr(String arrayIxStr) {
		this.arrayIxStr = arrayIxStr;
	}
	
	/**
	 * Returns "" when the key is absent or maps to null. With {"qty": [5, 7]} and leafArrayIx 1,
	 * the list branch yields "7". A null list element comes back as null, not "", and an index
	 * past the end of the list throws IndexOutOfBoundsException.
	 */
	public String getValue() {
		String retVal = "";
		Object value = parentComposite.get(interfaceFieldType.getAssociatedFieldType().getName());
		if (value != null){
			if (value instanceof String) {
				retVal = (String) value;
			}else if (value instanceof List){
				//Leaf of an array: pick the element at this leaf's index
				Object listObject = ((List<?>)value).get(leafArrayIx);
				if (listObject !=null && !(listObject instanceof String)) {
					retVal = listObject.toString();
				}else {
					retVal = (String)listObject;
				}
			}else{
				retVal = value.toString();
			}
		}
		return retVal;		
	}

	public int getLeafArrayIx() {
		return leafArrayIx;
	}

	public void setLeafArrayIx(int leafArrayIx) {
		this.leafArrayIx = leafArrayIx;
	}
}
