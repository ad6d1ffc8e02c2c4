/*
 * Test-case tree node for one input/output message pair, holding the stored pair, its two message
 * nodes, the transaction and a run state. rePopulateInputMsgFieldValueTypeList copies the current
 * field values of the input message node back into the stored pair. Setting the output node also
 * records its message name as the active output message.
 */
package com.ibm.zosconnect.ui.programinterface.controllers.model;

import com.ibm.ims.dli.types.ConversionException;
import com.ibm.ims.dli.types.UnsupportedTypeConversion;
import com.ibm.zosconnect.wv.metadata.testcase.FieldValueType;
import com.ibm.zosconnect.wv.metadata.testcase.IoMessagePairType;
import com.ibm.zosconnect.wv.metadata.transaction.MessageType;
import com.ibm.zosconnect.wv.metadata.transaction.Transaction;
import com.ibm.zosconnect.wv.mpm.FieldValue;

import java.io.IOException;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

public class IOMessagePairNode extends TestCaseNode {
	public static final String COPYRIGHT = "Licensed Material - Property of IBM. 5655-CEE (C) Copyright IBM Corp. 2015, 2017. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; 

	private IoMessagePairType messagePair;	
	private IOMessageNode inputMessageNode;
	private IOMessageNode outputMessageNode;
	private Transaction tran;
	// currentActiveOutputMsg is the name of the active output message
	// of the tran
	private String currentActiveOutputMsg;
	// outputBytes holds the bytes of the output message(s)
	private byte[][] outputBytes;
	
	/**
	 * Holds one of the four constants below and starts at TESTCASE_EDITOR; setState accepts any
	 * int without checking it.
	 */
	private int curr_state;
	
	/**
	 * Expansion flags for the input and output messages; both start false and only change through
	 * their setters.
	 */
	private boolean inputMsgExpanded = false;
	private boolean outputMsgExpanded = false;

	public static final int TESTCASE_EDITOR = 3;
	public static final int CANNOT_RUN_YET = 2;
	public static final int NEXT_TO_RUN = 1;
	public static final int ALREADY_RAN = 0;

	
	public IOMessagePairNode(IoMessagePairType msgPair, String runnerName, TestCaseNode parentNode) 
	{
		super(runnerName, parentNode);
		this.messagePair = msgPair;
		this.curr_state = TESTCASE_EDITOR;
	}

	public IoMessagePairType getMessagePair() {
		return this.messagePair;
	}
	
	public void setState(int newState) {
		this.curr_state = newState;
	}
	
	public int getState() {
		return this.curr_state;
	}

	public  void rePopulateInputMsgFieldValueTypeList() 
			throws UnsupportedTypeConversion, IOException, ConversionException 
	{
		// Without an input message node the stored values are left unchanged.
		if (this.inputMessageNode != null) {
			// get the existing list of field value types
			List<FieldValueType> fieldValueTypeList = messagePair.getFieldValue();
			// remove them all
			fieldValueTypeList.clear();

			// get the current list of field values from the inputMessageNode
			List<FieldValue> fieldValueList = this.inputMessageNode.getAllFieldValueList();
			// add back in values from inputMessageNode
			for (int ix = 0; ix < fieldValueList.size(); ix++) {
				// Copies only the name and the value of each field, keeping the order of the
				// segments and of the fields inside each one.
				FieldValue currFieldValue = fieldValueList.get(ix);
				FieldValueType newFieldValueType = new FieldValueType();
				newFieldValueType.setFieldName(currFieldValue.getFieldName());
				newFieldValueType.setFieldValue(currFieldValue.getFieldValue());
				fieldValueTypeList.add(newFieldValueType);
			}
		}
	}

	public IOMessageNode getInputMessageNode() {
		return inputMessageNode;
	}

	public void setInputMessageNode(IOMessageNode inputMessageNode) {
		this.inputMessageNode = inputMessageNode;
	}

	public IOMessageNode getOutputMessageNode() {
		return outputMessageNode;
	}

	/**
	 * A null node leaves the previous active output message name in place.
	 */
	public void setOutputMessageNode(IOMessageNode outputMessageNode) {
		this.outputMessageNode = outputMessageNode;
		if (outputMessageNode != null) {
			this.currentActiveOutputMsg = this.outputMessageNode.getMessageType().getName();
		}
	}

	public boolean isInputMsgExpanded() {
		return inputMsgExpanded;
	}
	
	public boolean isOutputMsgExpanded() {
		return outputMsgExpanded;
	}

	public void setInputMsgExpanded(boolean inputMsgExpanded) {
		this.inputMsgExpanded = inputMsgExpanded;
	}
	
	public void setOutputMsgExpanded(boolean outputMsgExpanded) {
		this.outputMsgExpanded = outputMsgExpanded;
	}

	@Override
	public List<TestCaseNode> getChildren() {
		// The list always holds two entries, and either one may be null when that message node was
		// never set.
		ArrayList<TestCaseNode> retVal = new ArrayList<TestCaseNode>(2);
		// input goes at index 0
		retVal.add(0, inputMessageNode);
		// output goes at index 1
		retVal.add(1, outputMessageNode);
		
		return retVal;
	}

	public Transaction getTran() {
		return tran;
	}

	public BigInteger getTranId() {
		return messagePair.getTranId();
	}

	public void setTran(Transaction tran) {
		this.tran = tran;
	}

	/**
	 * Needs setTran to have been called, since the output messages are read from tran; the names
	 * keep the transaction's order.
	 */
	public List<String> getOutputMsgNames() {
		List<MessageType> outMsgs = this.tran.getOutputMessage();

		ArrayList<String> retVal = new ArrayList<String>(outMsgs.size());
		for (int ix = 0; ix < outMsgs.size(); ix++) {
			retVal.add(outMsgs.get(ix).getName());
		}
		
		return retVal;
	}

	public String getCurrentActiveOutputMsg() {
		return currentActiveOutputMsg;
	}

	/**
	 * Can be set to a name that differs from the current output node's message name; nothing
	 * checks that the two match.
	 */
	public void setCurrentActiveOutputMsg(String currentActiveOutputMsg) {
		this.currentActiveOutputMsg = currentActiveOutputMsg;
	}

	public byte[][] getOutputBytes() {
		return this.outputBytes;
	}

	public void setOutputBytes(byte[][] outputBytes) {
		this.outputBytes = outputBytes;
	}
}
