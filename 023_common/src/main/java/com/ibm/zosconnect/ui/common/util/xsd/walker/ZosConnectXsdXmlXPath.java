/*
 * Builds a path of qualified name segments, root first, that can be pushed and popped during a
 * walk and rendered as an XPath-like string.
 */
package com.ibm.zosconnect.ui.common.util.xsd.walker;

import java.util.Stack;

public class ZosConnectXsdXmlXPath implements Cloneable {

	public static final String COPYRIGHT = "Licensed Material - Property of IBM. " + //$NON-NLS-1$
			"5655-CEE (C) Copyright IBM Corp. 2015, 2017. All Rights Reserved. "+ //$NON-NLS-1$
			"US Government Users Restricted Rights - Use, duplication or disclosure restricted "+ //$NON-NLS-1$
			"by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$
	
	/**
	 * Index 0 is the root segment and the top of the stack is the last segment, so getValue walks
	 * the path from root to leaf.
	 */
	private Stack<ZosConnectXsdXmlQName> segmentStack;
	
	public ZosConnectXsdXmlXPath() {
		this.segmentStack = new Stack<ZosConnectXsdXmlQName>();
	}
	
	private ZosConnectXsdXmlXPath(Stack<ZosConnectXsdXmlQName> segmentStack) {
		this.segmentStack = segmentStack;
	}
	
	public String getValue(boolean makeRoot, boolean makeQualified, boolean resolveNSPrefix) {
		StringBuffer result = new StringBuffer();
		
		if (makeRoot) { 
			result.append("/");
		}
		
		int i = 0;
		while (i < this.segmentStack.size()) {
			
			ZosConnectXsdXmlQName segment = this.segmentStack.get(i);
			
			//if attribute, prefix with @
			if (segment.isXmlAttribute()) {
				result.append("@");
			}
			
			//if qualified, append qualifier and ":"
			if (makeQualified) {
				String qualifier = segment.getPrefix();
				// Falls back to the namespace URI. If that is also empty, no qualifier or colon is
				// written.
				if ((qualifier == null) || qualifier.isEmpty() || resolveNSPrefix) {
					qualifier = segment.getNamespaceURI();
				}
				if ((qualifier != null) && !qualifier.isEmpty()) {
					result.append(qualifier+":");
				}
			}
			
			//append this segment
			result.append(segment.getLocalPart());
			
			//link to next segment with "/" 
			i++;
			if (i < this.segmentStack.size()) {
				result.append("/");
			}
		}
		
		return result.toString();
	}
	
	public void push(ZosConnectXsdXmlQName segment) {
		this.segmentStack.push(segment);
	}
	
	public ZosConnectXsdXmlQName pop() {
		return this.segmentStack.pop();
	}
	
	public ZosConnectXsdXmlQName peek() {
		// Hands out a copy of the top segment. It throws EmptyStackException on an empty path.
		return this.segmentStack.peek().clone();
	}
	
	public int getDepth() {
		return this.segmentStack.size();
	}	
	
	public void purge() {
		this.segmentStack.clear();
	}
	
	public boolean isXmlAttribute() {
		boolean isXmlAttribute = false;
		// Unlike peek, an empty path answers false instead of throwing.
		if (!this.segmentStack.isEmpty()) {
			isXmlAttribute = this.segmentStack.peek().isXmlAttribute();
		}
		return isXmlAttribute;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public ZosConnectXsdXmlXPath clone() {
		// Stack.clone is shallow, so the segments are shared, but pushes and pops on either path
		// leave the other unchanged.
		Stack<ZosConnectXsdXmlQName> segmentStackCopy = (Stack<ZosConnectXsdXmlQName>)this.segmentStack.clone();
		return new ZosConnectXsdXmlXPath(segmentStackCopy);
	}
	
}
